/*
 * Builds a store details URI from the running app's package name; the lookup throws
 * NameNotFoundException if the package can't be found.
 */
package apps.ignisamerica.ignisamerica_review_dialog.model.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CommonUtil {

    /**
     * The store page of the installed package.
     */
    public static String getStoreDirectLink(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        return "market://details?id=" + packageName;
    }
}
