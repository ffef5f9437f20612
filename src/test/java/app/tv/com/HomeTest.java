/*
 * Robolectric tests of MainActivity, the home screen, run against TestServer's sample data with
 * the sample client's login stored. start builds the activity through resume and idles the server,
 * so the account check, token upload and banner load have answered before any assertion. Most
 * admin actions first pass DialogSegurity, which the password helper answers; click presses a view
 * in the latest dialog and idles again. TestServer.started(main) is called with its result dropped
 * to clear launches made during start, so a later exact-list check sees only the step under test.
 */
package app.tv.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.tv.com.manager.CustomDigitalClock;
import app.tv.com.manager.NotificationDAO;
import app.tv.com.manager.SharedPreference;
import app.tv.com.model.Notification;
import app.tv.com.viewModel.NotificationsViewModel;
import app.tv.com.views.AppsListActivity;
import app.tv.com.views.BloqueadoActivity;
import app.tv.com.views.ClockFullScreen;
import app.tv.com.views.DeviceNotActivity;
import app.tv.com.views.ImportLauncherConfiguration;
import app.tv.com.views.RecadosActivity;
import app.tv.com.views.ResetLauncherPref;
import app.tv.com.views.SetWallpaper;
import app.tv.com.views.TileDrawerListActivity;

import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

/** The home screen's jobs, each from MainActivity with the login of the sample server's client stored. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Must match the client key in the sample data under firestore/Clientes and database/Tokens.
     */
    private static final String LOGIN = "12345678909";
    /**
     * Kept so tests can drive later lifecycle steps such as pause and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private SharedPreference prefs;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        prefs.addLogin(LOGIN);
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        TestServer.idle();
        return main;
    }

    private JsonObject server(String collection) throws Exception {
        return TestServer.read().getAsJsonObject(collection);
    }

    /**
     * ShadowDialog tracks the most recently shown dialog, and every helper finds the dialog on
     * screen this way.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the password dialog that is open now. */
    private void password(String typed) {
        // The text is set, confirm is clicked and server work is idled, so the outcome of the
        // check is visible right after.
        Dialog gate = dialog();
        ((EditText) gate.findViewById(R.id.senha)).setText(typed);
        gate.findViewById(R.id.confirmar).performClick();
        TestServer.idle();
    }

    /**
     * Idles after the press because several menu items start server work or open another dialog.
     */
    private void click(int item) {
        dialog().findViewById(item).performClick();
        TestServer.idle();
    }

    /**
     * Reads a platform AlertDialog's message through its shadow; the appcompat dialog in
     * offlineAsksToTryAgain is read from its view instead.
     */
    private static String message(android.app.AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void registeredClientGetsTokenAndItsAppOpens() throws Exception {
        // Installing the default package makes it launchable, and home opens it for the sample
        // client.
        TestServer.install(constant.defaultpackagename);
        start();

        // Only the length of the uploaded token is checked, because its value is produced at run
        // time.
        assertTrue(server("database").getAsJsonObject("Tokens").getAsJsonObject(LOGIN).get("token").getAsString().length() > 10);
        // A frequency of 1 checks that the app is launched exactly once during start.
        assertEquals(1, java.util.Collections.frequency(TestServer.started(main), constant.defaultpackagename + ".Main"));
    }

    @Test
    public void clientAppMissingShowsNotInstalled() {
        // With no package installed, start shows the not-installed alert instead of launching
        // anything.
        start();
        assertEquals("O App não está instalado, entre em contato com o suporte.", message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    @Test
    public void unregisteredOrBlockedAccountLeavesHome() throws Exception {
        // bloqueado true sends home to the blocked screen and finishes it.
        TestServer.put("firestore/Clientes/" + LOGIN + "/bloqueado", true);
        start();
        assertTrue(TestServer.started(main).contains(BloqueadoActivity.class.getName()));
        assertTrue(main.isFinishing());

        // The second case repeats setUp's reset and login, then removes the client record so home
        // goes to DeviceNotActivity.
        TestServer.reset();
        prefs.addLogin(LOGIN);
        TestServer.put("firestore/Clientes/" + LOGIN, null);
        start();
        assertTrue(TestServer.started(main).contains(DeviceNotActivity.class.getName()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void offlineAsksToTryAgain() throws Exception {
        // The active network is saved before it is set to null, so it can be restored for the
        // retry.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        // The offline dialog is an appcompat AlertDialog, so its message is read from
        // android.R.id.message.
        AlertDialog offline = (AlertDialog) dialog();
        assertEquals("Não há conexão com a internet.", ((TextView) offline.findViewById(android.R.id.message)).getText().toString());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, the positive button retries, closes the dialog and gets as far as
        // uploading the token.
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.idle();
        assertFalse(offline.isShowing());
        assertTrue(server("database").has("Tokens"));
    }

    @Test
    public void appLivreTrueOpensBlockedScreen() {
        start();
        TestServer.started(main);
        // Setting App/livre to true while home runs moves it to the blocked screen.
        FirebaseDatabase.getInstance().getReference().child("App").child("livre").setValue(true);
        TestServer.idle();
        assertTrue(TestServer.started(main).contains(BloqueadoActivity.class.getName()));
        assertTrue(main.isFinishing());
    }

    @Test
    public void changedSignalReadsAccountAgainAndIsConsumed() throws Exception {
        start();
        TestServer.started(main);
        TestServer.put("firestore/Clientes/" + LOGIN + "/bloqueado", true);
        // The Changed signal makes home read the account again, now blocked, and then delete the
        // signal; the deletion is checked below by its absence.
        FirebaseDatabase.getInstance().getReference().child("Changed").child(LOGIN).setValue(true);
        TestServer.idle();

        assertFalse(server("database").getAsJsonObject("Changed").has(LOGIN));
        assertTrue(TestServer.started(main).contains(BloqueadoActivity.class.getName()));
    }

    @Test
    public void presenceFollowsResumeAndPause() throws Exception {
        start();
        assertTrue(server("firestore").getAsJsonObject("Clientes").getAsJsonObject(LOGIN).get("online").getAsBoolean());
        assertTrue(server("database").getAsJsonObject("Online").get(LOGIN).getAsBoolean());

        // Pausing writes online false to both the firestore client record and database/Online.
        controller.pause();
        assertFalse(server("firestore").getAsJsonObject("Clientes").getAsJsonObject(LOGIN).get("online").getAsBoolean());
        assertFalse(server("database").getAsJsonObject("Online").get(LOGIN).getAsBoolean());
    }

    @Test
    public void bannersSlideEveryEightSecondsAndWrap() throws Exception {
        start();
        ViewPager pager = main.findViewById(R.id.viewPager);
        LinearLayout dots = main.findViewById(R.id.layout_dots);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        android.widget.ImageView image = pager.getChildAt(0).findViewById(R.id.image);
        // Waits until the first banner's image is set before the timer steps are checked.
        TestServer.await(() -> image.getDrawable() != null);

        // With two banners, each 8-second step moves one page: 0 goes to 1, then wraps back to 0.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(1, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void noBannersHidesSlider() throws Exception {
        // With no Banners node, both the pager and its dots are GONE, not just empty.
        TestServer.put("database/Banners", null);
        start();
        assertEquals(View.GONE, main.findViewById(R.id.viewPager).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.layout_dots).getVisibility());
    }

    @Test
    public void badgeShowsWhileAMessageIsUnread() {
        // The message is added straight through NotificationDAO before start, so home reads it as
        // unread at launch.
        Notification unread = new Notification();
        unread.setTipo_recado("novidades");
        unread.setRecado("Novo canal");
        unread.setUid("n1");
        NotificationDAO dao = new NotificationDAO(RuntimeEnvironment.getApplication());
        dao.adicionar(unread);
        start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.icon_notification_view).getVisibility());

        Notification read = dao.getNotification("n1");
        read.setLida(true);
        dao.atualizar(read);
        // The badge changes only when the shared NotificationsViewModel reloads, so the test asks
        // for the reload, as DialogNotificacao does.
        new ViewModelProvider(main).get(NotificationsViewModel.class).update(main);
        assertEquals(View.GONE, main.findViewById(R.id.icon_notification_view).getVisibility());
    }

    @Test
    public void appButtonsLaunchInstalledAppsOrSayMissing() {
        // Only one of the two app packages is installed, so one button launches its app and the
        // other shows the not-installed alert.
        TestServer.install("com.google.android.youtube.tv");
        start();
        TestServer.started(main);

        main.onYoutubeApp(null);
        assertEquals(List.of("com.google.android.youtube.tv.Main"), TestServer.started(main));
        main.onNetFlixApp(null);
        assertEquals("O App não está instalado, entre em contato com o suporte.", message(ShadowAlertDialog.getLatestAlertDialog()));
        // onRecados opens the messages screen without a password.
        main.onRecados(null);
        assertEquals(List.of(RecadosActivity.class.getName()), TestServer.started(main));
    }

    @Test
    public void passwordGateLetsOnlyTheAdminPasswordThrough() {
        start();
        TestServer.started(main);
        main.showApps(null);
        // An empty password and a wrong one each show a toast and launch nothing, and the dialog
        // stays open for the next try.
        password("");
        assertEquals("Digite a senha", ShadowToast.getTextOfLatestToast());
        password("0000");
        assertEquals("Senha incorreta", ShadowToast.getTextOfLatestToast());
        assertTrue(TestServer.started(main).isEmpty());

        password(main.getString(R.string.senhaadmin));
        ShadowActivity.IntentForResult apps = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppsListActivity.class.getName(), apps.intent.getComponent().getClassName());
        // AppsListActivity is started for result with request code 4775, the same code that
        // appsListResultBringsSettingsMenuBack feeds back.
        assertEquals(4775, apps.requestCode);
    }

    @Test
    public void downloadsOpenTheCurrentLinkOrTheDefault() throws Exception {
        start();
        TestServer.started(main);
        // Each download attempt needs the password first; the link comes from
        // firestore/App/Current/link when it is present.
        main.OpenSDownloads(null);
        password(main.getString(R.string.senhaadmin));
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost/settvbox.apk", view.getDataString());

        // Removing the link, and then the whole Current node, both fall back to the default link.
        TestServer.put("firestore/App/Current/link", null);
        main.OpenSDownloads(null);
        password(main.getString(R.string.senhaadmin));
        assertEquals("http://app.example", shadowOf(main).getNextStartedActivity().getDataString());

        TestServer.put("firestore/App/Current", null);
        main.OpenSDownloads(null);
        password(main.getString(R.string.senhaadmin));
        assertEquals("http://app.example", shadowOf(main).getNextStartedActivity().getDataString());

        // With the server file deleted, the read fails and the default link is still opened.
        java.nio.file.Files.delete(TestServer.file());
        main.OpenSDownloads(null);
        password(main.getString(R.string.senhaadmin));
        assertEquals("http://app.example", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void appsListResultBringsSettingsMenuBack() {
        start();
        // The earlier dialog is remembered, so the check proves that the result opened a new
        // password dialog.
        Dialog before = dialog();
        main.onActivityResult(4775, Activity.RESULT_OK, new Intent());
        assertTrue(dialog() != before && dialog().findViewById(R.id.senha) != null);
    }

    @Test
    public void settingsButtonFollowsTheSettingsList() {
        // Two packages are installed so that SettingsList can name first one app and then two.
        TestServer.install("com.android.tv.settings");
        TestServer.install("com.example.other");
        start();
        TestServer.started(main);

        main.OpenSettings(null);
        password(main.getString(R.string.senhaadmin));
        // With no SettingsList stored, the system settings screen opens.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        prefs.putStringInPreferences("com.android.tv.settings", "SettingsList");
        main.OpenSettings(null);
        password(main.getString(R.string.senhaadmin));
        // A single package in SettingsList is launched directly.
        assertEquals(List.of("com.android.tv.settings.Main"), TestServer.started(main));

        // A second entry makes home open TileDrawerListActivity instead, with the list name in the
        // AppList extra.
        prefs.addFavouriteItem("com.example.other", "SettingsList");
        main.OpenSettings(null);
        password(main.getString(R.string.senhaadmin));
        Intent drawer = shadowOf(main).getNextStartedActivity();
        assertEquals(TileDrawerListActivity.class.getName(), drawer.getComponent().getClassName());
        assertEquals("SettingsList", drawer.getStringExtra("AppList"));

        // An empty list as read back from the preferences file is a string of its own, not the literal "".
        prefs.putStringInPreferences(new String(""), "SettingsList");
        main.OpenSettings(null);
        password(main.getString(R.string.senhaadmin));
        // An empty stored list behaves like no list, so system settings open again.
        assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /**
     * Opens the settings menu behind the password gate; the appearance, wallpaper, launcher and
     * import tests use it.
     */
    private void openSettingsMenu() {
        main.showSettingsOptions(null);
        password(main.getString(R.string.senhaadmin));
    }

    @Test
    public void appearanceSavesTheThreeChoices() {
        start();
        openSettingsMenu();
        // item2 of the settings menu opens the appearance dialog with its three spinners.
        click(R.id.item2);
        Dialog appearance = dialog();
        ((Spinner) appearance.findViewById(R.id.spinnerTileFontSize)).setSelection(3);
        ((Spinner) appearance.findViewById(R.id.spinnerAppDrawerFontSize)).setSelection(2);
        ((Spinner) appearance.findViewById(R.id.spinnerAppDrawerColumns)).setSelection(4);
        click(R.id.OK);

        // Spinner positions map to stored values: tile size position 3 stores No text, drawer size
        // position 2 stores Large, and column position 4 stores 5 columns.
        assertEquals("No text", prefs.getString("dynamic_gridview_textsize"));
        assertEquals("Large", prefs.getString("mainAppDraw_gridview_textsize"));
        assertEquals(5, prefs.getInt("NumberofAppDrawerColumns"));
    }

    @Test
    public void wallpaperIsSetOrRemoved() {
        start();
        TestServer.started(main);
        openSettingsMenu();
        // The three clicks pass through the settings, wallpaper and method dialogs; they end with
        // method2 saved and SetWallpaper started for result.
        click(R.id.item3);
        click(R.id.item1);
        click(R.id.item6_lastitem_thishasdifferent_bg);
        assertEquals("method2", prefs.getString("SetWallpaperMethod"));
        assertEquals(SetWallpaper.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // With a wallpaper path stored, the last item of the wallpaper menu removes it, leaving
        // the key unset.
        prefs.putStringInPreferences("/sdcard/fundo.png", "wallpaper_location");
        openSettingsMenu();
        click(R.id.item3);
        click(R.id.item6_lastitem_thishasdifferent_bg);
        assertNull(prefs.getString("wallpaper_location"));
    }

    @Test
    public void wallpaperOnATvIsTheHomeBackground() throws Exception {
        // FEATURE_LEANBACK marks the device as a TV, where home paints the wallpaper as its own
        // background.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        start();
        java.io.File image = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "fundo.png");
        // A sample banner image is copied into app storage to serve as the wallpaper file.
        java.nio.file.Files.copy(java.nio.file.Paths.get("stubs/banners/banner1.png"), image.toPath());
        prefs.putStringInPreferences(image.getPath(), "wallpaper_location");
        // Request 101 with RESULT_OK makes home load the file at wallpaper_location as the
        // activity_home background.
        main.onActivityResult(101, Activity.RESULT_OK, new Intent());
        assertNotNull(main.findViewById(R.id.activity_home).getBackground());

        openSettingsMenu();
        click(R.id.item3);
        click(R.id.item6_lastitem_thishasdifferent_bg);
        assertNull(main.findViewById(R.id.activity_home).getBackground());
    }

    @Test
    public void defaultLauncherChooserSendsHomeIntent() {
        start();
        TestServer.started(main);
        openSettingsMenu();
        // item4 sends a HOME intent so a launcher can be chosen, and leaves ResetLauncherPref
        // disabled.
        click(R.id.item4);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                main.getPackageManager().getComponentEnabledSetting(new ComponentName(main, ResetLauncherPref.class)));
    }

    @Test
    public void importFinishedRecreatesHome() {
        start();
        TestServer.started(main);
        openSettingsMenu();
        click(R.id.item5);
        // item5 then item1 starts ImportLauncherConfiguration for result. Request 19047 with
        // RESULT_OK then recreates home, so getInstance returns a new instance.
        click(R.id.item1);
        assertEquals(ImportLauncherConfiguration.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        main.onActivityResult(19047, Activity.RESULT_OK, new Intent());
        TestServer.idle();
        assertTrue(MainActivity.getInstance() != main);
    }

    @Test
    public void clockShowsSavedFontAndOpensClockAppOrFullScreen() {
        // The clock font and size are stored before start. The size is in scaled pixels, so the
        // text size is divided by scaledDensity.
        prefs.putStringInPreferences("Digital", "0dcFont");
        prefs.putIntInPreferences(50, "0dcClockSize");
        start();
        CustomDigitalClock clock = main.findViewById(R.id.clock);
        assertEquals(50f, clock.getTextSize() / main.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        assertTrue(clock.getTypeface() != Typeface.DEFAULT);
        // The time text has one or two hour digits and two minute digits, which fits both the
        // kk:mm and h:mm patterns.
        assertTrue(clock.getText().toString().matches("\\d{1,2}:\\d{2}"));
        TestServer.started(main);

        // Without a clock app installed, a click opens ClockFullScreen for result; once one is
        // installed, the click launches that app instead.
        main.clickClock(clock);
        assertEquals(ClockFullScreen.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        TestServer.started(main);
        TestServer.install("com.android.deskclock");
        main.clickClock(clock);
        assertEquals(List.of("com.android.deskclock.Main"), TestServer.started(main));

        ClockFullScreen full = Robolectric.buildActivity(ClockFullScreen.class).setup().get();
        // Back on the full-screen clock returns RESULT_OK to the caller.
        full.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(full).getResultCode());
    }

    @Test
    public void clockSettingsSaveAndSizeZeroHidesTheClock() {
        start();
        main.changeTopRightClockSettings(null);
        click(R.id.item1);
        Dialog settings = dialog();
        Spinner size = settings.findViewById(R.id.spinnerFontSize);
        // Choosing the last size entry hides the clock, and home shows clockSettings in its place.
        size.setSelection(size.getCount() - 1);
        ((Spinner) settings.findViewById(R.id.spinnerFont)).setSelection(3);
        click(R.id.OK);
        // Position 3 of the font spinner is stored as Rounded.
        assertEquals("Rounded", prefs.getString("0dcFont"));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.clock).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.clockSettings).getVisibility());

        // Passing clockSettings opens the settings dialog without the item1 step; size position 0
        // stores 250 and shows the clock again.
        main.changeTopRightClockSettings(main.findViewById(R.id.clockSettings));
        ((Spinner) dialog().findViewById(R.id.spinnerFontSize)).setSelection(0);
        click(R.id.OK);
        assertEquals(250, prefs.getInt("0dcClockSize"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.clock).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.clockSettings).getVisibility());
    }

    @Test
    public void quickLaunchOpensOnFocusAndClosesOnFocusOrTouch() {
        start();
        View panel = main.findViewById(R.id.QuickLaunchMainContainter);
        // The focus listeners are called by hand. Focus on openQuickLaunch shows the panel and
        // moves focus to apps_button, and focus on CloseQuickLaunch hides it.
        main.findViewById(R.id.openQuickLaunch).getOnFocusChangeListener().onFocusChange(main.findViewById(R.id.openQuickLaunch), true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(main.findViewById(R.id.apps_button).isFocused());

        main.findViewById(R.id.CloseQuickLaunch).getOnFocusChangeListener().onFocusChange(main.findViewById(R.id.CloseQuickLaunch), true);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        main.findViewById(R.id.openQuickLaunch2).getOnFocusChangeListener().onFocusChange(main.findViewById(R.id.openQuickLaunch2), true);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A touch on touchInterceptor also hides the panel.
        main.findViewById(R.id.touchInterceptor).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    @Test
    public void movingATileKeepsTheTilesWhoseIdsContainItsId() {
        // From the stored order 11,21,1, moving tile 1 and confirming gives 1,11,21, so tiles 11
        // and 21, whose ids contain 1 as text, survive the move.
        prefs.putStringInPreferences("11,21,1", "TilesRow2");
        start();
        main.moveTile(1, "TilesRow2");
        click(R.id.OK);
        assertEquals("1,11,21", prefs.getString("TilesRow2"));
    }

    @Test
    public void dateViewStopsObservingSettingsWhenTheHomeScreenCloses() {
        start();
        android.net.Uri settings = android.provider.Settings.System.CONTENT_URI;
        // One observer on the system settings URI exists while home runs, and destroy must
        // unregister it.
        assertEquals(1, shadowOf(main.getContentResolver()).getContentObservers(settings).size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(main.getContentResolver()).getContentObservers(settings).size());
    }

    @Test
    public void tileRowAndWidgetDialogsOpen() {
        start();
        // The tag gives the row name that the row's click listener acts on.
        ImageButton row = new ImageButton(main);
        row.setTag("TilesRow2");
        main.ClickListenerChangeRowSetup(row);
        row.performClick();
        // The row dialog shows a tile size picker; unchecking showRow and confirming stores
        // TilesRow2Visible as 0.
        assertNotNull(dialog().findViewById(R.id.tilesizepicker));
        click(R.id.CANCEL);
        row.performClick();
        ((android.widget.CheckBox) dialog().findViewById(R.id.showRow)).setChecked(false);
        click(R.id.OK);
        assertEquals(0, prefs.getInt("TilesRow2Visible"));

        // For tile 4711 in TilesRow2, item3 of the tile menu opens the move dialog with its row
        // picker set to row 2.
        main.changeTileSetup(row, "4711", "TilesRow2");
        assertEquals("Mover ladrilho", ((Button) dialog().findViewById(R.id.item3)).getText().toString());
        click(R.id.item3);
        assertEquals(2, ((NumberPicker) dialog().findViewById(R.id.row)).getValue());

        // A Big tile added to TilesRow3 becomes the last id in that row and gets large_tile as its
        // image.
        main.createTile("Big", "TilesRow3");
        String[] row3 = prefs.getFavouriteList("TilesRow3");
        assertEquals("large_tile", prefs.getString(row3[row3.length - 1] + "ImageOnTile"));

        main.changeTileImage("4711");
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.item6_lastitem_thishasdifferent_bg).getVisibility());

        // Two last-item clicks in the add menu add tiles, leaving more than three ids in
        // TilesRow2.
        main.ClickListenerWhatWouldYouLikeToAdd(row);
        row.performClick();
        click(R.id.item6_lastitem_thishasdifferent_bg);
        click(R.id.item6_lastitem_thishasdifferent_bg);
        assertTrue(prefs.getFavouriteList("TilesRow2").length > 3);
    }
}
