/*
 * Keeps the user's games and their modes in static lists stored as JSON in the "gamebooster"
 * preferences, and shows the games in a grid whose last two cells open AddApps and the app store.
 * Tapping a game boosts it: a boost fragment is added, its progress is polled, and once the wheel
 * is full the game's mode is written to the device settings and the game is launched. In edit mode
 * games are checked and given one mode together. EditModes shares the lists and reaches the editor
 * and SaveApps through mainActivity; onResume writes back what other screens changed.
 */
package apps.ignisamerica.gamebooster.controller.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.adapter.GridAdapter;
import apps.ignisamerica.gamebooster.controller.fragment.AppStoreFragment;
import apps.ignisamerica.gamebooster.controller.fragment.BoostFragment;
import apps.ignisamerica.gamebooster.model.entity.AppObject;
import apps.ignisamerica.gamebooster.model.entity.ModeObject;
import apps.ignisamerica.gamebooster.model.parser.JSON;
import apps.ignisamerica.gamebooster.model.utils.JsonLoading;
import apps.ignisamerica.ignisamerica_review_dialog.controller.dialog.ReviewDialog;

import com.mopub.mobileads.MoPubInterstitial;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The start screen: a grid of the added games closed by the "add games" and "app store" cells.
 * Tapping a game boosts it: the boost screen runs, the game's mode is applied and the game starts.
 */
public class MainActivity extends BaseActivity implements MoPubInterstitial.InterstitialAdListener {
    /**
     * Set in onCreate; EditModes uses it for the preferences editor and SaveApps, so it must be
     * set before that screen opens.
     */
    public static MainActivity mainActivity;
    public static Typeface Octopus;
    public static Typeface Aleiron;
    /**
     * The stored games, then the "add games" cell at size-2 and the "app store" cell at size-1.
     */
    public static ArrayList<AppObject> added_apps = new ArrayList<>();
    /**
     * Reset to 0 by SetEditMode; checkCheckedApps enables the apply button only while it is above
     * 0.
     */
    public static int checked_total_apps = 0;
    /**
     * Boost sets this to the tapped cell, and the next field to the game's icon, before it adds
     * the boost fragment.
     */
    public static View cover_fl;
    public static Drawable boosted_app_icon;
    // Remote notify settings; they keep their values when the notify JSON can't be read.
    public static int app_notify = 0;
    /**
     * A value n loads an interstitial on every nth launch; 0 turns them off. With 4, launches 4, 8
     * and 12 load one.
     */
    public static int interstitial_count = 0;

    public SharedPreferences.Editor editor;
    public MoPubInterstitial interstitial;

    private SharedPreferences prefs;
    private GridView grid;
    private Button btn_edit;
    private Button btn_apply;
    private Boolean edit_mode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mainActivity = this;
        Octopus = Typeface.createFromAsset(getAssets(), "fonts/Octopus.ttf");
        Aleiron = Typeface.createFromAsset(getAssets(), "fonts/Aleiron.ttf");
        prefs = getSharedPreferences("gamebooster", MODE_PRIVATE);
        editor = prefs.edit();
        ((TextView) findViewById(R.id.activity_title)).setTypeface(Octopus);

        // Modes load first because LoadApps links each game to a mode by id in EditModes.modes.
        LoadModes();
        LoadApps();

        grid = (GridView) findViewById(R.id.grid);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode every cell only toggles its checkbox, the two closing cells too.
                if (edit_mode) {
                    ((CheckBox) view.findViewById(R.id.checkBox)).toggle();
                } else if (position == added_apps.size() - 2) {
                    startActivity(new Intent(MainActivity.this, AddApps.class));
                } else if (position == added_apps.size() - 1) {
                    new AppStoreFragment().show(getSupportFragmentManager(), "app_store");
                } else {
                    Boost(view, added_apps.get(position));
                }
            }
        });
        findViewById(R.id.btn_modes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, EditModes.class));
            }
        });
        btn_edit = (Button) findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetEditMode(!edit_mode);
            }
        });
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseMode();
            }
        });

        new JsonLoading().loadingAdInfo(this);
        ReviewDialog.newInstance(getString(R.string.app_name)).showFrequency(this, getSupportFragmentManager(), "review");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Games added by AddApps or modes changed by EditModes are stored and shown.
        SaveApps();
        // SetEditMode also rebuilds the grid adapter, which shows the games saved just before.
        SetEditMode(false);
    }

    /**
     * Defaults to 2, the id of the third built-in mode that LoadModes creates.
     */
    public int getMaxIdMode() {
        return prefs.getInt("max_id_mode", 2);
    }

    public void setMaxIdMode(int id) {
        editor.putInt("max_id_mode", id).commit();
    }

    /**
     * The whole list, closing cells included, goes to the JSON helper; commit writes before
     * returning.
     */
    public void SaveApps() {
        JSON json = new JSON();
        json.apps = added_apps;
        editor.putString("apps", json.PrepareAppsJSON()).commit();
    }

    /**
     * The three built-in modes, or the stored ones, then the closing "add mode" entry.
     */
    private void LoadModes() {
        EditModes.modes = new ArrayList<>();
        String[] descs = getResources().getStringArray(R.array.builtin_mode_descs);
        try {
            // With nothing stored, the default gives an empty array, and the built-in modes are
            // made below.
            JSONArray stored = new JSONObject(prefs.getString("modes", "{\"modes\":[]}")).getJSONArray("modes");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject o = stored.getJSONObject(i);
                int id = o.getInt("id");
                // Ids below descs.length take that built-in description and others the custom one:
                // id 1 gets descs[1], while an id past the array gets the custom text.
                ModeObject mo = new ModeObject(o.getString("title"), id < descs.length ? descs[id] : getString(R.string.custom_mode_desc), id);
                mo.logo_id = o.getInt("logo_id");
                mo.icon_id = o.getInt("icon_id");
                mo.small_icon_id = o.getInt("small_icon_id");
                // Missing toggles read as false and missing indexes as 0, which ApplyMode treats
                // as automatic brightness and normal sound.
                mo.mobiledata = o.optBoolean("mobiledata");
                mo.bluetooth = o.optBoolean("bluetooth");
                mo.autobrightness = o.optInt("autobrightness");
                mo.screenrotation = o.optBoolean("screenrotation");
                mo.autosync = o.optBoolean("autosync");
                mo.sound = o.optInt("sound");
                EditModes.modes.add(mo);
            }
        } catch (JSONException e) {
            // A malformed entry ends the reading; modes read before it are kept, and the built-ins
            // are made only if none were.
            e.printStackTrace();
        }
        if (EditModes.modes.isEmpty()) {
            String[] names = getResources().getStringArray(R.array.builtin_mode_names);
            int[][] icons = {{R.drawable.icon_blue, R.drawable.applymode_blue, R.drawable.small_blue},
                    {R.drawable.icon_green, R.drawable.applymode_green, R.drawable.small_green},
                    {R.drawable.icon_pink, R.drawable.applymode_pink, R.drawable.small_pink}};
            // mobile data, bluetooth, screen rotation, auto sync; then brightness and sound indexes
            boolean[][] toggles = {{false, false, false, false}, {false, false, false, false}, {true, false, true, true}};
            int[] brightness = {1, 2, 0};
            int[] sound = {0, 0, 1};
            // Example: the third built-in mode has mobile data, rotation and sync on, bluetooth
            // off, brightness 0 (automatic) and sound 1 (silent).
            for (int i = 0; i < names.length; i++) {
                ModeObject mo = new ModeObject(names[i], descs[i], i);
                mo.icon_id = icons[i][0];
                mo.logo_id = icons[i][1];
                mo.small_icon_id = icons[i][2];
                mo.mobiledata = toggles[i][0];
                mo.bluetooth = toggles[i][1];
                mo.screenrotation = toggles[i][2];
                mo.autosync = toggles[i][3];
                mo.autobrightness = brightness[i];
                mo.sound = sound[i];
                EditModes.modes.add(mo);
            }
        }
        // The closing entry's id is -1, the same as a game's default mode_id; LoadApps's loop
        // stops before it, so such a game gets no mode.
        ModeObject add = new ModeObject(getString(R.string.add_modes), "", -1);
        add.icon_id = R.drawable.icon_add;
        EditModes.modes.add(add);
    }

    /**
     * The stored games that are still installed, then the "add games" and "app store" cells.
     */
    private void LoadApps() {
        added_apps = new ArrayList<>();
        PackageManager pm = getPackageManager();
        try {
            JSONArray stored = new JSONObject(prefs.getString("apps", "{\"apps\":[]}")).getJSONArray("apps");
            for (int i = 0; i < stored.length(); i++) {
                JSONObject o = stored.getJSONObject(i);
                try {
                    // Each game's label and icon come from PackageManager, not from the JSON; a
                    // package that is no longer installed throws here and is left out.
                    ApplicationInfo info = pm.getApplicationInfo(o.getString("package_name"), 0);
                    AppObject ao = new AppObject(pm.getApplicationLabel(info).toString(), pm.getApplicationIcon(info), o.optLong("updated"));
                    ao.package_name = info.packageName;
                    ao.added = o.optLong("added");
                    ao.file_size = o.optString("file_size");
                    ao.installed_date = o.optString("installed_date");
                    int mode_id = o.optInt("mode_id", -1);
                    // The loop has no break, so with duplicate ids the last matching mode wins.
                    for (int j = 0; j < EditModes.modes.size() - 1; j++) {
                        if (EditModes.modes.get(j).id == mode_id) {
                            ao.mode = EditModes.modes.get(j);
                        }
                    }
                    added_apps.add(ao);
                } catch (PackageManager.NameNotFoundException e) {
                    // no longer installed: left out
                }
            }
        } catch (JSONException e) {
            // Malformed JSON ends the reading; games read so far are kept.
            e.printStackTrace();
        }
        // The two closing cells are added whatever was read, so the grid always ends with them.
        added_apps.add(new AppObject(getString(R.string.add_games), getResources().getDrawable(R.drawable.add_games)));
        added_apps.add(new AppObject(getString(R.string.app_store), getResources().getDrawable(R.drawable.app_store)));
    }

    private void SetEditMode(boolean on) {
        edit_mode = on;
        // Checks are cleared both when entering and when leaving edit mode, so each selection
        // starts empty.
        checked_total_apps = 0;
        for (AppObject app : added_apps) {
            app.checked = false;
        }
        btn_edit.setText(on ? R.string.cancel : R.string.set_mode);
        btn_apply.setVisibility(on ? View.VISIBLE : View.GONE);
        checkCheckedApps();
        // A new adapter each time, so edit_mode and the cleared checks reach every cell.
        grid.setAdapter(new GridAdapter(added_apps, edit_mode, this, true));
    }

    /**
     * A mode can be picked only while some games are checked.
     */
    public void checkCheckedApps() {
        btn_apply.setEnabled(checked_total_apps > 0);
    }

    private void ChooseMode() {
        final ArrayList<ModeObject> modes = EditModes.modes;
        // The closing "add mode" entry is left out of the choices.
        String[] titles = new String[modes.size() - 1];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = modes.get(i).title;
        }
        new AlertDialog.Builder(this).setTitle(R.string.choose_mode).setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (AppObject app : added_apps) {
                    if (app.checked) {
                        // which indexes modes directly, since titles hold modes 0 to size-2 in the
                        // same order.
                        app.mode = modes.get(which);
                    }
                }
                // Saved at once, then edit mode ends, which also clears the checks.
                SaveApps();
                SetEditMode(false);
            }
        }).show();
    }

    private void Boost(View cell, final AppObject app) {
        cover_fl = cell;
        boosted_app_icon = app.thumb;
        final BoostFragment boost = new BoostFragment();
        // The platform fragment manager, not the support one, holds the boost fragment in
        // boost_container.
        getFragmentManager().beginTransaction().add(R.id.boost_container, boost).commit();
        // Created on the UI thread, so the polling runnable and the launch below run there.
        final Handler handler = new Handler();
        // The first check runs after boost.Duration ms, then every 100 ms until progress passes
        // 360.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The wheel is full once its progress has passed 360.
                if (boost.progress <= 360) {
                    handler.postDelayed(this, 100);
                    return;
                }
                getFragmentManager().beginTransaction().remove(boost).commit();
                // Games without a mode launch with the device settings unchanged.
                if (app.mode != null) {
                    ApplyMode(app.mode);
                }
                // The launch intent is null when the package has no launcher activity; then only
                // the mode is applied.
                Intent launch = getPackageManager().getLaunchIntentForPackage(app.package_name);
                if (launch != null) {
                    startActivity(launch);
                }
            }
        }, boost.Duration);
    }

    /**
     * Sets the device to what the mode holds: mobile data, bluetooth, brightness (auto, high, low),
     * screen rotation, auto sync and sound (normal, silent, vibrate).
     */
    private void ApplyMode(ModeObject mode) {
        ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).setDataEnabled(mode.mobiledata);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        if (bluetooth != null) {
            if (mode.bluetooth) bluetooth.enable();
            else bluetooth.disable();
        }
        ContentResolver cr = getContentResolver();
        // 0 is automatic; 1 sets manual at 255 and any other value manual at 40, so the first
        // built-in mode (1) gives 255 and the second (2) gives 40.
        if (mode.autobrightness == 0) {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } else {
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, mode.autobrightness == 1 ? 255 : 40);
        }
        Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, mode.screenrotation ? 1 : 0);
        ContentResolver.setMasterSyncAutomatically(mode.autosync);
        // sound indexes this table: 0 normal, 1 silent, 2 vibrate.
        int[] ringer = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_SILENT, AudioManager.RINGER_MODE_VIBRATE};
        ((AudioManager) getSystemService(AUDIO_SERVICE)).setRingerMode(ringer[mode.sound]);
    }

    /**
     * Counts the launches; every interstitial_count-th one loads an interstitial, shown once loaded.
     */
    public void ShowInterstitials() {
        // This count lives in the "gamebooster" preferences, apart from the review dialog's own
        // launch count.
        int launches = prefs.getInt("launch_count", 0) + 1;
        editor.putInt("launch_count", launches).commit();
        // The interstitial_count > 0 test also keeps the modulo from dividing by zero.
        if (interstitial_count > 0 && launches % interstitial_count == 0) {
            interstitial = new MoPubInterstitial(this, "YOUR_MOPUB_AD_UNIT_ID");
            interstitial.setInterstitialAdListener(this);
            interstitial.load();
        }
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial loaded) {
        // Shown as soon as loading ends, with no further check.
        loaded.show();
    }

    /**
     * While the notify settings say there is news, the "app store" cell shows its marked icon.
     */
    public void NotifyApp() {
        // The last list entry is the "app store" cell, added last by LoadApps; an app_notify above
        // 0 swaps in the marked icon.
        added_apps.get(added_apps.size() - 1).thumb = getResources().getDrawable(app_notify > 0 ? R.drawable.app_store_new : R.drawable.app_store);
        ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }
}
