/*
 * Builds the settings rows for a mode, one per title in toggles, in three shapes: the last row is
 * a sound chooser, row 2 a brightness chooser, and every other row an on/off toggle. Choices are
 * not held in the adapter: spinners write into AddModes.addModes.sound_value and bright_value,
 * toggles into AddModes.addModes.Toggles, and each rebuilt row reads its state back from there, so
 * that shared instance must exist before the list is shown. Toggle slots skip the brightness row,
 * so positions above 2 map one index lower. Every row slides in from the left, each position 100
 * ms slower than the one before.
 */
package apps.ignisamerica.gamebooster.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.activity.AddModes;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import java.util.ArrayList;

public class ToggleAdapter extends BaseAdapter {

    /**
     * Row titles; both the number of rows and which one is the sound row come from its size.
     */
    public ArrayList<String> toggles = new ArrayList<String>();
    public ArrayList<Boolean> values = new ArrayList<Boolean>();

    public int sound_value;
    public int bright_value;

    private Context mContext;

    public ToggleAdapter(Context context, ArrayList<String> toggles, ArrayList<Boolean> values, int sound_value, int bright_value) {
        this.mContext = context;

        this.toggles = toggles;
        this.values = values;
        this.sound_value = sound_value;
        this.bright_value = bright_value;


    }

    @Override
    public int getCount() {
        return toggles.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View retval;
        // The sound check comes first, so with exactly three titles position 2 becomes the sound
        // row, not brightness.
        if(position==toggles.size()-1) { // Set layout for sound toggle


            retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle_sound, null);

            TextView toggle_title = (TextView) retval.findViewById(R.id.toggle_title);
            toggle_title.setTypeface(MainActivity.Aleiron);
            toggle_title.setText(toggles.get(position));

            final ToggleButton backgroundchanger = (ToggleButton)retval.findViewById(R.id.background_changer);

            final Spinner spinner = (Spinner) retval.findViewById(R.id.spinner);
        // If its the sound toggle add a spinner to it
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.sounds_option, R.layout.spinner_item_switch);
            adapter.setDropDownViewResource(R.layout.spinner_drop_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int pos, long id) {
                            // The chosen index is stored, not its text, so it follows the order of
                            // the sounds_option array.
                            AddModes.addModes.sound_value = pos;
                            // When the second option is picked, the spinner's shown item, its
                            // first child, gets the color #414241; other choices leave its color
                            // as it is.
                            if(pos==1)
                            ((TextView)parent.getChildAt(0)).setTextColor(Color.parseColor("#414241"));

                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }


                    });

            // Restores the stored choice after the listener is in place; if the listener fires, it
            // only stores the same index again.
            spinner.setSelection(AddModes.addModes.sound_value);

            // Pressing the row's toggle darkens the row; on release the case falls through to
            // cancel, so the spinner's dropdown opens and the background goes back to #181918.
            // Returning false lets the toggle handle the touch as well.
            backgroundchanger.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch(event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            retval.setBackgroundColor(Color.BLACK);
                            break;
                        case MotionEvent.ACTION_UP:
                            spinner.performClick();
                        case MotionEvent.ACTION_CANCEL:
                            retval.setBackgroundColor(Color.parseColor("#181918"));
                            break;

                    }
                    return false;


                }
            });


        }
        else if(position==2){ //Set layout for brightness toggle
            // The same layout as the sound row is used; only the spinner's option array and the
            // field it writes differ.
            retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle_sound, null);

            TextView toggle_title = (TextView) retval.findViewById(R.id.toggle_title);
            toggle_title.setTypeface(MainActivity.Aleiron);
            toggle_title.setText(toggles.get(position));

            final ToggleButton backgroundchanger = (ToggleButton)retval.findViewById(R.id.background_changer);

            // If its the brightness toggle add a spinner to it
            final Spinner spinner = (Spinner) retval.findViewById(R.id.spinner);

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mContext, R.array.brightness_option, R.layout.spinner_item_switch);
            adapter.setDropDownViewResource(R.layout.spinner_drop_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(
                    new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView<?> parent,
                                                   View view, int pos, long id) {
                            // Stored by index, in the order of the brightness_option array.
                            AddModes.addModes.bright_value = pos;
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });

            // Restores the stored brightness choice so a rebuilt row shows it again.
            spinner.setSelection(AddModes.addModes.bright_value);

            // Same press handling as the sound row: release falls through to cancel, opening the
            // spinner and then resetting the color.
            backgroundchanger.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch(event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            retval.setBackgroundColor(Color.BLACK);
                            break;
                        case MotionEvent.ACTION_UP:
                            spinner.performClick();
                        case MotionEvent.ACTION_CANCEL:
                            retval.setBackgroundColor(Color.parseColor("#181918"));
                            break;

                    }
                    return false;


                }
            });

        }
        else { //Set just a regular toggle button
                retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_toggle, null);

                TextView toggle_title = (TextView) retval.findViewById(R.id.toggle_title);
                toggle_title.setTypeface(MainActivity.Aleiron);
                toggle_title.setText(toggles.get(position));

                final ToggleButton toggle_button = (ToggleButton) retval.findViewById(R.id.toggle_button);
                // Onclick listeners to keep track of whether or not the toggle button is checked or not
                toggle_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Row 2 is brightness and has no slot, so positions above 2 step down one:
                        // positions 0 and 1 use Toggles[0] and Toggles[1], position 3 uses
                        // Toggles[2], position 4 Toggles[3]. The last row is the sound row and
                        // never reaches this branch.
                        if (position > 2)
                            AddModes.addModes.Toggles[position - 1] = isChecked;
                        else
                            AddModes.addModes.Toggles[position] = isChecked;
                    }

                });

                // Returning false leaves the touch to the toggle button, so it still flips and
                // fires the listener above.
                toggle_button.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                        switch(event.getAction())
                    {
                        case MotionEvent.ACTION_DOWN:
                            retval.setBackgroundColor(Color.BLACK);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            retval.setBackgroundColor(Color.parseColor("#181918"));
                            break;
                    }
                    return false;


                }
            });

                // Toggles holds the mode's values (all on for a new mode, as the layout) with the
                // user's changes, so a row built again after scrolling shows them; the same index
                // shift as above picks the slot.
                if (position > 2)
                    toggle_button.setChecked(AddModes.addModes.Toggles[position - 1]);
                else
                    toggle_button.setChecked(AddModes.addModes.Toggles[position]);
            }



            //Animate the toggles
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_from_left);
            anim.setInterpolator(new AccelerateInterpolator());
            // Unlike the other adapters there is no time limit, so a row animates every time it is
            // built; position 0 runs 500 ms, position 3 runs 3*100+500 = 800 ms.
            anim.setDuration(100*position+500);
            retval.startAnimation(anim);


        return retval;
    }
}
