/*
 * Keeps a Boolean LiveData from ChangedRepository, fetched on the first init call only;
 * getMutableLiveData returns null until init has run.
 */
package app.tv.com.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.tv.com.repository.ChangedRepository;

public class ChangedViewModel extends ViewModel {

    private MutableLiveData<Boolean> mutableLiveData;

    public void init(Context context){

        if (mutableLiveData != null){

            return;
        }

        mutableLiveData = ChangedRepository.getInstance(context);
    }

    public MutableLiveData<Boolean> getMutableLiveData() {

        return mutableLiveData;
    }
}
