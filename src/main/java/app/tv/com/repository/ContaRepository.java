/*
 * Loads the stored login's account from the Firestore document Clientes/<uid> with a one-shot get
 * and posts the outcome as a ContaElements. The outcomes differ in aparelhoNaoCadastrado. It is
 * true when the document is missing or maps to null, and false when the read fails or there is no
 * connection, so the screen can tell an unregistered device from a load error. getInstance caches
 * the first LiveData in a static field, and update repeats the load into the LiveData it is
 * passed.
 */
package app.tv.com.repository;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.tv.com.manager.Conexao;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.Cliente;
import app.tv.com.model.ContaElements;

import com.google.firebase.firestore.FirebaseFirestore;

public class ContaRepository {
    private static MutableLiveData<ContaElements> elementos;

    public static MutableLiveData<ContaElements> getInstance(Context context) {
        if (elementos == null) {
            elementos = GetElements(context);
        }
        return elementos;
    }

    private static synchronized MutableLiveData<ContaElements> GetElements(Context context) {
        final MutableLiveData<ContaElements> data = new MutableLiveData<>();
        getAppsData(data, context);
        return data;
    }

    private static void getAppsData(MutableLiveData<ContaElements> data, Context context) {
        // This local elementos shadows the static cache field, and a new object is built on every
        // load.
        final ContaElements elementos = new ContaElements();
        if (Conexao.isConnected(context)) {
            String uid = new SharedPreference(context).getLogin();
            // This is a single read, not a listener, so later changes to the document appear only
            // after update is called.
            FirebaseFirestore.getInstance().collection("Clientes").document(uid).get().addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    if (task.getResult().exists()) {
                        Cliente cliente = task.getResult().toObject(Cliente.class);
                        if (cliente != null) {
                            elementos.setCliente(cliente);
                            elementos.setListaVisibility(View.VISIBLE);
                            elementos.setFalhaVisibility(View.GONE);
                            elementos.setProgressVisibility(View.GONE);
                            elementos.setAparelhoNaoCadastrado(false);
                        } else {
                            elementos.setCliente(null);
                            elementos.setListaVisibility(View.GONE);
                            elementos.setAparelhoNaoCadastrado(true);
                            elementos.setFalhaVisibility(View.VISIBLE);
                            elementos.setProgressVisibility(View.GONE);
                        }
                    } else {
                        elementos.setAparelhoNaoCadastrado(true);
                        elementos.setCliente(null);
                        elementos.setListaVisibility(View.GONE);
                        elementos.setFalhaVisibility(View.VISIBLE);
                        elementos.setProgressVisibility(View.GONE);
                    }
                } else {
                    elementos.setCliente(null);
                    elementos.setListaVisibility(View.GONE);
                    elementos.setAparelhoNaoCadastrado(false);
                    elementos.setFalhaVisibility(View.VISIBLE);
                    elementos.setProgressVisibility(View.GONE);
                }
                // Posted once, after whichever branch ran. The completion callback runs on the
                // main thread, which setValue needs.
                data.setValue(elementos);
            });
        } else {
            // When offline, the value is set synchronously, so it is already there when
            // getInstance returns the LiveData.
            elementos.setCliente(null);
            elementos.setAparelhoNaoCadastrado(false);
            elementos.setListaVisibility(View.GONE);
            elementos.setFalhaVisibility(View.VISIBLE);
            elementos.setProgressVisibility(View.GONE);
            data.setValue(elementos);
        }
    }

    public static void update(MutableLiveData<ContaElements> data, Context context){
        getAppsData(data, context);
    }
}
