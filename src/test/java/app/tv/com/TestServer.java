/*
 * Shared test helpers. reset gives each test a fresh copy of the server data file and, through
 * reflection, nulls the static caches and the listener map that would otherwise carry over between
 * tests; it must run in every @Before. put edits that file in place. install registers fake
 * launchable packages with Robolectric's package manager. await and idle drive the main looper
 * while background work finishes.
 */
package app.tv.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Puts a fresh copy of the sample server of stubs/ where the system property firebase.data points,
 * and clears the process-wide state that one test would otherwise hand to the next.
 */
public final class TestServer {
    private TestServer() {}

    public static Path file() {
        // The system property must be set by the test run; Paths.get throws on a null path.
        return Paths.get(System.getProperty("firebase.data"));
    }

    public static void reset() throws Exception {
        // Creates the parent directories first so the copy succeeds on a clean checkout.
        Files.createDirectories(file().getParent());
        Files.copy(Paths.get("stubs/firebase-data.json"), file(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // Each of these repository classes must declare a static field named "elementos".
        // getDeclaredField throws if it is missing, and that fails the test's setUp.
        for (String name : new String[]{"app.tv.com.repository.ContaRepository", "app.tv.com.repository.BannersRepository",
                "app.tv.com.repository.ChangedRepository", "app.tv.com.repository.NotificationsRepository"}) {
            setStatic(Class.forName(name), "elementos", null);
        }
        // Clears the static instance reference so a MainActivity from an earlier test is not
        // reachable from this one.
        setStatic(MainActivity.class, "instance", null);
        // The DatabaseReference on the test classpath keeps its listeners in a static map.
        // Clearing it stops callbacks registered by an earlier test from firing in this one.
        Field listeners = Class.forName("com.google.firebase.database.DatabaseReference").getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
    }

    private static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static JsonObject read() throws Exception {
        // Reads the whole file as UTF-8. The root must be a JSON object, otherwise getAsJsonObject
        // throws.
        return JsonParser.parseString(new String(Files.readAllBytes(file()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Sets the value at a slash-separated path of the server's data, e.g. "firestore/Clientes/1/bloqueado". */
    public static void put(String path, Object value) throws Exception {
        JsonObject root = read();
        // For "firestore/Clientes/1/bloqueado" the first three segments are walked, and created as
        // empty objects where missing, and "bloqueado" is the leaf that is set or removed.
        String[] parts = path.split("/");
        JsonObject node = root;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!node.has(parts[i])) node.add(parts[i], new JsonObject());
            // An existing intermediate value that is not an object makes getAsJsonObject throw a
            // ClassCastException.
            node = node.getAsJsonObject(parts[i]);
        }
        JsonElement json = new Gson().toJsonTree(value);
        // A null value deletes the leaf instead of storing JSON null.
        if (value == null) node.remove(parts[parts.length - 1]);
        else node.add(parts[parts.length - 1], json);
        // Rewrites the whole file, so each call reads and writes all the data again.
        Files.write(file(), new Gson().toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    /** Installs a package with one launcher activity, as an installed TV app. */
    public static void install(String packageName) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.enabled = true;
        shadowOf(pm).installPackage(info);
        // Every installed package gets a plain 48 by 48 grey icon; tests replace it with
        // setApplicationIcon when they need a known size or colour.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.GRAY);
        shadowOf(pm).setApplicationIcon(packageName, new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), icon));
        // The launcher activity is always named package plus ".Main", which is why the grids' item
        // names look like "com.example.alpha.Main".
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** The activities an activity started since the last call, by class name or package. */
    public static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Drains Robolectric's queue of started intents, so a second call returns only intents
        // started after the first. Each is labelled by component class, else package, else action.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(i.getComponent() != null ? i.getComponent().getClassName() : i.getPackage() != null ? i.getPackage() : i.getAction());
        }
        return names;
    }

    /** Idles the main looper until done holds, while other threads (loaders, Glide) finish their work. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds in all. Each round idles the looper so
        // main-thread callbacks posted by background threads get to run.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        // Checks the condition once more, so a timeout fails the test rather than returning
        // quietly.
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    public static void idle() {
        // Runs every task currently queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
