/*
 * Builds rows for a list of ModeObject entries, each showing a title and subtitle in the Aleiron
 * typeface and an icon loaded from its resource id. In delete mode the last entry is not shown,
 * and rows past the first three expose a checkbox that writes into the mode's checked flag. Rows
 * built within a second of construction slide in from the left with staggered durations.
 */
package apps.ignisamerica.gamebooster.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;
import apps.ignisamerica.gamebooster.model.entity.ModeObject;

import java.util.ArrayList;

public class ModeAdapter extends BaseAdapter {

    public ArrayList<ModeObject> modes = new ArrayList<ModeObject>();

    private Context mContext;
    private Boolean delete_mode;
    private Long CurrentMill;

    public ModeAdapter(Context context,ArrayList<ModeObject> modes, Boolean delete) {
        this.mContext = context;
        this.modes = modes;
        this.delete_mode = delete;
        this.CurrentMill =System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // Delete mode hides the last entry of modes; positions still start at index 0.
        if (delete_mode)
            return modes.size() -1;
        else
            return modes.size();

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
        final View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_mode, null);

        TextView title = (TextView)retval.findViewById(R.id.title);
        TextView subtitle = (TextView)retval.findViewById(R.id.subtitle);

        ImageView image = (ImageView)retval.findViewById(R.id.image);

        title.setTypeface(MainActivity.Aleiron);
        subtitle.setTypeface(MainActivity.Aleiron);

        title.setText(modes.get(position).title);
        subtitle.setText(modes.get(position).subtitle);

        image.setImageDrawable(mContext.getResources().getDrawable(modes.get(position).icon_id));


        CheckBox cb = (CheckBox) retval.findViewById(R.id.checkBox);

        // Action for keeping track of which mode the user wants to delete
        if(position>2 && delete_mode) {
            cb.setVisibility(View.VISIBLE);
            // Set before the listener exists, so restoring the flag is not echoed back.
            cb.setChecked(modes.get(position).checked);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    modes.get(position).checked = isChecked;

                }
            });
        }


        // Only rows built within 1000 ms of construction slide in.
        if(CurrentMill+1000 >= System.currentTimeMillis()) {

            // Animation for list
            Animation slideLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_from_left);
            // Position 0 runs 500 ms, position 4 runs 4*40+500 = 660 ms, replacing the resource's
            // duration.
            slideLeft.setDuration(position * 40 + 500);
            slideLeft.setInterpolator(new DecelerateInterpolator());
            retval.startAnimation(slideLeft);
        }


        return retval;
    }
}
