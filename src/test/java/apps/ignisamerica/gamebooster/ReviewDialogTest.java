/*
 * Counts launches through startMain and looks for a fragment tagged "review" after each one. The
 * dialog appears on launch 4. Later lets it come back after three more plain launches, while Never
 * and Review keep it away for the eight and four launches checked.
 */
package apps.ignisamerica.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.controller.activity.MainActivity;
import apps.ignisamerica.ignisamerica_review_dialog.controller.dialog.ReviewDialog;

import org.junit.Test;

/** The review dialog on every 4th launch, until Never or Review. */
public class ReviewDialogTest extends AppTestBase {

    @Test
    public void showsOnEveryFourthLaunchLaterKeepsItNeverStopsIt() {
        // Launches 1 to 3 show no dialog, and the fourth startMain must show it.
        launchWithoutDialog(3);
        Dialog dialog = review(startMain());
        assertTrue(((TextView) dialog.findViewById(R.id.text_title)).getText().toString().contains("Game Booster"));
        // After Later, the cycle restarts: three plain launches, then the dialog again.
        dialog.findViewById(R.id.button_later).performClick();
        launchWithoutDialog(3);
        review(startMain()).findViewById(R.id.button_never).performClick();
        // Eight launches, two full cycles of four, prove that Never stopped the dialog.
        launchWithoutDialog(8);
    }

    @Test
    public void reviewOpensTheStorePageAndStopsIt() {
        launchWithoutDialog(3);
        MainActivity main = startMain();
        review(main).findViewById(R.id.button_review).performClick();
        // Review starts a view intent on the market URI of this package, and Robolectric records
        // it as the next started activity.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=apps.ignisamerica.gamebooster", store.getDataString());
        // One full cycle of four plain launches shows that Review also stopped it.
        launchWithoutDialog(4);
    }

    private void launchWithoutDialog(int launches) {
        for (int i = 0; i < launches; i++) {
            assertNull(startMain().getSupportFragmentManager().findFragmentByTag("review"));
        }
    }

    /**
     * If no fragment has the tag, the cast of null passes and getDialog throws a
     * NullPointerException, failing the test.
     */
    private static Dialog review(MainActivity main) {
        return ((ReviewDialog) main.getSupportFragmentManager().findFragmentByTag("review")).getDialog();
    }
}
