package apps.ignisamerica.ignisamerica_review_dialog.model.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The review dialog's own preferences: how many launches were counted, and whether the dialog may
 * still show (true until the user picks Never or Review).
 */
public class ReviewDialogPrefManager {
    /**
     * A separate file from the app's own "gamebooster" preferences, so this launch_count is
     * independent of the interstitial counter.
     */
    private static final String PREF_NAME = "review_dialog";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_IS_ALLOW_SHOW = "is_allow_show_review_dialog";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getLaunchCount(SharedPreferences pref) {
        return pref.getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * Only puts the value into the editor; the caller must commit or apply.
     */
    public static void setLaunchCount(SharedPreferences.Editor editor, int launchCount) {
        editor.putInt(KEY_LAUNCH_COUNT, launchCount);
    }

    public static boolean getIsAllowShowReviewDialog(SharedPreferences pref) {
        // Defaults to true, so a fresh install may show the dialog.
        return pref.getBoolean(KEY_IS_ALLOW_SHOW, true);
    }

    public static void setIsAllowShowReviewDialog(SharedPreferences.Editor editor, boolean isAllowShow) {
        editor.putBoolean(KEY_IS_ALLOW_SHOW, isAllowShow);
    }
}
