/*
 * Holds the LiveData that NotificationsRepository.getInstance hands back and forwards reload
 * requests to the repository for it. init must run before getMutableLiveData returns anything but
 * null. As a ViewModel, it keeps the same LiveData across configuration changes, so observers need
 * not subscribe again.
 */
package app.tv.com.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.tv.com.model.NotificationElements;
import app.tv.com.repository.NotificationsRepository;

public class NotificationsViewModel extends ViewModel {

    private MutableLiveData<NotificationElements> mutableLiveData;

    /**
     * Runs only once. Later calls keep the same LiveData.
     */
    public void init(Context context){

        if (mutableLiveData != null){

            return;
        }

        mutableLiveData = NotificationsRepository.getInstance(context);
    }

    public MutableLiveData<NotificationElements> getMutableLiveData() {

        return mutableLiveData;
    }

    /**
     * Does nothing until init has been called.
     */
    public void update(Context context) {

        if (mutableLiveData != null){

            NotificationsRepository.update(mutableLiveData, context);
        }
    }
}
