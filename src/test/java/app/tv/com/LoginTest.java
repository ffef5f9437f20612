/*
 * Tests the login screen against the sample server data that TestServer copies in before each
 * test. Each test types into the document field and calls onLogin directly. It then idles the main
 * looper so the lookup's callbacks and any toast run before the toast, the next started activity
 * and the stored login are checked.
 */
package app.tv.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.tv.com.manager.SharedPreference;
import app.tv.com.views.LoginActivity;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private LoginActivity login;
    private EditText document;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        // setup() runs create, start and resume, so the layout exists before the field inside the
        // docUser TextInputLayout is fetched.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        document = ((TextInputLayout) login.findViewById(R.id.docUser)).getEditText();
    }

    @Test
    public void emptyDocumentSendsNothing() {
        // Blank input counts as empty: two spaces bring the prompt toast and start no activity.
        document.setText("  ");
        login.onLogin(null);
        TestServer.idle();

        assertEquals("Entre com seu documento", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownDocumentIsNotFound() {
        document.setText("98765432100");
        // The field formats the typed digits as they are entered, so eleven plain digits read back
        // with dots and a dash.
        assertEquals("987.654.321-00", document.getText().toString());
        login.onLogin(null);
        TestServer.idle();

        assertEquals("Cadastro não encontrado, tente novamente", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed lookup leaves the stored login at its unset value.
        assertEquals("...", new SharedPreference(login).getLogin());
    }

    @Test
    public void registeredDocumentStoresDigitsAndOpensHome() {
        document.setText("123.456.789-09");
        login.onLogin(null);
        TestServer.idle();

        // Punctuation typed into the field is dropped before storing, so "123.456.789-09" is saved
        // as eleven digits.
        assertEquals("12345678909", new SharedPreference(login).getLogin());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
