/*
 * All the work happens in the constructor, before show: the views are filled from the
 * Notification, and the read-flag update runs there too. The delete button dismisses first and
 * then calls the listener. onDeletar carries no argument, so the listener must already know which
 * message to delete.
 */
package app.tv.com.dialogo;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.tv.com.R;
import app.tv.com.manager.NotificationDAO;
import app.tv.com.model.Notification;
import app.tv.com.model.NotificationType;
import app.tv.com.servicos.NotificationSend;
import app.tv.com.viewModel.NotificationsViewModel;

import java.text.DateFormat;
import java.util.Date;

/**
 * Shows one stored message. Opening it marks the message read and refreshes the owner's list; the
 * delete button hands the message to the listener set with setOnDeletarListener.
 */
public class DialogNotificacao extends Dialog {

    public interface OnDeletarListener {
        void onDeletar();
    }

    private OnDeletarListener onDeletarListener;

    public DialogNotificacao(Context context, Notification notification, ViewModelStoreOwner owner) {
        super(context);
        setContentView(R.layout.dialog_notification_view);
        ((ImageView) findViewById(R.id.icon_notification)).setImageResource(NotificationSend.getIconeType(NotificationType.valueOf(notification.getTipo_recado())));
        ((TextView) findViewById(R.id.titulo)).setText(NotificationSend.getType(notification.getTipo_recado()));
        ((TextView) findViewById(R.id.data)).setText(DateFormat.getDateTimeInstance().format(new Date(notification.getData())));
        ((TextView) findViewById(R.id.textContent)).setText(notification.getRecado());
        findViewById(R.id.deletar).setOnClickListener(v -> {
            dismiss();
            if (onDeletarListener != null) onDeletarListener.onDeletar();
        });

        // Only an unread message writes to the DAO, so reopening a read one touches no storage.
        // The flag is set on the passed object itself, so the caller's instance reflects it as
        // well.
        if (!notification.isLida()) {
            notification.setLida(true);
            new NotificationDAO(context).atualizar(notification);
            // ViewModelProvider returns the owner's existing instance, and its update does nothing
            // unless init was already called on it.
            new ViewModelProvider(owner).get(NotificationsViewModel.class).update(context);
        }
    }

    public void setOnDeletarListener(OnDeletarListener onDeletarListener) {
        this.onDeletarListener = onDeletarListener;
    }
}
