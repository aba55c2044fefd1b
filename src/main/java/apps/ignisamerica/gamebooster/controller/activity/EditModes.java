package apps.ignisamerica.gamebooster.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.adapter.ModeAdapter;
import apps.ignisamerica.gamebooster.model.entity.AppObject;
import apps.ignisamerica.gamebooster.model.entity.ModeObject;
import apps.ignisamerica.gamebooster.model.parser.JSON;

import java.util.ArrayList;

/**
 * The list of modes: the three built-in ones, the custom ones, then the closing "add mode" entry.
 * An entry opens AddModes to edit that mode, the closing one to create a mode; delete mode removes
 * the checked custom modes.
 */
public class EditModes extends BaseActivity {
    /**
     * Shared with MainActivity, which fills it in LoadModes. The last entry is always the "add
     * mode" entry, and the first three are never deleted.
     */
    public static ArrayList<ModeObject> modes = new ArrayList<>();
    public static Boolean edit_mode = false;
    public static int selected_index;
    public static ModeObject select_edit_mode;

    private ListView lv;
    private Boolean delete_mode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_modes);
        ((TextView) findViewById(R.id.activity_title)).setTypeface(MainActivity.Octopus);

        lv = (ListView) findViewById(R.id.mode_list);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the closing entry leaves edit_mode false, so AddModes creates a mode; any
                // other position edits the mode at that index.
                edit_mode = position != modes.size() - 1;
                if (edit_mode) {
                    selected_index = position;
                    select_edit_mode = modes.get(position);
                }
                startActivity(new Intent(EditModes.this, AddModes.class));
            }
        });
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap only shows the check boxes; the second deletes the checked modes
                // and leaves delete mode.
                if (delete_mode) {
                    DeleteCheckedModes();
                }
                ShowModes(!delete_mode);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // AddModes changes the modes in place: store them and show them again.
        SaveModes();
        ShowModes(false);
    }

    public static void NewMode(ModeObject mode) {
        // Inserted before the closing "add mode" entry so that it stays last.
        modes.add(modes.size() - 1, mode);
    }

    private void ShowModes(boolean delete) {
        delete_mode = delete;
        lv.setAdapter(new ModeAdapter(this, modes, delete));
    }

    /**
     * Removes the checked custom modes; the games that had one of them lose their mode.
     */
    private void DeleteCheckedModes() {
        // Runs backward so a removal doesn't shift the indexes still to visit. It skips the
        // closing entry and indexes 0 to 2. With 6 entries, i is 4, then 3.
        for (int i = modes.size() - 2; i > 2; i--) {
            if (modes.get(i).checked) {
                ModeObject removed = modes.remove(i);
                for (AppObject app : MainActivity.added_apps) {
                    // Compared by identity: only the games holding this very object lose their
                    // mode.
                    if (app.mode == removed) {
                        app.mode = null;
                    }
                }
            }
        }
        SaveModes();
        MainActivity.mainActivity.SaveApps();
    }

    private void SaveModes() {
        JSON json = new JSON();
        // The closing entry is left out because LoadModes appends it again.
        json.modes = new ArrayList<>(modes.subList(0, modes.size() - 1));
        MainActivity.mainActivity.editor.putString("modes", json.PrepareModesJSON()).commit();
    }
}
