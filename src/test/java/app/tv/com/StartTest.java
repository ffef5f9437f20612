/*
 * Checks the app's start flow on a landscape TV-sized configuration. With no stored login,
 * MainActivity starts LoginActivity and finishes itself. The test then builds LoginActivity from
 * that same intent, makes it visible, draws its window into a bitmap with native graphics and
 * saves it as a PNG.
 */
package app.tv.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.tv.com.views.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start of the app, as the README's start command runs it: MainActivity with no stored login
 * hands over to LoginActivity, whose screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-tvdpi")
public class StartTest {

    @Before
    public void setUp() throws Exception {
        // Gives the test a fresh copy of the sample server data and clears the static state that
        // other tests may have left behind.
        TestServer.reset();
    }

    @Test
    public void startWithoutLoginOpensLoginScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // visible() attaches the window so the decor view is laid out and has a non-zero size
        // before the bitmap is created from its width and height.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();
        View screen = login.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // directory does not exist there.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
