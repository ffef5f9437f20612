/*
 * Shows a full-screen digital clock whose typeface comes from a stored preference, and closes with
 * RESULT_OK whether the user taps the close view or presses back.
 */
package app.tv.com.views;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import app.tv.com.R;
import app.tv.com.manager.CustomDigitalClock;
import app.tv.com.manager.SharedPreference;

public class ClockFullScreen extends Activity {

    private SharedPreference prefs;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_clock_full_screen);
        prefs = new SharedPreference(getApplicationContext());
        CustomDigitalClock dc1;
        dc1 = findViewById(R.id.clock);

        String clockFont = prefs.getString("0dcFont");

        // "Default" selects the system typeface; any other value is read as the name of a font
        // asset at fonts/<name>.ttf.
        if (clockFont.equals("Default")) {
            dc1.setTypeface(Typeface.DEFAULT);
        } else {
            dc1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + prefs.getString("0dcFont") + ".ttf"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Takes a View so it can be used as a click handler; it hands back RESULT_OK and the starting
     * intent, the same as back.
     */
    public void finish(View v) {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
