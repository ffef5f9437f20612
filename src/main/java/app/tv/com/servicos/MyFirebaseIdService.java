/*
 * Fetches the current FCM registration token asynchronously and, on success, stores it as a Token
 * under Tokens and the saved login in the Firebase Realtime Database; a failed fetch is dropped
 * without retry.
 */
package app.tv.com.servicos;

import android.content.Context;

import app.tv.com.manager.SharedPreference;
import app.tv.com.model.Token;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyFirebaseIdService {

    public void onNewToken(Context context){

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {

            if (task.isSuccessful()){

                updateToken(task.getResult(), context);
            }
        });
    }

    private void updateToken(String token, Context context) {

        Token tk = new Token(token);
        // Keyed by the stored login, so each login holds a single token entry that setValue
        // overwrites on every refresh.
        FirebaseDatabase.getInstance().getReference().child("Tokens")
                .child(new SharedPreference(context).getLogin())
                .setValue(tk);
    }
}
