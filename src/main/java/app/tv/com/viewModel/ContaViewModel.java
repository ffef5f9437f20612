/*
 * Holds the account data LiveData from ContaRepository with the same fetch-once init and in-place
 * update as the other view models. It also offers a static helper that writes a user's online flag
 * to two Firebase stores.
 */
package app.tv.com.viewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.tv.com.manager.SharedPreference;
import app.tv.com.model.ContaElements;
import app.tv.com.repository.ContaRepository;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.FirebaseFirestore;

public class ContaViewModel extends ViewModel {

    private MutableLiveData<ContaElements> mutableLiveData;

    /**
     * Writes the flag to the user's Clientes document in Firestore and to the Online node of the
     * Realtime Database, both keyed by the stored login. Firestore update only changes an existing
     * document. Nothing is written when the stored login equals "...".
     */
    public static void onOnline(boolean on, Context context){

        String uid = new SharedPreference(context).getLogin();

        if (!uid.equals("...")){

            FirebaseFirestore.getInstance().collection("Clientes").document(uid).update("online", on);
            FirebaseDatabase.getInstance().getReference().child("Online").child(uid).setValue(on);
        }
    }

    public void init(Context context){

        if (mutableLiveData != null){

            return;
        }

        mutableLiveData = ContaRepository.getInstance(context);
    }

    public MutableLiveData<ContaElements> getMutableLiveData() {

        return mutableLiveData;
    }

    public void update(Context context) {

        if (mutableLiveData != null){

            ContaRepository.update(mutableLiveData, context);
        }
    }
}
