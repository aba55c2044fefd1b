/*
 * Tests for the main grid and the AddApps screen. Each test installs fake games and stored app
 * JSON, then starts MainActivity and reads cell titles through the base class. AddApps is built
 * directly and counts as loaded once its add button is visible. Sorting opens a popup from sort_ll
 * and clicks an item in the popup's content view.
 */
package apps.ignisamerica.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.controller.activity.AddApps;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The main screen with the stored games, and adding games. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsStoredInstalledGamesThenTheFixedCells() {
        installGame("com.game.alpha", "Alpha", 1000);
        installGame("com.game.beta", "Beta", 2000);
        // Stored order is Beta, a package that is not installed, then Alpha; the missing one is
        // dropped, leaving Beta, Alpha and the two fixed cells.
        prefs().edit().putString("apps", "{\"apps\":[{\"package_name\":\"com.game.beta\",\"mode_id\":1},"
                + "{\"package_name\":\"com.game.gone\",\"mode_id\":\"-1\"},"
                + "{\"package_name\":\"com.game.alpha\",\"mode_id\":\"-1\"}]}").commit();

        MainActivity main = startMain();

        assertEquals(Arrays.asList("Beta", "Alpha", "Add games", "App store"), gridTitles(main));
        // Beta's mode_id 1 resolves to a built-in mode without any stored modes.
        assertEquals("Battery saver", MainActivity.added_apps.get(0).mode.title);
        GridView grid = main.findViewById(R.id.grid);
        assertNotNull(((ImageView) cell(grid, 0).findViewById(R.id.mode_icon)).getDrawable());
        // Alpha's mode_id "-1" leaves its cell without a mode icon.
        assertNull(((ImageView) cell(grid, 1).findViewById(R.id.mode_icon)).getDrawable());
    }

    @Test
    public void addedGamesComeFirstAndStayAfterARestart() throws Exception {
        installGame("com.game.alpha", "Alpha", 1000);
        installGame("com.game.beta", "Beta", 2000);
        installGame("com.game.gamma", "Gamma", 3000);
        // Gamma is stored already, so AddApps lists only Alpha and Beta.
        prefs().edit().putString("apps", "{\"apps\":[{\"package_name\":\"com.game.gamma\"}]}").commit();
        ActivityController<MainActivity> mainController = startMainController();
        MainActivity main = mainController.get();
        GridView grid = main.findViewById(R.id.grid);
        // With one stored game, position 1 is the "Add games" cell.
        grid.performItemClick(cell(grid, 1), 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddApps.class.getName(), next.getComponent().getClassName());

        AddApps add = loadAddApps();
        assertEquals(Arrays.asList("Alpha", "Beta"), listTitles(add.lv));
        for (int i = 0; i < 2; i++) {
            ((CheckBox) add.lv.getAdapter().getView(i, null, add.lv).findViewById(R.id.checkBox)).performClick();
        }
        add.btn_add.performClick();
        // A pause and resume of the first activity follows the add. A new MainActivity then shows
        // the order read back from storage: the added games before Gamma.
        mainController.pause().resume();

        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma", "Add games", "App store"), gridTitles(startMain()));
    }

    @Test
    public void sortsByNameRecentAndInstalledThroughThePopup() throws Exception {
        installGame("com.game.zulu", "Zulu", 1000);
        // Alpha and Mike share the install time 3000.
        installGame("com.game.alpha", "Alpha", 3000);
        installGame("com.game.mike", "Mike", 3000);
        installGame("com.game.kilo", "Kilo", 2000);
        startMain();
        AddApps add = loadAddApps();
        List<String> byName = Arrays.asList("Alpha", "Kilo", "Mike", "Zulu");
        assertEquals(byName, listTitles(add.lv));
        // Every game's APK is the 3 MB temp file, so the name sort shows a size as subtitle.
        assertEquals("3.00 MB", subtitle(add.lv, 0));

        // Same install time for Alpha and Mike: each still shows once, newest first.
        pickSort(add, R.id.sort_installed);
        assertEquals("Installed", add.sort_title.getText().toString());
        List<String> installed = listTitles(add.lv);
        // Newest first: Alpha and Mike, both 3000, in either order, then Kilo (2000), then Zulu
        // (1000); so only positions 2 and 3 are fixed.
        assertEquals(Arrays.asList("Kilo", "Zulu"), installed.subList(2, 4));
        assertEquals(4, installed.stream().distinct().count());
        // The installed sort's subtitle is not the size.
        assertFalse(subtitle(add.lv, 0).contains("MB"));

        // No game runs, so the recent sort keeps the load order: each game once.
        pickSort(add, R.id.sort_recent);
        // A sorted copy is compared, since the recent order itself is not asserted.
        assertEquals(byName, new ArrayList<>(listTitles(add.lv)).stream().sorted().toList());

        pickSort(add, R.id.sort_name);
        assertEquals(byName, listTitles(add.lv));
    }

    @Test
    public void sortOpensOnlyOnceTheAppsAreLoaded() {
        installGame("com.game.alpha", "Alpha", 1000);
        startMain();
        // AsyncTask work waits in this executor until runAll, so the load is still pending when
        // sort_ll is clicked; no popup appears then.
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        AddApps add = Robolectric.buildActivity(AddApps.class).setup().get();
        add.findViewById(R.id.sort_ll).performClick();
        assertNull(shadowOf(add.getApplication()).getLatestPopupWindow());

        // runAll finishes the load, and the idle delivers its result on the main looper before the
        // popup is opened.
        loader.runAll();
        ShadowLooper.idleMainLooper();
        pickSort(add, R.id.sort_installed);
        assertEquals(Arrays.asList("Alpha"), listTitles(add.lv));
    }

    private AddApps loadAddApps() throws InterruptedException {
        AddApps add = Robolectric.buildActivity(AddApps.class).setup().get();
        // The add button becomes visible once the load is done.
        waitFor(() -> add.btn_add.getVisibility() == View.VISIBLE);
        return add;
    }

    private static void pickSort(AddApps add, int sortId) {
        add.findViewById(R.id.sort_ll).performClick();
        // The popup that the sort_ll click just showed.
        PopupWindow popup = shadowOf(add.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(sortId).performClick();
    }

    /**
     * Reads each row through a fresh adapter view, so rows off screen are included.
     */
    private static List<String> listTitles(ListView lv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            titles.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    private static String subtitle(ListView lv, int position) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.subtitle)).getText().toString();
    }
}
