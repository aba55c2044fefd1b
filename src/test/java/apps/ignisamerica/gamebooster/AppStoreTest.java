/*
 * Tests for the app store screen. Each test serves a promotions JSON through the base class's
 * local server, starts MainActivity, and opens the store from the main grid's last cell. It then
 * waits for the background fetch to fill the list, and checks the app cells, their colours, the
 * intents their clicks start and the featured pager. The second test swaps the served body and
 * reopens the store, so the second fetch reads the new body.
 */
package apps.ignisamerica.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.controller.activity.MainActivity;
import apps.ignisamerica.gamebooster.controller.fragment.AppStoreFragment;

import com.brilalor.marketplace.internal.view.AppView;
import com.brilalor.marketplace.internal.view.AutoPagerView;
import com.brilalor.marketplace.internal.view.FeaturedAppView;
import com.brilalor.marketplace.internal.view.RoundCornersImageView;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/** The app store screen filled from the served promotions JSON. */
public class AppStoreTest extends AppTestBase {
    private static final String PROMOTIONS = "/game_booster/promotions.json";

    private static String app(String name) {
        return "{\"title\":\"" + name + "\",\"description\":\"About " + name + "\",\"download_url\":\"market://details?id=com."
                + name + "\",\"icon_url\":\"http://notify.example/img/" + name + ".png\",\"banner_url\":\"http://notify.example/img/"
                + name + ".png\",\"hot\":true}";
    }

    @Test
    public void storeShowsFeaturedPagesAndAppsWithTheirColoursAndOpensTheirUris() throws Exception {
        // Three trending and two normal apps. The colours are six hex digits without alpha, and
        // the assertions below expect them shown as Color.RED and Color.GREEN.
        serve(PROMOTIONS, "{\"trending_applications\":[" + app("Racer") + "," + app("Flyer") + "," + app("Miner") + "],"
                + "\"normal_applications\":[" + app("Puzzle") + "," + app("Chess") + "],"
                + "\"app_title_color\":\"FF0000\",\"app_promotion_text_color\":\"00FF00\"}");
        // Only Flyer's image is served, as a real 8x8 PNG; every other image path answers 404, so
        // the final wait shows that a served banner reaches its featured view.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        served.put("/img/Flyer.png", png.toByteArray());
        MainActivity main = startMain();
        View store = openStore(main);
        GridView list = store.findViewById(R.id.lv_marketplace);
        waitFor(() -> list.getAdapter().getCount() > 0);

        // one empty cell above the header's column, then the apps
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the first normal app; position 0 is the empty cell.
        AppView puzzle = (AppView) list.getAdapter().getView(1, null, list);
        TextView title = puzzle.findViewById(R.id.app_title);
        assertEquals("Puzzle", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals(Color.GREEN, ((TextView) puzzle.findViewById(R.id.app_description)).getCurrentTextColor());
        assertEquals(View.VISIBLE, puzzle.findViewById(R.id.app_label).getVisibility());
        puzzle.findViewById(R.id.app_download).performClick();
        // Clicking download starts an activity whose data is the app's download_url.
        assertEquals("market://details?id=com.Puzzle", shadowOf(main).getNextStartedActivity().getDataString());
        // a loaded icon replaces any drawable the icon view had
        RoundCornersImageView icon = puzzle.findViewById(R.id.app_icon);
        icon.setImageDrawable(new ColorDrawable(Color.GRAY));
        icon.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertNull(icon.getDrawable());

        // three featured apps at two a page: the last page is padded with an empty view
        AutoPagerView pager = store.findViewById(R.id.mp__featured_header_pager);
        // Two apps a page: three featured apps need two pages.
        assertEquals(2, pager.getAdapter().getCount());
        waitFor(() -> pager.getChildCount() == 2);
        ViewGroup first = (ViewGroup) pager.getChildAt(0);
        ViewGroup last = (ViewGroup) pager.getChildAt(1);
        assertEquals(2, last.getChildCount());
        // The padding view in the last page starts nothing when clicked.
        last.getChildAt(1).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        last.getChildAt(0).performClick();
        assertEquals("market://details?id=com.Miner", shadowOf(main).getNextStartedActivity().getDataString());
        FeaturedAppView flyer = (FeaturedAppView) first.getChildAt(1);
        // Flyer is the second app of the first page; its drawable only appears once the served
        // image has loaded.
        waitFor(() -> flyer.getDrawable() != null);
    }

    @Test
    public void missingListsAndColoursLeaveTheirPartEmptyOrAsItWas() throws Exception {
        serve(PROMOTIONS, "{\"normal_applications\":[" + app("Puzzle") + "]}");
        MainActivity main = startMain();
        View store = openStore(main);
        GridView list = store.findViewById(R.id.lv_marketplace);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // Without a trending list, the view two levels above the pager is hidden.
        assertEquals(View.GONE, ((View) store.findViewById(R.id.mp__featured_header_pager).getParent().getParent()).getVisibility());
        TextView title = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.app_title);
        // Without app_title_color the title keeps the colour the layout gives it.
        assertEquals(Color.parseColor("#212121"), title.getCurrentTextColor());

        // Replacing the body means the reopened store gets one trending app and no normal apps.
        serve(PROMOTIONS, "{\"trending_applications\":[" + app("Racer") + "]}");
        ((AppStoreFragment) main.getSupportFragmentManager().findFragmentByTag("app_store")).dismiss();
        store = openStore(main);
        AutoPagerView pager = store.findViewById(R.id.mp__featured_header_pager);
        waitFor(() -> pager.getAdapter().getCount() == 1);
        // With no normal apps the grid stays empty and the pb_list_empty view is visible.
        assertEquals(0, ((GridView) store.findViewById(R.id.lv_marketplace)).getAdapter().getCount());
        assertEquals(View.VISIBLE, store.findViewById(R.id.pb_list_empty).getVisibility());
    }

    /**
     * Clicks the main grid's last cell, then idles the main looper so the fragment transaction
     * commits before the fragment's view is read.
     */
    private static View openStore(MainActivity main) {
        GridView grid = main.findViewById(R.id.grid);
        int position = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(position), position, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View store = main.getSupportFragmentManager().findFragmentByTag("app_store").getView();
        assertNotNull(store);
        return store;
    }
}
