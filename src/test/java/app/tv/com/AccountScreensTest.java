/*
 * Robolectric tests that drive DeviceNotActivity and BloqueadoActivity against TestServer's sample
 * data. Each test resets the server and stores the client login. It then removes the client record
 * or sets its bloqueado flag, opens the screen, and idles pending server work before checking
 * dialogs, toasts and started activities. Writing Changed/<login> in the realtime database makes
 * an open screen read the account again.
 */
package app.tv.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import app.tv.com.manager.SharedPreference;
import app.tv.com.views.BloqueadoActivity;
import app.tv.com.views.DeviceNotActivity;
import app.tv.com.views.LoginActivity;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The screens for a device that is not registered and for a blocked account. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Key of the sample client under firestore/Clientes; the login stored in preferences must
     * match it.
     */
    private static final String LOGIN = "12345678909";
    private static final String CLIENTE = "firestore/Clientes/" + LOGIN;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        new SharedPreference(RuntimeEnvironment.getApplication()).addLogin(LOGIN);
    }

    /**
     * setup runs create, start and resume; idle then lets the screen's first account check answer.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        TestServer.idle();
        return activity;
    }

    /**
     * Reads the text of the latest DialogMessage through its msg view.
     */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.msg)).getText().toString();
    }

    @Test
    public void deviceNotRegisteredVerifiesUntilTheAccountExists() throws Exception {
        // The client record is saved as JSON text before it is removed, so it can be restored
        // unchanged later.
        String cliente = TestServer.read().getAsJsonObject("firestore").getAsJsonObject("Clientes").get(LOGIN).toString();
        TestServer.put(CLIENTE, null);
        DeviceNotActivity screen = open(DeviceNotActivity.class);
        assertEquals("Não foi possivel verificar, tente novamente", dialogMessage());

        // While the account is missing, Back does not close the screen; it only shows a toast.
        screen.onBackPressed();
        assertEquals("Conta não cadastrada", ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        TestServer.put(CLIENTE, com.google.gson.JsonParser.parseString(cliente));
        // null is passed as the clicked view, since the test calls the handler instead of pressing
        // the button.
        screen.onVerificar(null);
        TestServer.idle();
        assertEquals("Seu aparelho esta livre para o uso", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(MainActivity.class.getName()), TestServer.started(screen));
    }

    @Test
    public void deviceNotRegisteredGoesToLoginOnALaterEmptyResult() throws Exception {
        TestServer.put(CLIENTE, null);
        DeviceNotActivity screen = open(DeviceNotActivity.class);
        // The Changed signal makes the screen read the account again; when it is still missing,
        // the screen now goes to login and finishes instead of showing the dialog.
        FirebaseDatabase.getInstance().getReference().child("Changed").child(LOGIN).setValue(true);
        TestServer.idle();
        assertEquals(List.of(LoginActivity.class.getName()), TestServer.started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blockedScreenOpensHomeOnceUnblocked() throws Exception {
        TestServer.put(CLIENTE + "/bloqueado", true);
        BloqueadoActivity screen = open(BloqueadoActivity.class);
        screen.onBackPressed();
        assertEquals("Conta bloqueada", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.started(screen).isEmpty());

        TestServer.put(CLIENTE + "/bloqueado", false);
        screen.onVerificar(null);
        TestServer.idle();
        assertEquals("Seu aparelho esta livre para o uso", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(MainActivity.class.getName()), TestServer.started(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void blockedScreenRereadsOnChangedSignalAndSaysWhenNoAnswer() throws Exception {
        TestServer.put(CLIENTE + "/bloqueado", true);
        BloqueadoActivity screen = open(BloqueadoActivity.class);
        // The client record is removed after the screen opened as blocked, so the reread triggered
        // by Changed gets no account and shows the retry dialog without leaving the screen.
        TestServer.put(CLIENTE, null);
        FirebaseDatabase.getInstance().getReference().child("Changed").child(LOGIN).setValue(true);
        TestServer.idle();
        assertEquals("Não foi possivel verificar, tente novamente", dialogMessage());
        assertTrue(TestServer.started(screen).isEmpty());
    }
}
