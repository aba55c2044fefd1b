/*
 * Builds the cells of an app grid from a list of AppObject entries, inflating a fresh cell on
 * every getView call. In edit mode each cell shows a checkbox whose changes are written into the
 * entry's checked flag and counted in MainActivity.checked_total_apps, after which the main
 * activity is notified; outside edit mode the checkbox is hidden. Cells built within a second of
 * the adapter's creation pop in with a staggered fade and scale, unless animation is off or
 * editing is on.
 */
package apps.ignisamerica.gamebooster.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;
import apps.ignisamerica.gamebooster.model.entity.AppObject;

import com.flurry.android.FlurryAgent;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    /**
     * Read on every getView call, so changing it affects only the cells built afterwards.
     */
    public Boolean Animate = true;

    private Context cont;
    private Boolean editmode;
    private ArrayList<AppObject> apps;
    /**
     * Creation time in milliseconds; cells built more than 1000 ms later skip the opening
     * animation.
     */
    private Long CurrentMill;


    public GridAdapter(ArrayList<AppObject> apps, Boolean edit, Context cont, Boolean anim){
        this.cont = cont;
        this.editmode = edit;
        this.apps = apps;
        this.Animate = anim;
        this.CurrentMill = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // In edit mode the last two entries of apps are left out, while positions still index apps
        // from 0.
        if(editmode) return apps.size()-2;
        else return apps.size();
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
        final View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_grid, null);

        TextView title = (TextView)retval.findViewById(R.id.title);
        title.setTypeface(MainActivity.Aleiron);

        ImageView image = (ImageView)retval.findViewById(R.id.image);

        if(editmode){
            CheckBox cb = (CheckBox) retval.findViewById(R.id.checkBox);
            cb.setVisibility(View.VISIBLE);
            // The stored flag is applied before the listener is attached, so restoring it on a
            // rebuilt cell does not touch the shared counter.
            cb.setChecked(apps.get(position).checked);

            // Action for clicking the checkboxes for add mode to keep track of which ones are checked
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is the one this cell was built for, so the flag lands on the entry
                    // this cell shows.
                    apps.get(position).checked = isChecked;

                    if(isChecked) {
                        // The shared counter is raised or lowered on every change; a rebuilt cell
                        // starts from the entry's flag, so each change moves it once.
                        MainActivity.checked_total_apps++;

                        // Only checking is logged; unchecking just lowers the counter.
                        FlurryAgent.logEvent("AddMode-1");
                    }
                    else MainActivity.checked_total_apps--;

                    // Runs on both check and uncheck, after the counter has been updated.
                    MainActivity.mainActivity.checkCheckedApps();

                }
            });

            // Darkens the cell while the checkbox is pressed and sets #181918 back on release or
            // cancel; returning false leaves the touch to the checkbox, so it still toggles.
            cb.setOnTouchListener(new View.OnTouchListener() {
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


        }
        else{
            CheckBox cb = (CheckBox) retval.findViewById(R.id.checkBox);
            cb.setVisibility(View.INVISIBLE);
        }

        if (apps.get(position).mode != null){ //Change app icon to reflect which mode it belongs to.

            // Entries without a mode keep whatever mode_icon the layout supplies.
            ImageView modeicon = (ImageView) retval.findViewById(R.id.mode_icon);
            modeicon.setImageDrawable(cont.getResources().getDrawable(apps.get(position).mode.logo_id));

        }


        title.setText(apps.get(position).appname);
        image.setImageDrawable(apps.get(position).thumb);

        // All three must hold: built within 1000 ms of construction, animation on, and not
        // editing; cells scrolled in later appear at once.
        if(CurrentMill+1000 >= System.currentTimeMillis() && Animate &&!editmode) {

            // Animation for grid
            final Animation fadeIn = new AlphaAnimation(0, 1);
            // Grows from nothing to 105% about the cell's centre; scaleback then settles it to
            // 100%.
            final Animation scale = new ScaleAnimation(0, 1.05f, 0, 1.05f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
            final Animation scaleback = new ScaleAnimation(1.05f, 1f, 1.05f, 1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);


            // Each later position lasts 40 ms longer, staggering the grid: position 0 takes 300
            // ms, position 5 takes 5*40+300 = 500 ms.
            fadeIn.setDuration(position * 40 + 300);
            scale.setDuration(position * 40 + 300);
            scaleback.setDuration(200);
            scaleback.setInterpolator(new AccelerateInterpolator());


            // Passing true makes both children use the set's DecelerateInterpolator; fill-after
            // holds the cell at full opacity and 105% until scaleback takes over.
            AnimationSet animation = new AnimationSet(true);
            animation.addAnimation(fadeIn); //add the right Animation to the Set
            animation.addAnimation(scale);

            animation.setFillAfter(true);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setAnimationListener(new Animation.AnimationListener() {


                public void onAnimationStart(Animation animation) {
                }
                public void onAnimationRepeat(Animation animation) {
                }
                // The 200 ms settle starts only when the grow ends, so the two scales run one
                // after the other.
                public void onAnimationEnd(Animation animation) {
                    retval.startAnimation(scaleback);
                }
            });

            retval.startAnimation(animation);

        }

        return retval;
    }
}
