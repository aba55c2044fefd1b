/*
 * Builds the rows of a settings list from the titles in toggles, giving each row either an on/off
 * switch or a drop-down. Row 2 and the final row get a spinner, filled from the brightness and the
 * sound option arrays. Every other row gets a switch whose state is read from values and written
 * back into AddModes.addModes.Toggles. Spinner picks go to AddModes.addModes.bright_value and
 * sound_value, so AddModes.addModes must exist before any row is shown. Each row slides in with an
 * animation that lasts longer the further down the row is.
 */
package apps.ignisamerica.gamebooster;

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

import apps.ignisamerica.gamebooster.controller.activity.AddModes;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;

import java.util.ArrayList;

public class ToggleAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Row titles: their count is the row count, and the last entry always becomes the sound row.
	 */
	public ArrayList<String> toggles = new ArrayList<String>();
	/**
	 * Saved switch states, indexed with the row shift explained in getView. When this list is
	 * empty, the switches keep the state set by the layout.
	 */
	public ArrayList<Boolean> values = new ArrayList<Boolean>();
	/**
	 * The first spinner index shown for the sound row; bright_value below does the same for the
	 * brightness row.
	 */
	public int sound_value = 0;
	public int bright_value = 0;

	/**
	 * The lists are kept by reference, so later changes made by the caller show up when rows are
	 * next built.
	 */
	public ToggleAdapter(Context context, ArrayList<String> names,
			ArrayList<Boolean> vals, int sound, int bright) {
		mContext = context;
		toggles = names;
		values = vals;
		sound_value=sound;
		bright_value=bright;

	}

	public int getCount() {
		return toggles.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a new row and ignores convertView, so every row rebuilds its
		// listeners from scratch.
		final View rowView;
		// The last position is tested before position 2, so with exactly three titles row 2
		// becomes the sound row, not the brightness row.
		if (position == toggles.size() - 1) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			rowView = inflater.inflate(R.layout.list_item_toggle_sound, null);
			TextView toggle_title = (TextView) rowView
					.findViewById(R.id.toggle_title);
			toggle_title.setTypeface(MainActivity.Aleiron);
			toggle_title.setText(toggles.get(position));
			// This button covers the row. Touching it darkens the row, and releasing it opens the
			// spinner.
			final ToggleButton backgroundchanger = (ToggleButton) rowView
					.findViewById(R.id.background_changer);
			final Spinner spinner = (Spinner) rowView
					.findViewById(R.id.spinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this.mContext, R.array.sounds_option,
							R.layout.spinner_item_switch);

			adapter.setDropDownViewResource(R.layout.spinner_drop_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					// The chosen index is copied straight into the shared mode; only index 1 also
					// recolours the displayed text, which is child 0 of the spinner.
					AddModes.addModes.sound_value = pos;
					if (pos == 1) {
						((TextView) parent.getChildAt(0))
								.setTextColor(Color.parseColor("#414241"));
					}
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			spinner.setSelection(sound_value);
			backgroundchanger.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						rowView.setBackgroundColor(Color.BLACK);
						break;
					// There is no break here: a release opens the spinner and then falls through
					// to restore the row background, the same as a cancel.
					case MotionEvent.ACTION_UP:
						spinner.performClick();
					case MotionEvent.ACTION_CANCEL:
						rowView.setBackgroundColor(Color.parseColor("#181918"));
						break;
					}
					// Returning false leaves the event unconsumed, so the button still runs its
					// own touch handling.
					return false;
				}
			});
		} else if (position == 2) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			rowView = inflater.inflate(R.layout.list_item_toggle_sound, null);
			TextView toggle_title = (TextView) rowView
					.findViewById(R.id.toggle_title);
			toggle_title.setTypeface(MainActivity.Aleiron);
			toggle_title.setText(toggles.get(position));
			final ToggleButton backgroundchanger = (ToggleButton) rowView
					.findViewById(R.id.background_changer);
			final Spinner spinner = (Spinner) rowView
					.findViewById(R.id.spinner);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this.mContext,
							R.array.brightness_option,
							R.layout.spinner_item_switch);
			adapter.setDropDownViewResource(R.layout.spinner_drop_item);
			spinner.setAdapter(adapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					AddModes.addModes.bright_value = pos;
				}

				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			spinner.setSelection(bright_value);
			backgroundchanger.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						rowView.setBackgroundColor(Color.BLACK);
						break;
					case MotionEvent.ACTION_UP:
						spinner.performClick();
					case MotionEvent.ACTION_CANCEL:
						rowView.setBackgroundColor(Color.parseColor("#181918"));
						break;
					}
					return false;
				}
			});

		} else {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			rowView = inflater.inflate(R.layout.list_item_toggle, null);
			TextView toggle_title = (TextView) rowView
					.findViewById(R.id.toggle_title);
			toggle_title.setTypeface(MainActivity.Aleiron);
			toggle_title.setText(toggles.get(position));
			final ToggleButton toggle_button = (ToggleButton) rowView
					.findViewById(R.id.toggle_button);
			// The listener is attached before the setChecked calls below, so restoring a saved
			// value also writes it into Toggles.
			toggle_button
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked) {
							// Row 2 holds the brightness spinner and has no switch slot, so rows
							// after it shift down by one. Row 3 maps to index 2 and row 4 to index
							// 3, while rows 0 and 1 map directly.
							if (position > 2) {
								AddModes.addModes.Toggles[position - 1] = isChecked;
							} else {
								AddModes.addModes.Toggles[position] = isChecked;
							}
						}
					});

			toggle_button.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						rowView.setBackgroundColor(Color.BLACK);
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						rowView.setBackgroundColor(Color.parseColor("#181918"));
						break;

					}
					return false;
				}
			});
			// The same shifted index reads the saved state, matching the slot the listener writes
			// to.
			if (values.size() > 0) {
				if (position > 2) {
					toggle_button.setChecked(values.get(position - 1));
				} else {
					toggle_button.setChecked(values.get(position));
				}
			}
		}

		Animation slide_from_left = AnimationUtils.loadAnimation(mContext,
				R.anim.slide_from_left);
		slide_from_left.setInterpolator(new AccelerateInterpolator());
		// The duration grows by 100 ms per row: row 0 takes 500 ms and row 5 takes 1000 ms, giving
		// a staggered cascade.
		slide_from_left.setDuration(500 + position * 100);
		rowView.startAnimation(slide_from_left);

		return rowView;
	}
}
