/*
 * Watches the Realtime Database node Changed/<stored login> and reports through one shared Boolean
 * LiveData whether a change was flagged. A true value is emitted once and the node is then
 * deleted, so the flag acts as a one-shot signal. When offline, or when the read is cancelled, the
 * value is false. No listener is ever removed in this class.
 */
package app.tv.com.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.tv.com.manager.Conexao;
import app.tv.com.manager.SharedPreference;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class ChangedRepository {
    private static MutableLiveData<Boolean> elementos;

    public static MutableLiveData<Boolean> getInstance(Context context) {
        if (elementos == null) {
            elementos = GetElements(context);
        }
        return elementos;
    }

    private static synchronized MutableLiveData<Boolean> GetElements(Context context) {
        final MutableLiveData<Boolean> data = new MutableLiveData<>();
        getAppsData(data, context);
        return data;
    }

    private static void getAppsData(MutableLiveData<Boolean> data, Context context) {
        if (Conexao.isConnected(context)) {
            // The uid is read once here, so a later login change does not move this listener.
            final String uid = new SharedPreference(context).getLogin();
            FirebaseDatabase.getInstance().getReference().child("Changed").child(uid).addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        boolean changed = dataSnapshot.getValue(Boolean.class);
                        if (changed){
                            data.setValue(true);
                            // Deleting the node fires onDataChange again with a missing snapshot,
                            // which the exists() check ignores. True therefore stays the latest
                            // value until something else sets it.
                            FirebaseDatabase.getInstance().getReference().child("Changed").child(uid).removeValue();
                        }else
                            data.setValue(false);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    data.setValue(false);
                }
            });
        } else {
            data.setValue(false);
        }
    }


}
