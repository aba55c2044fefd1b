/*
 * Base for the Robolectric tests. Before each test it writes a 3 MB temp file that serves as every
 * installed game's APK, starts an HTTP server on a free loopback port and points the JVM's http
 * proxy properties at it, so the app's plain HTTP requests reach the served map. After each test
 * it stops the server and clears those properties. Helpers install fake launchable games, build
 * stored mode JSON, start MainActivity, and poll until work on the main looper and background
 * threads meets a condition.
 */
package apps.ignisamerica.gamebooster;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

/**
 * Installs games in Robolectric's package manager, starts the app, and answers the app's HTTP
 * requests from a local server (the JVM proxy setting points notify.example at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    /** Served bodies by path; any other path answers 404. */
    protected final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /**
     * Each path the server saw, in arrival order; the server thread appends while holding the
     * list's lock, so readers should lock it too.
     */
    protected final List<String> requested = new ArrayList<>();
    private HttpServer server;
    private File apk;

    @Before
    public void startServer() throws Exception {
        apk = File.createTempFile("game", ".apk");
        // 3 × 1048576 bytes is the size that AddApps shows as "3.00 MB".
        Files.write(apk.toPath(), new byte[3 * 1048576]);
        apk.deleteOnExit();
        // Port 0 lets the system pick a free port; a backlog of 0 takes the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            synchronized (requested) {
                requested.add(path);
            }
            // The handler keys by path alone, so the host that the app asked for does not matter.
            byte[] body = served.get(path);
            // A length of -1 sends a 404 with no body; for 200 the exact byte length is declared
            // before the body is written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    protected void serve(String path, String body) {
        served.put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    protected void installGame(String packageName, String label, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Each game's source dir points at the temp file, so any size the app reads from it is 3
        // MB.
        info.applicationInfo.publicSourceDir = apk.getPath();
        PackageManager pm = context.getPackageManager();
        shadowOf(pm).installPackage(info);
        // A MAIN/LAUNCHER filter on an activity named after the package, such as
        // com.game.alpha.Game, makes the game launchable.
        ComponentName game = new ComponentName(packageName, packageName + ".Game");
        shadowOf(pm).addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(game, launcher);
    }

    protected SharedPreferences prefs() {
        return context.getSharedPreferences("gamebooster", Context.MODE_PRIVATE);
    }

    /** A stored mode as the app writes it; settings are more JSON fields, or "". */
    protected static String mode(int id, String title, String settings) {
        // The settings text is appended right after small_icon_id, so a non-empty value must begin
        // with a comma, as in ",\"sound\":0".
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"logo_id\":" + R.drawable.applymode_tan
                + ",\"icon_id\":" + R.drawable.icon_tan + ",\"small_icon_id\":" + R.drawable.small_tan + settings + "}";
    }

    protected MainActivity startMain() {
        return startMainController().get();
    }

    protected ActivityController<MainActivity> startMainController() {
        // setup() creates, starts, resumes and shows the activity; the idle then runs the work it
        // posted to the main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Lets the main looper and the background work run until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of a 20 ms idle plus a 20 ms sleep, so about 20 s at most; the sleep
        // gives background threads time, because idling runs only main-looper work.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // One more check after the loop, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The titles of the cells that the main grid shows, in order. */
    protected static List<String> gridTitles(MainActivity main) {
        GridView grid = main.findViewById(R.id.grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((TextView) cell(grid, i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    protected static View cell(GridView grid, int position) {
        // A fresh view from the adapter, with none to recycle, so it reflects the adapter's data
        // rather than the child on screen.
        return grid.getAdapter().getView(position, null, grid);
    }
}
