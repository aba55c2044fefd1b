/*
 * Displays a featured app's image and reports a click anywhere on it as a download request for
 * that app. The caller must pair storeDisplayedApp with whatever image it sets, because the view
 * never links the two itself.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.brilalor.marketplace.MarketplaceFeaturedApp;

public class FeaturedAppView extends ImageView {

	public interface OnDownloadClickListener {
		public void onFeaturedAppDownloadClicked(MarketplaceFeaturedApp app);
	}

	private MarketplaceFeaturedApp mFeaturedApp;
	private OnDownloadClickListener mOnDownloadClickListener;

	public FeaturedAppView(Context context) {
		this(context, null);
	}

	public FeaturedAppView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FeaturedAppView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Field initializers run before this constructor body, so mOnClickListener is already
		// assigned at this point.
		setOnClickListener(mOnClickListener);
	}

	public void storeDisplayedApp(MarketplaceFeaturedApp featuredApp) {
		mFeaturedApp = featuredApp;
	}

	public void setOnDownloadClickListener(OnDownloadClickListener l) {
		mOnDownloadClickListener = l;
	}

	private OnClickListener mOnClickListener = new OnClickListener() {

		public void onClick(View v) {
			// The click is dropped unless both a listener and a stored app are present.
			if (mOnDownloadClickListener != null &&
				mFeaturedApp != null) {

				mOnDownloadClickListener.onFeaturedAppDownloadClicked(mFeaturedApp);
			}
		}

	};
}
