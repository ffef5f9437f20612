/*
 * Holds one LiveData of BannersElements obtained from BannersRepository. init fetches it only on
 * the first call; later calls keep the same object. update asks the repository to refill that same
 * LiveData, so observers of it see the new data.
 */
package app.tv.com.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.tv.com.model.BannersElements;
import app.tv.com.repository.BannersRepository;

public class BannersViewModel extends ViewModel {

    private MutableLiveData<BannersElements> mutableLiveData;

    public void init(Context context){

        if (mutableLiveData != null){

            return;
        }

        mutableLiveData = BannersRepository.getInstance(context);
    }

    public MutableLiveData<BannersElements> getMutableLiveData() {

        return mutableLiveData;
    }

    /**
     * Before init has run the LiveData is null, and both update and the getter do nothing useful:
     * update returns and the getter gives null.
     */
    public void update(Context context) {

        if (mutableLiveData != null){

            BannersRepository.update(mutableLiveData, context);
        }
    }
}
