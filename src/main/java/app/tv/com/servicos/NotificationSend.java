/*
 * Shows the system notification for an incoming message, saves a Notification record through
 * NotificationDAO and maps NotificationType constants to titles and icons. sendNotification
 * normalises tipo_recado first, so the later valueOf calls in getType and getIconeType get a known
 * name. It then stores the record, refreshes NotificationsViewModel when an owner is given, sets
 * up the channel, and finally posts the notification.
 */
package app.tv.com.servicos;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.tv.com.MainActivity;
import app.tv.com.R;
import app.tv.com.manager.NotificationDAO;
import app.tv.com.model.Notification;
import app.tv.com.model.NotificationType;
import app.tv.com.viewModel.NotificationsViewModel;
import app.tv.com.views.RecadosActivity;

import java.util.Date;
import java.util.UUID;

public class NotificationSend {

    /**
     * Shows the system notification for an incoming message and stores it locally. A missing
     * tipo_recado, or one that names no NotificationType constant, is shown and stored as
     * novidades.
     */
    public static void sendNotification(ViewModelStoreOwner viewModelStoreOwner, String recado, String tipo_recado, String uid, String cliente, Context context) {
        try {
            NotificationType.valueOf(tipo_recado);
        } catch (IllegalArgumentException | NullPointerException e) {
            tipo_recado = NotificationType.novidades.name();
        }

        // On API 26 and later, setChannelId below replaces this channel id with Channel_App; older
        // versions have no channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notif_0009");
        Intent intent = new Intent(context, MainActivity.class);

        builder.setContentText(recado);
        builder.setContentTitle(getType(tipo_recado));
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setVibrate(new long[]{3000});
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(recado));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.setData(new Date().getTime());
        builder.setSmallIcon(getIconeType(NotificationType.valueOf(tipo_recado)));

        notification.setLida(false);
        notification.setRecado(recado);
        notification.setCliente(cliente);
        // A fresh random UUID identifies the stored record; the uid from the message is kept apart
        // as the client uid.
        notification.setUid(UUID.randomUUID().toString());
        notification.setTipo_recado(tipo_recado);
        notification.setUidCliente(uid);

        NotificationDAO dao = new NotificationDAO(context);
        dao.adicionar(notification);

        intent.putExtra("data", new NotificationDAO(context).getNotification(notification));

        Intent it = new Intent(context, RecadosActivity.class);
        // Request code 0 with FLAG_CANCEL_CURRENT makes each new notification cancel the previous
        // pending intent for RecadosActivity and create a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentIntent(pendingIntent);

        builder.setFullScreenIntent(pendingIntent, false);

        // Only the visible channel name carries the type, for example "Recados cobranca"; the id
        // stays Channel_App, so every type shares one channel.
        String channel = "Recados " + tipo_recado;

        // Without an owner the record is still stored, but no view model is told to reload.
        if (viewModelStoreOwner != null){

            NotificationsViewModel model = new ViewModelProvider(viewModelStoreOwner).get(NotificationsViewModel.class);
            model.update(context);
        }

        // Notification channels exist only from API 26 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            NotificationChannel notificationChannel = new NotificationChannel("Channel_App", channel, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(notificationChannel);

            builder.setChannelId("Channel_App");
        }

        // Id 0 is the same for every message, so a new notification replaces the one still shown
        // instead of stacking.
        manager.notify(0, builder.build());
    }

    /**
     * Returns 0 when the type matches none of the four cases; a null argument throws
     * NullPointerException at the switch.
     */
    public static int getIconeType(NotificationType notificationType) {

        int drawable = 0;

        switch (notificationType){

            case novidades:

                drawable = R.drawable.ic_action_novidades;
                break;

            case cobranca:

                drawable = R.drawable.ic_action_cobranca;
                break;

            case lembrete:

                drawable = R.drawable.ic_action_lembrete;
                break;

            case manutencao:

                drawable = R.drawable.ic_action_manutencao;
                break;
        }

        return drawable;
    }

    /**
     * Takes a constant's name and parses it with valueOf, which throws for null or an unknown
     * name, so callers must pass a checked name as sendNotification does; an unmatched constant
     * gives the empty string.
     */
    public static String getType(String notificationType) {

        String notif = "";

        switch (NotificationType.valueOf(notificationType)){

            case novidades:

                notif = "Novidades";
                break;

            case cobranca:

                notif = "Cobrança";
                break;

            case lembrete:

                notif = "Lembrete";
                break;

            case manutencao:

                notif = "Manutenção";
                break;
        }

        return notif;
    }

}
