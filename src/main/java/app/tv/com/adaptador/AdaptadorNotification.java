/*
 * Binds stored Notification messages to RecyclerView rows, each showing a type icon, a type title,
 * the formatted date and the message text. The adapter keeps a reference to the caller's list
 * rather than a copy, so inserir swaps the whole list and redraws every row. One optional
 * OnClickListener, which may be set at any time, receives the Notification of the tapped row.
 */
package app.tv.com.adaptador;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.tv.com.R;
import app.tv.com.model.Notification;
import app.tv.com.model.NotificationType;
import app.tv.com.servicos.NotificationSend;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * One item_notification row per stored message.
 */
public class AdaptadorNotification extends RecyclerView.Adapter<AdaptadorNotification.Holder> {

    /**
     * Receives the model of the tapped row, not its position.
     */
    public interface OnClickListener {
        void onClick(Notification notification);
    }

    private final Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must not be null once the
     * RecyclerView asks for items.
     */
    private List<Notification> lista;
    private OnClickListener onClickListener;

    public AdaptadorNotification(Context context, List<Notification> lista) {
        this.context = context;
        this.lista = lista;
    }

    /**
     * Replaces every row with the given list.
     */
    public void inserir(List<Notification> lista) {
        this.lista = lista;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Notification notification = lista.get(position);
        // The stored tipo_recado string must equal a NotificationType constant name, because
        // valueOf throws IllegalArgumentException otherwise.
        holder.icon.setImageResource(NotificationSend.getIconeType(NotificationType.valueOf(notification.getTipo_recado())));
        holder.titulo.setText(NotificationSend.getType(notification.getTipo_recado()));
        // getData is taken as epoch milliseconds and shown in the default locale's date-and-time
        // style.
        holder.data.setText(DateFormat.getDateTimeInstance().format(new Date(notification.getData())));
        holder.recado.setText(notification.getRecado());
        // The listener is looked up at click time, so one set after binding still applies; while
        // it is null, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (onClickListener != null) onClickListener.onClick(notification);
        });
    }

    @Override
    public int getItemCount() {
        return lista.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView titulo, data, recado;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon_notification);
            titulo = view.findViewById(R.id.titulo);
            data = view.findViewById(R.id.data);
            recado = view.findViewById(R.id.textContent);
        }
    }
}
