/*
 * Tests for modes: the list in EditModes, AddModes for new and existing modes, deleting modes, and
 * giving checked games a mode. Clicking an entry in EditModes starts AddModes, built here from the
 * started intent; saving changes the static EditModes.modes and MainActivity.added_apps. Each test
 * checks those lists after the change and again after a new MainActivity, which reads them back
 * from preferences.
 */
package apps.ignisamerica.gamebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.ToggleButton;

import apps.ignisamerica.gamebooster.controller.activity.AddModes;
import apps.ignisamerica.gamebooster.controller.activity.EditModes;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;
import apps.ignisamerica.gamebooster.model.entity.ModeObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The modes list, adding, editing and deleting modes, and giving games a mode. */
public class ModesTest extends AppTestBase {

    @Test
    public void createsNamedModesAndFreeCustomNamesThatStayAfterARestart() {
        MainActivity main = startMain();
        main.findViewById(R.id.btn_modes).performClick();
        // Robolectric only records started activities, so EditModes is built by the test.
        assertEquals(EditModes.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ActivityController<EditModes> edit = Robolectric.buildActivity(EditModes.class).setup();

        // With the three built-in modes, position 3 is the trailing "Add mode" entry; each save
        // pushes it down one, hence positions 4 and 5 next.
        AddModes add = openMode(edit, 3);
        add.te_name.setText("Race");
        ((RadioButton) add.findViewById(R.id.radio_green)).performClick();
        ListView toggles = add.findViewById(R.id.toggle_list);
        ((ToggleButton) toggles.getAdapter().getView(1, null, toggles).findViewById(R.id.toggle_button)).performClick();
        add.btn_save.performClick();
        // Saving without a name gives "Custom 1", then "Custom 2".
        openMode(edit, 4).btn_save.performClick();
        openMode(edit, 5).btn_save.performClick();
        edit.pause().resume();

        startMain();
        assertEquals(Arrays.asList("Boost", "Battery saver", "Quiet", "Race", "Custom 1", "Custom 2", "Add mode"), modeTitles());
        ModeObject race = EditModes.modes.get(3);
        assertEquals(R.drawable.icon_green, race.icon_id);
        assertEquals(R.drawable.applymode_green, race.logo_id);
        assertFalse(race.bluetooth);
        assertTrue(race.mobiledata);
        // New modes take ids that follow the built-in 0 to 2.
        assertEquals(Arrays.asList(3, 4, 5), Arrays.asList(race.id, EditModes.modes.get(4).id, EditModes.modes.get(5).id));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void editingAModeUpdatesTheGamesThatUseIt() {
        installGame("com.game.alpha", "Alpha", 1000);
        prefs().edit().putString("apps", "{\"apps\":[{\"package_name\":\"com.game.alpha\",\"mode_id\":0}]}").commit();
        startMain();
        ActivityController<EditModes> edit = Robolectric.buildActivity(EditModes.class).setup();

        AddModes add = openMode(edit, 0);
        assertEquals("Boost", add.te_name.getText().toString());
        assertTrue(((RadioButton) add.findViewById(R.id.radio_blue)).isChecked());
        add.te_name.setText("Turbo");
        // rows built again after a change keep the user's toggle and sound
        ListView toggles = add.findViewById(R.id.toggle_list);
        toggles.getChildAt(0).findViewById(R.id.toggle_button).performClick();
        ((Spinner) toggles.getChildAt(5).findViewById(R.id.spinner)).setSelection(2);
        // Each idle lets the change run before the next step; the second idle relays out the rows
        // that notifyDataSetChanged rebuilt.
        ShadowLooper.idleMainLooper();
        ((BaseAdapter) toggles.getAdapter()).notifyDataSetChanged();
        ShadowLooper.idleMainLooper();
        assertTrue(((ToggleButton) toggles.getChildAt(0).findViewById(R.id.toggle_button)).isChecked());
        add.btn_save.performClick();
        // The assertions tie row 0's toggle to mobiledata and row 5's spinner to sound.
        assertTrue(EditModes.modes.get(0).mobiledata);
        assertEquals(2, EditModes.modes.get(0).sound);
        // The game that uses mode 0 shows the new title right after the save, before any restart.
        assertEquals("Turbo", MainActivity.added_apps.get(0).mode.title);
        edit.pause().resume();

        startMain();
        assertEquals("Turbo", MainActivity.added_apps.get(0).mode.title);
        assertEquals("Turbo", EditModes.modes.get(0).title);
    }

    @Test
    public void deleteModeRemovesOnlyCheckedCustomModes() {
        installGame("com.game.alpha", "Alpha", 1000);
        // Five stored modes, the last two custom; Alpha uses mode 3, "Mine".
        prefs().edit().putString("modes", "{\"modes\":[" + mode(0, "Boost", "") + "," + mode(1, "Battery saver", "") + ","
                + mode(2, "Quiet", "") + "," + mode(3, "Mine", "") + "," + mode(4, "Keep", "") + "]}")
                .putString("apps", "{\"apps\":[{\"package_name\":\"com.game.alpha\",\"mode_id\":3}]}").commit();
        startMain();
        assertEquals("Mine", MainActivity.added_apps.get(0).mode.title);
        EditModes edit = Robolectric.buildActivity(EditModes.class).setup().get();
        ListView list = edit.findViewById(R.id.mode_list);
        Button delete = edit.findViewById(R.id.btn_delete);

        // The first click shows checkboxes, but a built-in row such as position 2 keeps its own
        // invisible; the second click deletes what is checked.
        delete.performClick();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.checkBox).getVisibility());
        list.getAdapter().getView(3, null, list).findViewById(R.id.checkBox).performClick();
        assertTrue(((CheckBox) list.getAdapter().getView(3, null, list).findViewById(R.id.checkBox)).isChecked());
        delete.performClick();

        assertEquals(5, list.getAdapter().getCount());
        // Position 3 now holds "Keep", whose checkbox is hidden again once deletion is done.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.checkBox).getVisibility());
        // The game that used the deleted mode is left without a mode, and stays so after a
        // restart.
        assertNull(MainActivity.added_apps.get(0).mode);
        startMain();
        assertEquals(Arrays.asList("Boost", "Battery saver", "Quiet", "Keep", "Add mode"), modeTitles());
        assertNull(MainActivity.added_apps.get(0).mode);
    }

    @Test
    public void checkedGamesGetThePickedModeAndKeepIt() {
        installGame("com.game.alpha", "Alpha", 1000);
        installGame("com.game.beta", "Beta", 2000);
        installGame("com.game.gamma", "Gamma", 3000);
        prefs().edit().putString("apps", "{\"apps\":[{\"package_name\":\"com.game.alpha\"},"
                + "{\"package_name\":\"com.game.beta\"},{\"package_name\":\"com.game.gamma\"}]}").commit();
        MainActivity main = startMain();
        GridView grid = main.findViewById(R.id.grid);
        Button apply = main.findViewById(R.id.btn_apply);

        main.findViewById(R.id.btn_edit).performClick();
        // In edit mode the grid shows only the three games, without the fixed cells.
        assertEquals(3, grid.getAdapter().getCount());
        assertFalse(apply.isEnabled());
        View[] cells = {cell(grid, 0), cell(grid, 1), cell(grid, 2)};
        // Clicks 0, 1, 2, 2: the second click on 2 unchecks it, leaving two checked. The cell
        // views are taken once and reused.
        for (int position : new int[] {0, 1, 2, 2}) {
            grid.performItemClick(cells[position], position, 0);
        }
        assertEquals(2, MainActivity.checked_total_apps);
        assertTrue(((CheckBox) cell(grid, 0).findViewById(R.id.checkBox)).isChecked());
        assertTrue(apply.isEnabled());
        apply.performClick();
        // Item 2 of the dialog is "Quiet", the third mode; afterwards the grid has its fixed cells
        // again.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(5, grid.getAdapter().getCount());

        main = startMain();
        grid = main.findViewById(R.id.grid);
        assertEquals("Quiet", MainActivity.added_apps.get(0).mode.title);
        assertEquals("Quiet", MainActivity.added_apps.get(1).mode.title);
        // Gamma was unchecked, so it keeps no mode.
        assertNull(MainActivity.added_apps.get(2).mode);
        assertNotNull(((ImageView) cell(grid, 1).findViewById(R.id.mode_icon)).getDrawable());
    }

    /** Clicks the entry of the modes list and opens the AddModes screen it starts. */
    private static AddModes openMode(ActivityController<EditModes> edit, int position) {
        ListView list = edit.get().findViewById(R.id.mode_list);
        // The click passes a null view and only the position matters; AddModes is then built from
        // the started intent, so it gets that intent's extras.
        list.performItemClick(null, position, 0);
        return Robolectric.buildActivity(AddModes.class, shadowOf(edit.get()).getNextStartedActivity()).setup().get();
    }

    private static List<String> modeTitles() {
        List<String> titles = new ArrayList<>();
        // Reads the static list that EditModes holds, so this only reflects modes already loaded.
        for (ModeObject mode : EditModes.modes) {
            titles.add(mode.title);
        }
        return titles;
    }
}
