/*
 * Tests incoming push messages and the messages screen. Pushes are delivered by starting the
 * messaging service with an intent that carries the message extras. Stored messages are written
 * straight through NotificationDAO. The tests then check the system notification, the stored rows,
 * the home badge of a running MainActivity, and the list, dialog and delete flow of
 * RecadosActivity.
 */
package app.tv.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.tv.com.manager.NotificationDAO;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.Notification;
import app.tv.com.servicos.MyFireBaseMessagingService;
import app.tv.com.views.RecadosActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push messages and the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds an intent with the extras the service reads, delivers it through onStartCommand and
     * then idles the main looper so anything the service posts there has run before the caller
     * asserts.
     */
    private static void push(String tipo, String recado) {
        Intent message = new Intent()
                .putExtra("recado", recado)
                .putExtra("tipo_recado", tipo)
                .putExtra("uid", "remetente")
                .putExtra("cliente", "12345678909");
        // create() must come before startCommand so the service is initialised before it receives
        // the message.
        Robolectric.buildService(MyFireBaseMessagingService.class, message).create().startCommand(0, 1);
        TestServer.idle();
    }

    /**
     * Writes a message directly through the DAO. Its type is always "lembrete", which is why the
     * opened dialog in the list test is titled "Lembrete".
     */
    private void store(String uid, long data, String recado) {
        Notification n = new Notification();
        n.setUid(uid);
        n.setData(data);
        n.setRecado(recado);
        n.setTipo_recado("lembrete");
        new NotificationDAO(app).adicionar(n);
    }

    @Test
    public void pushMessageIsShownAndStoredUnread() {
        // The type "cobranca" chooses both the title "Cobrança" and the cobranca icon, and a tap
        // on the notification opens RecadosActivity.
        push("cobranca", "Sua fatura vence amanhã");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Cobrança", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals("Sua fatura vence amanhã", shown.extras.getString(android.app.Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_action_cobranca, shown.getSmallIcon().getResId());
        assertEquals(RecadosActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        List<Notification> stored = new NotificationDAO(app).lista();
        assertEquals(1, stored.size());
        assertFalse(stored.get(0).isLida());
        assertEquals("cobranca", stored.get(0).getTipo_recado());

        // A push with no type still stores a row and is shown under the title "Novidades", so the
        // DAO then holds two messages.
        push(null, "Canal novo");
        shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Novidades", shown.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertEquals(2, new NotificationDAO(app).lista().size());
    }

    @Test
    public void pushMessageRefreshesTheRunningHomeBadge() {
        // A stored login keeps MainActivity open instead of sending it to the login screen, as
        // StartTest shows happens without one.
        new SharedPreference(app).addLogin("12345678909");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idle();
        assertEquals(View.GONE, main.findViewById(R.id.icon_notification_view).getVisibility());

        // The badge of the already running activity changes to visible without the activity being
        // recreated.
        push("manutencao", "Manutenção às 2h");
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_notification_view).getVisibility());
    }

    @Test
    public void emptyMessagesScreenShowsTheEmptyView() {
        RecadosActivity screen = Robolectric.buildActivity(RecadosActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.vazio).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listaLayout).getVisibility());

        // onBack accepts a null view and finishes the screen.
        screen.onBack(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void messagesAreListedNewestFirstReadAndDeleted() {
        // Data values 1000 and 2000 set the order: the message with 2000 must appear at position
        // 0.
        store("antigo", 1000, "Primeiro recado");
        store("novo", 2000, "Segundo recado");
        RecadosActivity screen = Robolectric.buildActivity(RecadosActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // Without an explicit measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.listaLayout).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Segundo recado", ((TextView) first.findViewById(R.id.textContent)).getText().toString());

        // Opening a message shows it in a dialog and marks it as read in storage in the same step.
        first.performClick();
        Dialog opened = ShadowDialog.getLatestDialog();
        assertEquals("Lembrete", ((TextView) opened.findViewById(R.id.titulo)).getText().toString());
        assertEquals("Segundo recado", ((TextView) opened.findViewById(R.id.textContent)).getText().toString());
        assertTrue(new NotificationDAO(screen).getNotification("novo").isLida());

        // Deleting removes the row from both the adapter and the DAO, so the count drops from 2 to
        // 1 and the lookup by uid returns null.
        opened.findViewById(R.id.deletar).performClick();
        TestServer.idle();
        assertEquals("Apagado com sucesso!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(null, new NotificationDAO(screen).getNotification("novo"));
    }
}
