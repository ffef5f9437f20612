/*
 * Checks once whether Firestore holds Clientes/<uid> and posts a LoginElements carrying the uid
 * and the result. A failed read is reported as existe false, the same as a missing document.
 * synchronized covers only starting the request, not the callback.
 */
package app.tv.com.repository;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.tv.com.model.LoginElements;

import com.google.firebase.firestore.FirebaseFirestore;

public class LoginRepository {

    public synchronized static void getFirebaseData(MutableLiveData<LoginElements> data, String uid, Context context) {
        final LoginElements elements = new LoginElements();
        FirebaseFirestore.getInstance().collection("Clientes").document(uid).get().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                elements.setExiste(task.getResult().exists());
            } else {
                elements.setExiste(false);
            }
            elements.setUid(uid);
            data.setValue(elements);
        });
    }
}
