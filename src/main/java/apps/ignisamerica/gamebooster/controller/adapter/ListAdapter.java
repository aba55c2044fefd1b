/*
 * Builds list rows from AppObject entries, one freshly inflated row per getView call, showing
 * title, thumbnail and a subtitle picked by the sort value. Each row's checkbox mirrors the
 * entry's checked flag and writes changes straight back into it, so the flags survive rows being
 * rebuilt. Rows built in the first second after construction slide in from the left, later
 * positions taking longer.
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.model.entity.AppObject;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

    /**
     * Replaced by the caller's list in the constructor, so checked flags are written onto the
     * caller's AppObject instances.
     */
    public ArrayList<AppObject> apps = new ArrayList<AppObject>();
    /**
     * Picks the subtitle: 0 and 2 show the install date, 1 the file size, and any other value
     * leaves the layout's text.
     */
    public int sort;

    private Context mContext;
    private Long CurrentMill;

    public ListAdapter(Context context, ArrayList<AppObject> apps, int sort) {
        mContext = context;
        this.apps = apps;
        this.sort = sort;
        this.CurrentMill = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        return apps.size();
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

        final View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null);

        TextView title = (TextView) retval.findViewById(R.id.title);
        TextView subtitle = (TextView) retval.findViewById(R.id.subtitle);

        ImageView image = (ImageView) retval.findViewById(R.id.image);

        title.setText(apps.get(position).appname);

        // Set the proper subtitle for the game
        switch (sort) {
            case 0:
                subtitle.setText(apps.get(position).installed_date);
                break;

            case 1:
                subtitle.setText(apps.get(position).file_size);
                break;
            case 2:
                subtitle.setText(apps.get(position).installed_date);
                break;

            default:
                break;
        }


        image.setImageDrawable(apps.get(position).thumb);

        CheckBox cb = (CheckBox) retval.findViewById(R.id.checkBox);
        // The flag is applied before the listener is attached, so restoring it is not written back
        // through the listener.
        cb.setChecked(apps.get(position).checked);

        // Action for clicking the checkboxes to keep track of which ones are checked
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                apps.get(position).checked = isChecked;
            }
        });


        // Darkens the row while the checkbox is pressed and sets #181918 back on release or
        // cancel; returning false lets the checkbox still handle the touch and toggle.
        cb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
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


        // Rows built more than 1000 ms after construction, such as those scrolled in later, appear
        // without sliding.
        if (CurrentMill + 1000 >= System.currentTimeMillis()) { //Animate for the first second of opening the list mode

            // Animation for list
            Animation slideLeft = AnimationUtils.loadAnimation(mContext, R.anim.slide_from_left);
            // Overrides the resource's duration: position 0 takes 400 ms, position 3 takes
            // 3*40+400 = 520 ms.
            slideLeft.setDuration(position * 40 + 400);
            slideLeft.setInterpolator(new AccelerateInterpolator());
            retval.startAnimation(slideLeft);

        }

        return retval;
    }
}
