/*
 * Edits an existing mode or builds a new one from a name, a colour icon, four on/off toggles and
 * brightness and sound levels. onCreate reads the static state that EditModes sets (edit flag,
 * selected index and mode), prefills the form when editing, and hands the toggle names and values
 * to a ToggleAdapter. The save button either rewrites the selected entry of EditModes.modes in
 * place, repoints the added apps that use it and saves those apps as JSON, or creates a new
 * ModeObject with the next id and passes it to EditModes.NewMode. Both paths then close the
 * activity.
 */
package apps.ignisamerica.gamebooster.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.adapter.ToggleAdapter;
import apps.ignisamerica.gamebooster.model.entity.ModeObject;
import apps.ignisamerica.gamebooster.model.parser.JSON;

import com.flurry.android.FlurryAgent;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.Arrays;

public class AddModes extends BaseActivity {
    /**
     * Set to the running instance in onCreate, so other classes can reach this screen through a
     * static field.
     */
    public static AddModes addModes;
    public MoPubView moPubView;
    /**
     * Four switch states that saving reads by index. The all-true default is what a new mode gets
     * unless the toggle rows change it.
     */
    public Boolean[] Toggles = { true, true, true, true};
    /**
     * Copied from EditModes.edit_mode in onCreate; it picks both the prefill branch and which save
     * path runs.
     */
    public Boolean edit_mode = false;
    public int selected_index;
    public ModeObject select_edit_mode;
    public TextView activity_title;
	public RadioGroup rg_icon;
    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<Boolean> values = new ArrayList<>();
	public EditText te_name;
	public String name;
	public Button btn_save;

	/**
	 * The three drawable ids always change together in the radio listener, so a mode's icon, logo
	 * and small icon share one colour. Orange is used until another colour is checked.
	 */
	public int icon_id = R.drawable.icon_orange;
	public int logo_id = R.drawable.applymode_orange;
	public int small_icon_id = R.drawable.small_orange;
    /**
     * Default levels for a new mode: sound 0 and brightness 1. Editing replaces them only when the
     * stored value is 0, 1 or 2.
     */
    public int sound_value = 0;
    public int bright_value = 1;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_modes);
        addModes = this;
        edit_mode = EditModes.edit_mode;
        activity_title = (TextView) findViewById(R.id.activity_title);
        activity_title.setTypeface(MainActivity.Octopus);
        activity_title.setText(getResources().getString(R.string.add_modes));

        // Ads
        moPubView = (MoPubView) findViewById(R.id.adview);
        moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
        moPubView.loadAd();

		// Name
		te_name = (EditText) findViewById(R.id.et_name);

		// Icon
		rg_icon = (RadioGroup) findViewById(R.id.radio_group);
		// This listener is registered before the edit branch checks a radio button, so that
		// checking the button fires it and loads the mode's icon, logo and small icon ids.
		rg_icon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// Radio buttons listener
			@Override public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.radio_blue: {
						icon_id = R.drawable.icon_blue;
						logo_id = R.drawable.applymode_blue;
						small_icon_id = R.drawable.small_blue;
						break;
					}
					case R.id.radio_green: {
						icon_id = R.drawable.icon_green;
						logo_id = R.drawable.applymode_green;
						small_icon_id = R.drawable.small_green;
						break;
					}
					case R.id.radio_orange: {
						icon_id = R.drawable.icon_orange;
						logo_id = R.drawable.applymode_orange;
						small_icon_id = R.drawable.small_orange;
						break;
					}
					case R.id.radio_pink: {
						icon_id = R.drawable.icon_pink;
						logo_id = R.drawable.applymode_pink;
						small_icon_id = R.drawable.small_pink;
						break;
					}
					case R.id.radio_purple: {
						icon_id = R.drawable.icon_purp;
						logo_id = R.drawable.applymode_purp;
						small_icon_id = R.drawable.small_purp;
						break;
					}
					case R.id.radio_tan: {
						icon_id = R.drawable.icon_tan;
						logo_id = R.drawable.applymode_tan;
						small_icon_id = R.drawable.small_tan;
						break;
					}
					case R.id.radio_tour: {
						icon_id = R.drawable.icon_tour;
						logo_id = R.drawable.applymode_tour;
						small_icon_id = R.drawable.small_tour;
						break;
					}
				}
			}
		});

        // Only in edit mode is values filled, with four entries in the order mobile data,
        // bluetooth, screen rotation and auto sync; a new mode gives the adapter an empty list.
        if (edit_mode){
            selected_index = EditModes.selected_index;
            select_edit_mode = EditModes.select_edit_mode;

            // Name text
            te_name.setText(select_edit_mode.title);
            // values
            if (select_edit_mode.mobiledata){
                values.add(true);
            } else {
                values.add(false);
            }
            if (select_edit_mode.bluetooth){
                values.add(true);
            } else {
                values.add(false);
            }
            if (select_edit_mode.screenrotation){
                values.add(true);
            } else {
                values.add(false);
            }
            if (select_edit_mode.autosync){
                values.add(true);
            } else {
                values.add(false);
            }
            // Because values has exactly four entries, toArray writes them into the existing
            // Toggles array rather than making a new one.
            Toggles = values.toArray(Toggles);
            // Icon
            switch(select_edit_mode.icon_id) {
                case R.drawable.icon_blue: { ((RadioButton) findViewById(R.id.radio_blue)).setChecked(true); break; }
                case R.drawable.icon_green: { ((RadioButton) findViewById(R.id.radio_green)).setChecked(true); break; }
                case R.drawable.icon_orange: { ((RadioButton) findViewById(R.id.radio_orange)).setChecked(true); break; }
                case R.drawable.icon_pink: { ((RadioButton) findViewById(R.id.radio_pink)).setChecked(true); break; }
                case R.drawable.icon_purp: { ((RadioButton) findViewById(R.id.radio_purple)).setChecked(true); break; }
                case R.drawable.icon_tan: { ((RadioButton) findViewById(R.id.radio_tan)).setChecked(true); break; }
                case R.drawable.icon_tour: { ((RadioButton) findViewById(R.id.radio_tour)).setChecked(true); break; }
            }
            // brightness
            switch (select_edit_mode.autobrightness){
                case 0: { bright_value = 0; break; }
                case 1: { bright_value = 1; break; }
                case 2: { bright_value = 2; break; }
            }
            // sound
            switch(select_edit_mode.sound){
                case 0: { sound_value = 0; break; }
                case 1: { sound_value = 1; break;}
                case 2: { sound_value = 2; break; }
            }


        }
        // The toggle labels come from a string array resource. Their order must match the index
        // order of values and Toggles.
        names = new ArrayList<>(Arrays.asList( getResources().getStringArray(R.array.mode_toggles)));
        ToggleAdapter ta = new ToggleAdapter(this, names, values, sound_value, bright_value);
        ListView lv = (ListView) findViewById(R.id.toggle_list);
        lv.setAdapter(ta);
        // Buttons
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setTypeface(MainActivity.Aleiron);
        btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                // If no name, use the next free custom mode name
                if(te_name.getText().toString().equals("")){
                    // Tries j = 1, 2, 3 and so on until no compared title equals the custom name
                    // followed by j. Only modes from index 3 to size minus 2 are compared.
                    // Example: with six modes whose entries 3 and 4 are named 1 and 2, j = 1 and j
                    // = 2 break early, and j = 3 scans to index 5, so the name ends in 3.
                    Boolean Found = false;
                    int j=0;
                    while(!Found) {
                        j++;
                        int i = 3;
                        while (i < EditModes.modes.size() - 1) {
                            if (EditModes.modes.get(i).title.equals(getResources().getString(R.string.custom_mode_name) + " " + j)) {
                                break;
                            }
                            i++;
                        }
                        // The inner loop reaches size minus 1 only when no title matched and it
                        // did not break.
                        if (i == EditModes.modes.size()-1)
                            Found = true;
                    }
                    name = getResources().getString(R.string.custom_mode_name) + " " + j;
                } else {
    				name = te_name.getText().toString();
                }
                // Falls back to orange if no icon id is set.
                if (icon_id == 0)
                    icon_id = R.drawable.icon_orange;

				// Save the mode
                if (edit_mode){
                    EditModes.modes.get(selected_index).title = name;
                    // Toggles takes the rows' changes in ToggleAdapter. Index 0 is mobile data, 1
                    // bluetooth, 2 screen rotation and 3 auto sync, the same order in which values
                    // is built above.
                    EditModes.modes.get(selected_index).mobiledata = Toggles[0];
                    EditModes.modes.get(selected_index).bluetooth = Toggles[1];
					EditModes.modes.get(selected_index).autobrightness = bright_value;
                    EditModes.modes.get(selected_index).screenrotation = Toggles[2];
                    EditModes.modes.get(selected_index).autosync = Toggles[3];
					EditModes.modes.get(selected_index).sound = sound_value;
					EditModes.modes.get(selected_index).icon_id = icon_id;
					EditModes.modes.get(selected_index).logo_id = logo_id;
					EditModes.modes.get(selected_index).small_icon_id = small_icon_id;

                    // Added apps whose mode has the same id as the edited one are pointed at the
                    // edited object, so the JSON below stores the new settings. Apps without a
                    // mode are skipped.
                    for (int j = 0; j < MainActivity.added_apps.size(); j++) {
						if (MainActivity.added_apps.get(j).mode != null) {
							if (MainActivity.added_apps.get(j).mode.id == EditModes.modes.get(selected_index).id) {
								MainActivity.added_apps.get(j).mode = EditModes.modes.get(selected_index);
							}
						}
					}
					// Update mode in json
					JSON json = new JSON();
					json.apps = MainActivity.added_apps;
					// Only the added apps are serialised here, under the "apps" key. commit writes
					// the preferences before finish runs.
					MainActivity.mainActivity.editor.putString("apps", json.PrepareAppsJSON()).commit();

                }
                else {
                    // Create new mode object
                    ModeObject mo = new ModeObject(name, getResources().getString(R.string.custom_mode_desc), MainActivity.mainActivity.getMaxIdMode() + 1);
                    // Records the new id as the maximum, so the next mode created gets a higher
                    // one.
                    MainActivity.mainActivity.setMaxIdMode(mo.id);
                    mo.mobiledata = Toggles[0];
                    mo.bluetooth = Toggles[1];
                    mo.autobrightness = bright_value;
                    mo.screenrotation = Toggles[2];
                    mo.autosync = Toggles[3];
                    mo.sound = sound_value;
                    mo.icon_id = icon_id;
                    mo.logo_id = logo_id;
                    mo.small_icon_id = small_icon_id;
					// Add mode object to Modes page
					EditModes.NewMode(mo);
					FlurryAgent.logEvent("Created New Mode");
                }
                finish();
			}
		});

		FlurryAgent.logEvent("New Mode");
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        moPubView.destroy();
    }
}
