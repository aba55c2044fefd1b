/*
 * Tests for tapping a game cell. tap clicks a grid position and returns the boost fragment put in
 * boost_container, and launched waits until the app starts an activity. Between the two, the tests
 * check the boost screen and read back, through Robolectric's shadows, the settings the game's
 * mode wrote: mobile data, Bluetooth, brightness, rotation, sync and ringer.
 */
package apps.ignisamerica.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.ImageView;

import apps.ignisamerica.gamebooster.controller.activity.MainActivity;
import apps.ignisamerica.gamebooster.controller.fragment.BoostFragment;

import org.junit.Test;

/** Tapping a game runs the boost screen, applies the game's mode and launches the game. */
public class BoostTest extends AppTestBase {
    private final ContentResolver cr = context.getContentResolver();
    private final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    @Test
    public void tappedGameIsBoostedGetsItsModeAndIsLaunched() throws Exception {
        installGame("com.game.alpha", "Alpha", 1000);
        // No "modes" key is stored, so mode 2 comes from the app's built-in modes.
        prefs().edit().putString("apps", "{\"apps\":[{\"package_name\":\"com.game.alpha\",\"mode_id\":2}]}").commit();
        // Each setting starts opposite to what the mode sets, so the later assertions prove that
        // applying the mode changed it.
        BluetoothAdapter.getDefaultAdapter().enable();
        telephony.setDataEnabled(false);
        ContentResolver.setMasterSyncAutomatically(false);
        MainActivity main = startMain();

        BoostFragment boost = tap(main, 0);
        // assertSame: the boost icon holds the very drawable of the game's thumb.
        assertSame(MainActivity.added_apps.get(0).thumb, ((ImageView) boost.getView().findViewById(R.id.boost_icon)).getDrawable());
        // the grow's target: the boost screen's full height, its 200dp wheel and 48dp padding
        boost.expand(boost.getView(), MainActivity.cover_fl);
        // 200 + 2 × 48 = 296 dp, so at density 1.5 the height is 444 px.
        assertEquals(Math.round(296 * context.getResources().getDisplayMetrics().density), boost.getView().getMeasuredHeight());
        Intent launched = launched(main);

        // progress has reached 361 by the time the game is launched.
        assertEquals(361, boost.progress);
        // Once the game is launched, boost_container holds no fragment.
        assertNull(main.getFragmentManager().findFragmentById(R.id.boost_container));
        assertEquals("com.game.alpha", launched.getComponent().getPackageName());
        // the built-in "Quiet" mode
        assertTrue(telephony.isDataEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(1, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }

    @Test
    public void eachSettingFollowsTheModeAndAGameWithoutModeChangesNothing() throws Exception {
        installGame("com.game.alpha", "Alpha", 1000);
        installGame("com.game.beta", "Beta", 2000);
        installGame("com.game.gamma", "Gamma", 3000);
        // Two custom modes that set every field: Low (autobrightness 2, sound 0) and Loud
        // (autobrightness 1, sound 2). Gamma's entry has no mode_id. The assertions tie Low to
        // manual brightness 40 and the normal ringer, and Loud to brightness 255 and vibrate.
        prefs().edit().putString("modes", "{\"modes\":["
                + mode(0, "Low", ",\"mobiledata\":false,\"bluetooth\":false,\"autobrightness\":2,\"screenrotation\":false,\"autosync\":false,\"sound\":0") + ","
                + mode(1, "Loud", ",\"mobiledata\":true,\"bluetooth\":true,\"autobrightness\":1,\"screenrotation\":true,\"autosync\":true,\"sound\":2") + "]}")
                .putString("apps", "{\"apps\":[{\"package_name\":\"com.game.alpha\",\"mode_id\":0},"
                + "{\"package_name\":\"com.game.beta\",\"mode_id\":1},{\"package_name\":\"com.game.gamma\"}]}").commit();
        MainActivity main = startMain();

        tap(main, 0);
        launched(main);
        // Alpha's Low mode applies.
        assertFalse(telephony.isDataEnabled());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(40, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        tap(main, 1);
        launched(main);
        // Beta's Loud mode applies.
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

        // The ringer is reset so the next assertion shows that Gamma's launch left it alone.
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        tap(main, 2);
        assertEquals("com.game.gamma", launched(main).getComponent().getPackageName());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // Brightness still holds Beta's 255, so Gamma's launch did not touch it.
        assertEquals(255, Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS));
    }

    /**
     * Idling after the click runs the fragment transaction. The boost fragment lives in the
     * platform fragment manager, not the support one.
     */
    private static BoostFragment tap(MainActivity main, int position) {
        GridView grid = main.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, 0);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return (BoostFragment) main.getFragmentManager().findFragmentById(R.id.boost_container);
    }

    private static Intent launched(MainActivity main) throws InterruptedException {
        // peek leaves the intent queued and getNext then removes it, so the next call waits for a
        // new start.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }
}
