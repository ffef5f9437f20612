/*
 * Builds the notifications screen state from the list that NotificationDAO returns, read
 * synchronously on the calling thread. It counts unread entries, sorts newest first and sets the
 * layout visibilities, then calls setValue. The value is therefore already set when getInstance or
 * update returns, and both must be called on the main thread. The first LiveData is cached in a
 * static field.
 */
package app.tv.com.repository;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.tv.com.manager.NotificationDAO;
import app.tv.com.model.Notification;
import app.tv.com.model.NotificationElements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NotificationsRepository {
    private static MutableLiveData<NotificationElements> elementos;

    public static MutableLiveData<NotificationElements> getInstance(Context context) {
        if (elementos == null) {
            elementos = GetElements(context);
        }
        return elementos;
    }

    private static synchronized MutableLiveData<NotificationElements> GetElements(Context context) {
        final MutableLiveData<NotificationElements> data = new MutableLiveData<>();
        getFirebaseData(data, context);
        return data;
    }

    private synchronized static void getFirebaseData(MutableLiveData<NotificationElements> data, Context context) {
        final NotificationElements notificacoes = new NotificationElements();
        NotificationDAO dao = new NotificationDAO(context);
        List<Notification> lista = dao.lista();
        if (lista != null) {
            if (lista.size() > 0) {
                // Counts entries whose isLida is false. The count is set only in the non-empty
                // branch.
                int numberNaoLida = 0;
                for (Notification notification : lista) {
                    if (!notification.isLida()) {
                        numberNaoLida++;
                    }
                }
                // Sorts the DAO's list in place by getData, largest first, so values 100, 300, 200
                // come out as 300, 200, 100.
                lista.sort(Comparator.comparingLong(Notification::getData).reversed());
                notificacoes.setNumberNaoLida(numberNaoLida);
                notificacoes.setNotifications(lista);
                notificacoes.setLayoutConnectionVisibility(View.GONE);
                notificacoes.setLayoutProgressVisibility(View.GONE);
                notificacoes.setLayoutVazioVisibility(View.GONE);
                notificacoes.setLayoutVisibility(View.VISIBLE);
                notificacoes.setLayoutWifiVisibility(View.GONE);
            } else {
                // An empty list and a null list lead to the same empty-state layout with an empty
                // ArrayList.
                notificacoes.setNotifications(new ArrayList<>());
                notificacoes.setLayoutConnectionVisibility(View.GONE);
                notificacoes.setLayoutProgressVisibility(View.GONE);
                notificacoes.setLayoutVazioVisibility(View.VISIBLE);
                notificacoes.setLayoutVisibility(View.GONE);
                notificacoes.setLayoutWifiVisibility(View.GONE);
            }
            data.setValue(notificacoes);
        } else {
            notificacoes.setNotifications(new ArrayList<>());
            notificacoes.setLayoutConnectionVisibility(View.GONE);
            notificacoes.setLayoutProgressVisibility(View.GONE);
            notificacoes.setLayoutVazioVisibility(View.VISIBLE);
            notificacoes.setLayoutVisibility(View.GONE);
            notificacoes.setLayoutWifiVisibility(View.GONE);
            data.setValue(notificacoes);
        }
    }

    /**
     * Rereads the DAO into the given LiveData and leaves the cached field as it is.
     */
    public static void update(MutableLiveData<NotificationElements> data, Context context){
        getFirebaseData(data, context);
    }

}
