/*
 * Each getLogin call creates a new LiveData and lets LoginRepository fill it for the given uid.
 * Every caller therefore observes its own result, and no state is kept in the view model between
 * calls.
 */
package app.tv.com.viewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.tv.com.model.LoginElements;
import app.tv.com.repository.LoginRepository;

public class LoginViewModel extends ViewModel {

    public LiveData<LoginElements> getLogin(String uid, Context context){

        MutableLiveData<LoginElements> elements = new MutableLiveData<>();
        LoginRepository.getFirebaseData(elements, uid, context);

        return elements;
    }
}
