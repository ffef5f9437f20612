/*
 * Feeds the banner list from the Realtime Database "Banners" node into one shared LiveData. On its
 * first call, getInstance creates that LiveData and attaches a value listener. Each later snapshot
 * is mapped to a BannersElements with list, empty and progress visibilities. update attaches a
 * fresh listener that pushes into whatever LiveData it is given. Both static fields are shared by
 * all callers, and setValue is called directly, so these methods must run on the main thread.
 */
package app.tv.com.repository;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.tv.com.manager.Conexao;
import app.tv.com.model.Banners;
import app.tv.com.model.BannersElements;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.List;

public class BannersRepository {
    private static MutableLiveData<BannersElements> elementos;
    /**
     * Kept so that the next getAppsData call can detach it from the same "Banners" reference.
     */
    private static ValueEventListener listener;

    public static MutableLiveData<BannersElements> getInstance(Context context) {
        if (elementos == null) {
            elementos = GetElements(context);
        }
        return elementos;
    }

    private static synchronized MutableLiveData<BannersElements> GetElements(Context context) {
        final MutableLiveData<BannersElements> data = new MutableLiveData<>();
        getAppsData(data, context);
        return data;
    }

    private static void getAppsData(MutableLiveData<BannersElements> data, Context context) {
        // One BannersElements is made per call, then changed and posted again on every snapshot,
        // so observers receive the same instance each time.
        final BannersElements bannersElements = new BannersElements();
        // Each call replaces the listener of the call before, so one listener stays attached.
        if (listener != null)
            FirebaseDatabase.getInstance().getReference().child("Banners").removeEventListener(listener);
        // When offline, no listener is attached and the old one is already gone. The empty state
        // then stays until update runs again while connected.
        if (Conexao.isConnected(context))
            listener = FirebaseDatabase.getInstance().getReference().child("Banners").addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    if (dataSnapshot.exists()) {
                        // The anonymous subclass keeps the List<Banners> element type, which a
                        // plain class literal would lose to erasure.
                        GenericTypeIndicator<List<Banners>> t = new GenericTypeIndicator<List<Banners>>() {};
                        List<Banners> _banners = dataSnapshot.getValue(t);
                        // An empty list shows the same empty state as a missing node, a cancelled
                        // read or no connection.
                        if (!_banners.isEmpty()) {
                            bannersElements.setBanners(_banners);
                            bannersElements.setVazioVisibility(View.GONE);
                            bannersElements.setListaVisibility(View.VISIBLE);
                            bannersElements.setProgressVisibility(View.GONE);
                            data.setValue(bannersElements);
                        } else {
                            bannersElements.setBanners(null);
                            bannersElements.setListaVisibility(View.GONE);
                            bannersElements.setVazioVisibility(View.VISIBLE);
                            bannersElements.setProgressVisibility(View.GONE);
                            data.setValue(bannersElements);
                        }
                    } else {
                        bannersElements.setBanners(null);
                        bannersElements.setListaVisibility(View.GONE);
                        bannersElements.setVazioVisibility(View.VISIBLE);
                        bannersElements.setProgressVisibility(View.GONE);
                        data.setValue(bannersElements);
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    bannersElements.setBanners(null);
                    bannersElements.setListaVisibility(View.GONE);
                    bannersElements.setVazioVisibility(View.VISIBLE);
                    bannersElements.setProgressVisibility(View.GONE);
                    data.setValue(bannersElements);
                }
            });
        else {
            bannersElements.setBanners(null);
            bannersElements.setListaVisibility(View.GONE);
            bannersElements.setVazioVisibility(View.VISIBLE);
            bannersElements.setProgressVisibility(View.GONE);
            data.setValue(bannersElements);
        }
    }

    /**
     * Leaves the cached elementos field alone and re-runs the listener setup against whichever
     * LiveData the caller passes.
     */
    public static void update(MutableLiveData<BannersElements> data, Context context){
        getAppsData(data, context);
    }
}
