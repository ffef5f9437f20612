/*
 * Tests the launcher's tool screens: app grids, tile editors, the file-browsing image and
 * wallpaper pickers, and configuration export and import. Each screen is opened with the intent
 * extra MainActivity would pass, such as the tile id or the preference key of a tile's app list.
 * Results are then read back from SharedPreference, the result intent or the next started
 * activity. Tiles store their settings under preference keys that start with TILE, and app grids
 * fill asynchronously, so loadedGrid waits for their adapter.
 */
package app.tv.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.tv.com.manager.HomeActivityHelper;
import app.tv.com.manager.ReturnTileButtonStates;
import app.tv.com.manager.SharedPreference;
import app.tv.com.views.AddRemoveAppsActivity;
import app.tv.com.views.AppsListActivity;
import app.tv.com.views.ChangeTileToACustomTile;
import app.tv.com.views.CreateTileFromApplicationIcon;
import app.tv.com.views.CreateTileFromImage;
import app.tv.com.views.ExportLauncherConfiguration;
import app.tv.com.views.ImportLauncherConfiguration;
import app.tv.com.views.SetWallpaper;
import app.tv.com.views.TileDrawerListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** The launcher's tool screens, each started with the extras MainActivity gives it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolScreensTest {
    /**
     * Tile id used as the prefix of every per-tile preference key, such as TILE + "ImageOnTile".
     */
    private static final int TILE = 4711;
    private SharedPreference prefs;
    private File storage;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        prefs = new SharedPreference(RuntimeEnvironment.getApplication());
        HomeActivityHelper.initiateListsIfEmpty(prefs);
        // The file-browsing screens start in external storage, so the directory is created before
        // any of them opens.
        storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
    }

    private static <T extends Activity> T open(Class<T> screen, String extra, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extra != null) intent.putExtra(extra, value);
        // setup() runs create, start and resume, so the views exist when the screen is returned.
        // The adapter may still be loading.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static GridView loadedGrid(Activity screen, int id) throws InterruptedException {
        GridView grid = screen.findViewById(id);
        // App grids set their adapter only once loading finishes, so reading the grid any earlier
        // would see a null adapter.
        TestServer.await(() -> grid.getAdapter() != null);
        return grid;
    }

    private static List<String> names(AdapterView<?> grid) {
        List<String> names = new ArrayList<>();
        // Relies on each item's toString; for app entries it gives the launcher activity's class
        // name.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(grid.getAdapter().getItem(i).toString());
        return names;
    }

    private static void tap(AdapterView<?> grid, int position) {
        // A fresh row from getView, with a null convertView, stands in for the clicked child.
        // Position doubles as the id. Idling afterwards runs anything the click posted.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        TestServer.idle();
    }

    private static void longPress(AdapterView<?> grid, int position) {
        // Calls the listener directly, which throws a NullPointerException if the screen has not
        // set one.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static int centre(Drawable drawable) {
        // getCurrent picks the drawable for the current state; for a StateListDrawable that is the
        // normal state. It must be a BitmapDrawable or the cast fails.
        Bitmap bitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private void tile(String image, String size, String type) {
        // Writes the four settings a tile is read from: image, icon size, big or small type, and a
        // background colour of 0.
        prefs.putStringInPreferences(image, TILE + "ImageOnTile");
        prefs.putStringInPreferences(size, TILE + "AppIconSize");
        prefs.putStringInPreferences(type, TILE + "BigOrSmallTile");
        prefs.putIntInPreferences(0, TILE + "AppIconBGcolor");
    }

    @Test
    public void appsListShowsLaunchableAppsLessHiddenOnesAndLaunches() throws Exception {
        TestServer.install("com.example.zeta");
        TestServer.install("com.example.alpha");
        TestServer.install("com.example.hidden");
        prefs.addFavouriteItem("com.example.hidden", "HiddenAppsList");
        prefs.putIntInPreferences(4, "NumberofAppDrawerColumns");
        AppsListActivity screen = open(AppsListActivity.class, null, null);
        GridView grid = loadedGrid(screen, R.id.icon_selector);

        // Entries are sorted by name (alpha before zeta), the hidden package is left out, and a
        // settings entry always comes last.
        assertEquals(List.of("com.example.alpha.Main", "com.example.zeta.Main", "Principais configurações da SetTvBox"), names(grid));
        assertEquals(4, grid.getNumColumns());
        tap(grid, 1);
        assertEquals("com.example.zeta.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Position 2 is the settings entry; choosing it ends the screen with RESULT_OK instead of
        // launching an app.
        tap(grid, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appsListLongPressAsksPasswordThenHidesOrShowsAll() throws Exception {
        TestServer.install("com.example.alpha");
        AppsListActivity screen = open(AppsListActivity.class, null, null);
        GridView grid = loadedGrid(screen, R.id.icon_selector);
        // A long press first asks for a password. A wrong one brings up no options dialog, so
        // item3 is not found.
        longPress(grid, 0);
        ((EditText) dialog().findViewById(R.id.senha)).setText("errada");
        dialog().findViewById(R.id.confirmar).performClick();
        assertNull(dialog().findViewById(R.id.item3));

        ((EditText) dialog().findViewById(R.id.senha)).setText(screen.getString(R.string.senhaadmin));
        dialog().findViewById(R.id.confirmar).performClick();
        dialog().findViewById(R.id.item2).performClick();
        // item2 starts an intent whose data is the package URI of the pressed app.
        assertEquals("package:com.example.alpha", shadowOf(screen).getNextStartedActivity().getDataString());

        longPress(grid, 0);
        ((EditText) dialog().findViewById(R.id.senha)).setText(screen.getString(R.string.senhaadmin));
        dialog().findViewById(R.id.confirmar).performClick();
        dialog().findViewById(R.id.item3).performClick();
        // item3 adds the package to the hidden list, and a newly opened grid then leaves it out.
        assertArrayEquals(new String[]{"com.example.alpha"}, prefs.getFavouriteList("HiddenAppsList"));

        AppsListActivity again = open(AppsListActivity.class, null, null);
        GridView shown = loadedGrid(again, R.id.icon_selector);
        assertFalse(names(shown).contains("com.example.alpha.Main"));
    }

    @Test
    public void addRemoveAppsTogglesTheListAndFeitoCloses() throws Exception {
        TestServer.install("com.example.alpha");
        TestServer.install("com.example.beta");
        // beta starts as a member of the tile's list, so its row and alpha's row get the two
        // different background colours checked below.
        prefs.putStringInPreferences("com.example.beta", TILE + "AppList");
        AddRemoveAppsActivity screen = open(AddRemoveAppsActivity.class, "AppList", TILE + "AppList");
        GridView grid = loadedGrid(screen, R.id.icon_selector);
        List<String> names = names(grid);
        int alpha = names.indexOf("com.example.alpha.Main"), beta = names.indexOf("com.example.beta.Main");
        assertEquals(Color.parseColor("#BF90EE90"), ((android.graphics.drawable.ColorDrawable) grid.getAdapter().getView(beta, null, grid).getBackground()).getColor());
        assertEquals(Color.parseColor("#BFFF7F7F"), ((android.graphics.drawable.ColorDrawable) grid.getAdapter().getView(alpha, null, grid).getBackground()).getColor());

        // Each tap toggles membership: alpha is added and beta removed, which leaves only alpha.
        tap(grid, alpha);
        tap(grid, beta);
        assertArrayEquals(new String[]{"com.example.alpha"}, prefs.getFavouriteList(TILE + "AppList"));
        // The last item is always the "Feito" entry, and tapping it closes the screen.
        tap(grid, names.size() - 1);
        assertEquals("Feito", names.get(names.size() - 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void appGridsLoadOnADeviceWithOnlyTvLauncherEntries() throws Exception {
        android.content.ComponentName home = new android.content.ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        android.content.IntentFilter tvOnly = new android.content.IntentFilter(Intent.ACTION_MAIN);
        tvOnly.addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER);
        // Replaces MainActivity's intent filters with a LEANBACK_LAUNCHER one only, as on a
        // TV-only device, and checks that each grid still loads with the expected number of items.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(home);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(home, tvOnly);
        tile("small_tile", "medium", "Small");

        assertEquals("Principais configurações da SetTvBox", names(loadedGrid(open(AppsListActivity.class, null, null), R.id.icon_selector)).get(0));
        assertEquals(2, loadedGrid(open(AddRemoveAppsActivity.class, "AppList", TILE + "AppList"), R.id.icon_selector).getCount());
        assertEquals(1, loadedGrid(open(CreateTileFromApplicationIcon.class, "tileID", "" + TILE), R.id.icon_selector).getCount());
    }

    @Test
    public void appGridsDrawBeforeTheHiddenListAndTextSizeAreSaved() throws Exception {
        TestServer.install("com.example.alpha");
        // With the hidden list and text size preferences missing, building a row must still work
        // and not fail on the absent values.
        prefs.removeItem("HiddenAppsList");
        prefs.removeItem("mainAppDraw_gridview_textsize");
        tile("small_tile", "medium", "Small");

        GridView edit = loadedGrid(open(AddRemoveAppsActivity.class, "AppList", TILE + "AppList"), R.id.icon_selector);
        assertNotNull(edit.getAdapter().getView(0, null, edit));
        GridView icons = loadedGrid(open(CreateTileFromApplicationIcon.class, "tileID", "" + TILE), R.id.icon_selector);
        assertNotNull(icons.getAdapter().getView(0, null, icons));
    }

    @Test
    public void tileDrawerStaysOpenForAnAppWithNoLaunchEntry() {
        TestServer.install("com.example.service");
        // Removing the launcher filter leaves the package installed but with nothing to launch, so
        // a tap starts nothing and the drawer stays open.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).clearIntentFilterForActivity(
                new android.content.ComponentName("com.example.service", "com.example.service.Main"));
        prefs.putStringInPreferences("com.example.service", TILE + "AppList");
        TileDrawerListActivity screen = open(TileDrawerListActivity.class, "AppList", TILE + "AppList");
        tap(screen.findViewById(R.id.apps_list), 0);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void tileDrawerListsTheTilesAppsAndPrunesMissingOnes() throws Exception {
        TestServer.install("com.example.alpha");
        TestServer.install("com.example.beta");
        // "com.example.gone" is not installed, so opening the drawer prunes it and rewrites the
        // list as beta then alpha.
        prefs.putStringInPreferences("com.example.beta,com.example.gone,com.example.alpha", TILE + "AppList");
        TileDrawerListActivity screen = open(TileDrawerListActivity.class, "AppList", TILE + "AppList");
        GridView grid = screen.findViewById(R.id.apps_list);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getNumColumns());
        assertArrayEquals(new String[]{"com.example.beta", "com.example.alpha"}, prefs.getFavouriteList(TILE + "AppList"));

        tap(grid, 0);
        // Position 0 launches alpha although the stored list begins with beta, so the grid does
        // not follow the stored order.
        assertEquals("com.example.alpha.Main", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        TileDrawerListActivity again = open(TileDrawerListActivity.class, "AppList", TILE + "AppList");
        GridView list = again.findViewById(R.id.apps_list);
        // The option removes the app at position 0, alpha, from the tile's list, leaving beta.
        longPress(list, 0);
        assertEquals("Remove app from tile", ((TextView) dialog().findViewById(R.id.item6_lastitem_thishasdifferent_bg)).getText().toString());
        dialog().findViewById(R.id.item6_lastitem_thishasdifferent_bg).performClick();
        assertArrayEquals(new String[]{"com.example.beta"}, prefs.getFavouriteList(TILE + "AppList"));

        TileDrawerListActivity empty = open(TileDrawerListActivity.class, "AppList", "9AppList");
        // A tile with no stored app list shows a single "Empty Tile" item.
        assertEquals("Empty Tile", ((GridView) empty.findViewById(R.id.apps_list)).getAdapter().getItem(0).toString());
    }

    @Test
    public void tileFromAppIconStoresAWideBannerAtOnce() throws Exception {
        TestServer.install("com.example.alpha");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.alpha",
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888)));
        tile("large_tile", "medium", "Big");
        CreateTileFromApplicationIcon screen = open(CreateTileFromApplicationIcon.class, "tileID", "" + TILE);
        GridView grid = loadedGrid(screen, R.id.icon_selector);
        tap(grid, names(grid).indexOf("com.example.alpha.Main"));

        assertEquals("com.example.alpha", prefs.getString(TILE + "ImageOnTile"));
        assertEquals("banner", prefs.getString(TILE + "AppIconSize"));
        assertEquals("" + TILE, shadowOf(screen).getResultIntent().getStringExtra("TileID"));
    }

    @Test
    public void tileFromAppIconDialogSetsSizeAndColourOrRestores() throws Exception {
        TestServer.install("com.example.alpha");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        // A uniformly red 64 by 64 icon on a small tile opens the design dialog and sets the
        // background colour preference to red.
        red.eraseColor(Color.RED);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.alpha",
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), red));
        tile("small_tile", "medium", "Small");
        CreateTileFromApplicationIcon screen = open(CreateTileFromApplicationIcon.class, "tileID", "" + TILE);
        GridView grid = loadedGrid(screen, R.id.icon_selector);
        int alpha = names(grid).indexOf("com.example.alpha.Main");
        tap(grid, alpha);

        Dialog design = dialog();
        assertEquals(Color.RED, prefs.getInt(TILE + "AppIconBGcolor"));
        assertNotNull(((android.widget.ImageView) design.findViewById(R.id.imagePreview)).getDrawable());
        Spinner size = design.findViewById(R.id.spinnerIconSize);
        // Spinner choices are written to preferences as soon as they are selected: position 0
        // stores "small", position 7 stores white, and position 2 shows the HSV bars.
        size.setSelection(0);
        TestServer.idle();
        assertEquals("small", prefs.getString(TILE + "AppIconSize"));
        Spinner colour = design.findViewById(R.id.spinnerBgColor);
        colour.setSelection(7);
        TestServer.idle();
        assertEquals(Color.WHITE, prefs.getInt(TILE + "AppIconBGcolor"));
        colour.setSelection(2);
        TestServer.idle();
        assertEquals(View.VISIBLE, design.findViewById(R.id.hsva_bars).getVisibility());
        // OK stores the picked hue, adds the package to the tile's app list and returns RESULT_OK.
        design.findViewById(R.id.OK).performClick();
        assertEquals(prefs.getInt("PickColorHue"), 230);
        assertArrayEquals(new String[]{"com.example.alpha"}, prefs.getFavouriteList(TILE + "AppList"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        tile("small_tile", "medium", "Small");
        CreateTileFromApplicationIcon cancelled = open(CreateTileFromApplicationIcon.class, "tileID", "" + TILE);
        GridView again = loadedGrid(cancelled, R.id.icon_selector);
        tap(again, alpha);
        // CANCEL puts back the image, size and colour that tile() wrote before the dialog opened.
        dialog().findViewById(R.id.CANCEL).performClick();
        assertEquals("small_tile", prefs.getString(TILE + "ImageOnTile"));
        assertEquals("medium", prefs.getString(TILE + "AppIconSize"));
        assertEquals(0, prefs.getInt(TILE + "AppIconBGcolor"));
    }

    @Test
    public void customTilePickStoresTheDrawableItShows() {
        tile("large_tile", "medium", "Big");
        ChangeTileToACustomTile screen = open(ChangeTileToACustomTile.class, "tileID", "" + TILE);
        GridView grid = screen.findViewById(R.id.icon_selector);
        // Positions are found by label, since the order of the custom tiles is not fixed by this
        // test.
        int transparent = -1, cinema = -1;
        for (int i = 0; i < screen.apps.size(); i++) {
            if (screen.apps.get(i).label.equals("Transparent")) transparent = i;
            if (screen.apps.get(i).label.equals("Cinema")) cinema = i;
        }
        tap(grid, cinema);
        // On a big tile, choosing Cinema stores the "_cinema_small" drawable name; the drawable
        // built for the tile is then compared pixel for pixel with that resource.
        assertEquals("_cinema_small", prefs.getString(TILE + "ImageOnTile"));
        assertEquals("" + TILE, shadowOf(screen).getResultIntent().getStringExtra("TileID"));
        int shown = centre(ReturnTileButtonStates.loadAppIcons(TILE, screen));
        Bitmap cinemaImage = ((BitmapDrawable) screen.getResources().getDrawable(R.drawable._cinema_small)).getBitmap();
        assertEquals(cinemaImage.getPixel(1, 1), shown);

        ChangeTileToACustomTile again = open(ChangeTileToACustomTile.class, "tileID", "" + TILE);
        tap(again.findViewById(R.id.icon_selector), transparent);
        // Transparent resolves to a different drawable name for big and small tiles:
        // "_transparentlarge" versus "_transparent".
        assertEquals("_transparentlarge", prefs.getString(TILE + "ImageOnTile"));

        tile("small_tile", "medium", "Small");
        ChangeTileToACustomTile small = open(ChangeTileToACustomTile.class, "tileID", "" + TILE);
        for (int i = 0; i < small.apps.size(); i++) {
            if (small.apps.get(i).label.equals("Transparent")) tap(small.findViewById(R.id.icon_selector), i);
        }
        assertEquals("_transparent", prefs.getString(TILE + "ImageOnTile"));
    }

    @Test
    public void tileFromImagePicksImagesAndBackClimbs() throws Exception {
        File pictures = new File(storage, "Pictures");
        pictures.mkdirs();
        File image = new File(pictures, "foto.png");
        Files.copy(Paths.get("stubs/banners/banner1.png"), image.toPath());
        Files.write(new File(pictures, "notas.txt").toPath(), "x".getBytes());
        CreateTileFromImage screen = open(CreateTileFromImage.class, "tileID", "" + TILE);
        ListView list = screen.getListView();
        List<String> rows = names(list);
        // Folders are listed with a trailing slash; tapping one descends into it and shows its
        // path.
        tap(list, rows.indexOf("Pictures/"));
        assertEquals(pictures.getPath(), ((TextView) screen.findViewById(R.id.path)).getText().toString());

        // Back climbs one level up instead of closing the screen.
        screen.onBackPressed();
        assertEquals(storage.getPath(), ((TextView) screen.findViewById(R.id.path)).getText().toString());
        tap(list, names(list).indexOf("Pictures/"));
        // A non-image file is ignored and the screen stays open.
        tap(list, names(list).indexOf("notas.txt"));
        assertFalse(screen.isFinishing());
        tap(list, names(list).indexOf("foto.png"));
        // Choosing an image stores its full path, with the size set to "image", and returns the
        // tile id.
        assertEquals(image.getPath(), prefs.getString(TILE + "ImageOnTile"));
        assertEquals("image", prefs.getString(TILE + "AppIconSize"));
        assertEquals("" + TILE, shadowOf(screen).getResultIntent().getStringExtra("TileID"));
    }

    @Test
    public void tileDrawablesFollowNameImageOrPackageElseRemoved() throws Exception {
        Bitmap removed = ((BitmapDrawable) RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable._removed)).getBitmap();
        tile("film3_largebuttonstate", "medium", "Big");
        // An image name that matches a drawable resource gives a three-state button drawable.
        StateListDrawable fromName = ReturnTileButtonStates.loadAppIcons(TILE, RuntimeEnvironment.getApplication());
        assertEquals(566, ((BitmapDrawable) fromName.getCurrent()).getBitmap().getWidth());
        assertEquals(3, fromName.getStateCount());

        File image = new File(storage, "foto.png");
        Files.copy(Paths.get("stubs/banners/banner2.png"), image.toPath());
        // An image file path gives a drawable whose centre is the file's own pixel colour.
        tile(image.getPath(), "image", "Small");
        assertEquals(Color.rgb(0xFF, 0xA0, 0x00), centre(ReturnTileButtonStates.loadAppIcons(TILE, RuntimeEnvironment.getApplication())));

        TestServer.install("com.example.alpha");
        Bitmap blue = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon("com.example.alpha",
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), blue));
        tile("com.example.alpha", "small", "Small");
        prefs.putIntInPreferences(Color.GREEN, TILE + "AppIconBGcolor");
        StateListDrawable fromPackage = ReturnTileButtonStates.loadAppIcons(TILE, RuntimeEnvironment.getApplication());
        Bitmap normal = ((BitmapDrawable) fromPackage.getCurrent()).getBitmap();
        assertEquals(Color.BLUE, normal.getPixel(normal.getWidth() / 2, normal.getHeight() / 2));
        // For a package, the app icon is drawn over the tile's background colour: blue at the
        // centre, green 20 pixels from the top.
        assertEquals(Color.GREEN, normal.getPixel(normal.getWidth() / 2, 20));

        tile("com.example.gone", "medium", "Small");
        // A package that is not installed falls back to the "_removed" drawable.
        assertEquals(removed.getPixel(1, 1), centre(ReturnTileButtonStates.loadAppIcons(TILE, RuntimeEnvironment.getApplication())));
    }

    private SetWallpaper pickWallpaper() throws Exception {
        File image = new File(storage, "fundo.png");
        // Files.copy fails if fundo.png already exists, so a second call must delete it first, as
        // the wallpaper test does.
        Files.copy(Paths.get("stubs/banners/banner1.png"), image.toPath());
        SetWallpaper screen = open(SetWallpaper.class, null, null);
        tap(screen.getListView(), names(screen.getListView()).indexOf("fundo.png"));
        // Tapping the image stores its path under "wallpaper_location" before it is applied.
        assertEquals(image.getPath(), prefs.getString("wallpaper_location"));
        return screen;
    }

    /** A device that asks for a 1280 x 720 wallpaper, which Robolectric's wallpaper service does not report. */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaperSize extends ShadowWallpaperManager {
        @Implementation
        protected int getDesiredMinimumWidth() {
            // The size the device asks for, which decides the scaled wallpaper's dimensions.
            return 1280;
        }

        @Implementation
        protected int getDesiredMinimumHeight() {
            return 720;
        }
    }

    @Test
    @Config(shadows = DeviceWallpaperSize.class)
    public void wallpaperIsSetScaledOrAsItIs() throws Exception {
        WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // "method2" applies the image unscaled, so the wallpaper keeps the stub's 64 pixel width.
        prefs.putStringInPreferences("method2", "SetWallpaperMethod");
        pickWallpaper();
        // The wallpaper is set off the main thread, so the test waits for it.
        TestServer.await(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        assertEquals(64, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());

        new File(storage, "fundo.png").delete();
        // "method1" scales and centres the image to the device's 1280 by 720 size.
        prefs.putStringInPreferences("method1", "SetWallpaperMethod");
        pickWallpaper();
        TestServer.await(() -> shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth() == 1280);
        Bitmap centred = shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(720, centred.getHeight());
        assertEquals(Color.rgb(0x15, 0x65, 0xC0), centred.getPixel(640, 360));
    }

    @Test
    public void wallpaperOnATvReturnsOk() throws Exception {
        // With the leanback feature present, the screen finishes on its own with RESULT_OK after
        // the wallpaper is chosen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        SetWallpaper screen = pickWallpaper();
        TestServer.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void exportWritesOneLinePerPreference() throws Exception {
        prefs.putStringInPreferences("Digital", "0dcFont");
        ExportLauncherConfiguration screen = open(ExportLauncherConfiguration.class, null, null);
        // Position 0 exports into the directory currently shown, which is external storage.
        tap(screen.getListView(), 0);
        File[] exports = storage.listFiles((dir, name) -> name.startsWith("TopTVLauncherPreferences") && name.endsWith(".ttv2"));
        assertEquals(1, exports.length);
        List<String> lines = Files.readAllLines(exports[0].toPath(), StandardCharsets.UTF_8);
        // Each preference becomes one line of the form key:Type:value|, so the line count equals
        // the number of stored preferences.
        assertEquals(prefs.getAll().size(), lines.size());
        assertTrue(lines.contains("0dcFont:String:Digital|"));
        assertTrue(lines.contains("0dcClockSize:Int:30|"));
        assertTrue(((TextView) dialog().findViewById(R.id.textContent)).getText().toString().contains(storage.toString()));
    }

    @Test
    public void exportSaysWhenItCannotWriteOrListStorage() throws Exception {
        File gone = new File(storage, "pasta");
        gone.mkdirs();
        ExportLauncherConfiguration screen = open(ExportLauncherConfiguration.class, null, null);
        // Entering the folder and then deleting it leaves the screen pointing at a missing
        // directory. The export at position 1 must then show the permissions toast and no dialog.
        tap(screen.getListView(), names(screen.getListView()).indexOf("pasta/"));
        gone.delete();
        tap(screen.getListView(), 1);
        assertEquals("Algo deu errado, verifique as permissões do aplicativo.", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(dialog());

        // With the storage directory deleted, a newly opened export screen finishes at once.
        storage.delete();
        assertTrue(open(ExportLauncherConfiguration.class, null, null).isFinishing());
    }

    @Test
    public void importListsConfigurationsAndReplacesPreferences() throws Exception {
        new File(storage, "pasta").mkdirs();
        Files.write(new File(storage, "notas.txt").toPath(), "x".getBytes());
        File config = new File(storage, "config.ttv2");
        StringBuilder lines = new StringBuilder("0dcFont:String:Square|\nNumberofAppDrawerColumns:Int:6|\n");
        for (int i = 0; i < 200; i++) lines.append(i).append("TileHeight:Int:80|\n");
        lines.append("wallpaper_location:String:http://localhost/fundo.png|\n");
        Files.write(config.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
        ImportLauncherConfiguration screen = open(ImportLauncherConfiguration.class, null, null);
        List<String> rows = names(screen.getListView());
        // Only folders and .ttv2 files are listed; other files are hidden.
        assertTrue(rows.contains("pasta/") && rows.contains("config.ttv2") && !rows.contains("notas.txt"));

        // Importing replaces all preferences instead of merging them: "SetWallpaperMethod" is gone
        // afterwards. A value with colons, such as the http URL, is kept whole after the second
        // separator.
        tap(screen.getListView(), rows.indexOf("config.ttv2"));
        assertEquals("Square", prefs.getString("0dcFont"));
        assertEquals(6, prefs.getInt("NumberofAppDrawerColumns"));
        assertNull(prefs.getString("SetWallpaperMethod"));
        assertEquals("http://localhost/fundo.png", prefs.getString("wallpaper_location"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void importEndsWhenTheFileCannotBeRead() throws Exception {
        // A configuration file whose every read fails with an I/O error.
        Files.createSymbolicLink(new File(storage, "falha.ttv2").toPath(), Paths.get("/proc/self/mem"));
        ImportLauncherConfiguration screen = open(ImportLauncherConfiguration.class, null, null);
        // The unreadable file must end the screen rather than leave it open.
        tap(screen.getListView(), names(screen.getListView()).indexOf("falha.ttv2"));
        assertTrue(screen.isFinishing());
    }
}
