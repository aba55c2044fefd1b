/*
 * Checks how MainActivity acts on the JSON served at NOTIFY. The app copies appstore_notify and
 * interstitial_count into static fields of MainActivity, picks the store cell's icon from
 * app_notify and creates an interstitial only on some launches. Each test sets those statics first
 * because static fields outlive every activity and every test in the class. The launch helper ties
 * each step to the launch_count preference, so its argument is the running number of launches
 * within the test.
 */
package apps.ignisamerica.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;

import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import org.junit.Test;

/** The remote notify settings mark the app-store cell and time the interstitials. */
public class NotifyTest extends AppTestBase {
    /**
     * Path that serve answers and that requested records; the second test checks that it is absent
     * from requested.
     */
    private static final String NOTIFY = "/game_booster/notify.json";

    @Test
    public void servedSettingsMarkTheStoreAndTimeTheInterstitials() throws Exception {
        // Starting both at 0 proves that the asserted 1 and 2 come from the served JSON.
        MainActivity.app_notify = 0;
        MainActivity.interstitial_count = 0;
        serve(NOTIFY, "{\"appstore_notify\":1,\"interstitial_count\":2}");

        MainActivity first = launch(1);
        assertEquals(1, MainActivity.app_notify);
        assertEquals(2, MainActivity.interstitial_count);
        assertEquals(R.drawable.app_store_new, storeIcon(first));
        // With interstitial_count 2, launch 1 gets no interstitial and launch 2 gets one.
        assertNull(first.interstitial);
        assertNotNull(launch(2).interstitial);

        // Only appstore_notify changes, so launch 3 gets the plain icon; with the count still 2,
        // it gets no interstitial either.
        serve(NOTIFY, "{\"appstore_notify\":0,\"interstitial_count\":2}");
        MainActivity third = launch(3);
        assertEquals(R.drawable.app_store, storeIcon(third));
        assertNull(third.interstitial);
    }

    @Test
    public void badJsonOrNoNetworkKeepTheEarlierValues() throws Exception {
        // Preset to values the served JSON would replace, so any unchanged value shows that the
        // reply was not applied.
        MainActivity.app_notify = 1;
        MainActivity.interstitial_count = 3;
        // The JSON is truncated and cannot be parsed, so the preset 1 and 3 must survive.
        serve(NOTIFY, "{\"appstore_notify\":0,");
        assertEquals(R.drawable.app_store_new, storeIcon(launch(1)));
        assertEquals(3, MainActivity.interstitial_count);

        serve(NOTIFY, "{\"appstore_notify\":0,\"interstitial_count\":5}");
        // With no active network the app must not fetch at all; clearing requested first makes the
        // check below see only launch 2.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        requested.clear();
        launch(2);
        assertEquals(1, MainActivity.app_notify);
        assertEquals(3, MainActivity.interstitial_count);
        assertFalse(requested.contains(NOTIFY));
    }

    /** Starts the app and waits until the notify settings have been acted on for this launch. */
    private MainActivity launch(int launch) throws InterruptedException {
        MainActivity main = startMain();
        waitFor(() -> prefs().getInt("launch_count", 0) == launch);
        return main;
    }

    /**
     * The grid's last cell is taken as the store cell; getCreatedFromResId returns the drawable
     * resource the icon was loaded from, which is compared with the R.drawable ids.
     */
    private static int storeIcon(MainActivity main) {
        GridView grid = main.findViewById(R.id.grid);
        ImageView icon = cell(grid, grid.getAdapter().getCount() - 1).findViewById(R.id.image);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
