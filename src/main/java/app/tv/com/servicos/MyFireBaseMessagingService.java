/*
 * Receives Firebase Cloud Messaging data messages, reads four string fields from the data payload
 * and passes them to NotificationSend. When a MainActivity instance exists it is used as the
 * view-model owner and the work runs on its UI thread; otherwise the notification is still built
 * and stored, but with no owner.
 */
package app.tv.com.servicos;

import app.tv.com.MainActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        super.onMessageReceived(remoteMessage);

        // Each message keeps its own values, so the UI task of one is not handed the next one's.
        String recado = remoteMessage.getData().get("recado");
        // A key absent from the payload yields null; for tipo_recado, NotificationSend turns null
        // into novidades.
        String tipo_recado = remoteMessage.getData().get("tipo_recado");
        String uid = remoteMessage.getData().get("uid");
        String cliente = remoteMessage.getData().get("cliente");

        // getInstance is read again inside the posted task, so an activity gone by then simply
        // passes null as the owner, which NotificationSend accepts.
        if (MainActivity.getInstance() != null){

            MainActivity.getInstance().runOnUiThread(() -> NotificationSend.sendNotification(MainActivity.getInstance(), recado, tipo_recado, uid, cliente, this));
        }else NotificationSend.sendNotification(null, recado, tipo_recado, uid, cliente, this);
    }
}
