package apps.ignisamerica.gamebooster.controller.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens: a support FragmentActivity, so the support dialogs (the review dialog
 * and the app store) can be shown from them.
 */
public class BaseActivity extends FragmentActivity {
}
