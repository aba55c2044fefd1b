// Replacement for the jp.panda.ilibrary device helper: tells whether a network is connected.
package jp.panda.ilibrary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class GDeviceManager {
    private GDeviceManager() {
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
