/*
 * Plays the boost screen's entrance. The inflated layout grows from the height of MainActivity's
 * cover view to its full natural height and shows the boosted app's icon. After Duration ms it
 * reveals a ProgressWheel and fills it on a background thread. onCreateView drives the sequence,
 * expand does the resize, and ProgressCircleAnim steps the shared progress field from its current
 * value up to 360. expandLogo is a separate variant that resizes both width and height, timed by
 * LogoDuration.
 */
package apps.ignisamerica.gamebooster.controller.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import apps.ignisamerica.gamebooster.R;
import apps.ignisamerica.gamebooster.controller.activity.MainActivity;
import apps.ignisamerica.gamebooster.view.control.ProgressWheel;

public class BoostFragment extends Fragment{
	public ProgressWheel pw;
	/**
	 * Milliseconds. It is both the length of the expand animation and the delay before the wheel
	 * appears, so the wheel shows as the growth ends.
	 */
	public int Duration = 700;
	public int LogoDuration = 2000;
	/**
	 * Milliseconds slept between wheel steps, so 361 steps at 5 ms take roughly 1.8 s.
	 */
	public int sleep_speed = 5;
	/**
	 * Shared with the worker thread and not reset in ProgressCircleAnim, so a fill starts from
	 * whatever value this already holds.
	 */
	public int progress = 0;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.boost, container, false);
        
        pw = (ProgressWheel)rootView.findViewById(R.id.progressBarTwo);
        this.expand(rootView, MainActivity.cover_fl);
        
        ImageView boost_icon = (ImageView)rootView.findViewById(R.id.boost_icon);
        boost_icon.setImageDrawable(MainActivity.boosted_app_icon);
        
        // The Handler is created on the thread running onCreateView, so the runnable runs on that
        // same thread after Duration ms.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				pw.setVisibility(View.VISIBLE);
				ProgressCircleAnim(rootView);
			}
		}, Duration);
        return rootView;
    }
	
	public void expand(View view, final View cover)
	{
		// The width is forced to the cover's root view width and the height is left unspecified,
		// so the measured height is the layout's natural full height.
		view.measure(View.MeasureSpec.makeMeasureSpec(cover.getRootView().getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Example: a cover height of 200 and a natural height of 1000 give a growth of 800.
		final int targetHeight = view.getMeasuredHeight() - cover.getLayoutParams().height;

		view.getLayoutParams().height = cover.getLayoutParams().height;
		view.setVisibility(View.VISIBLE);
		Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// Mid-animation the height is the start plus the eased fraction of the growth,
				// e.g. 200 + 800 × 0.5 = 600. The last frame switches to WRAP_CONTENT so later
				// content changes can still resize the view.
				view.getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT : (int)(cover.getLayoutParams().height + targetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds()
			{
				// Tells the animation framework that the view's bounds change on each frame, which
				// the height changes here need.
				return true;
			}
			@Override
			public boolean hasEnded() {
				return super.hasEnded();
			}
		};
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(Duration);
		view.startAnimation(animation);
	}
	
	public void expandLogo(View view, final View cover)
	{
		// Deltas run from the cover's size to the sizes already in the view's layout params. Those
		// params are then overwritten so the view starts at the cover's size.
		final int targetHeight = view.getLayoutParams().height - cover.getLayoutParams().height;
		final int targetWidth = view.getLayoutParams().width - cover.getLayoutParams().width;

		view.getLayoutParams().height = cover.getLayoutParams().height;
		view.getLayoutParams().width = cover.getLayoutParams().width;
		
		Animation animation = new Animation()
		{
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// Example: a cover of 100 × 100 and a target of 300 × 300 give 100 + 200 × 0.25 =
				// 150 at a quarter. The final frame uses the exact sum so rounding leaves no gap.
				view.getLayoutParams().height = interpolatedTime == 1 ? targetHeight + cover.getLayoutParams().height : (int)(cover.getLayoutParams().height + targetHeight * interpolatedTime);
				view.getLayoutParams().width = interpolatedTime == 1 ? targetWidth + cover.getLayoutParams().width : (int)(cover.getLayoutParams().width + targetWidth * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds()
			{
				return true;
			}
			
			@Override
			public boolean hasEnded() {
				return super.hasEnded();
			}
		};
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(LogoDuration);
		view.startAnimation(animation);
	}
	
	
	public void ProgressCircleAnim(final View container) {
		
		pw = (ProgressWheel)container.findViewById(R.id.progressBarTwo);
		Runnable progressRunnable = new Runnable() {
			@Override
			public void run() {
				// Runs 361 steps, from 0 to 360, when progress starts at 0. An interrupt is only
				// logged and the loop continues.
				while(progress<361)
				{
					pw.setProgress(progress);
					progress++;
					
					try {
						Thread.sleep(sleep_speed);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		Thread thread= new Thread(progressRunnable);
		thread.start();
	  }
	
}
