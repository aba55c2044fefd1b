package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that turns to its next page by itself every few seconds, back to the first after the
 * last, while it is attached to a window.
 */
public class AutoPagerView extends ViewPager {
	private static final long PAGE_INTERVAL_MS = 5000;

	private final Runnable mTurnPage = new Runnable() {
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				// Wraps from the last page to the first: with 3 pages, page 2 turns to (2 + 1) % 3
				// = 0. With no adapter or a single page nothing turns.
				setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
			}
			// Reposts even when nothing turned, so an adapter set later still starts paging.
			postDelayed(this, PAGE_INTERVAL_MS);
		}
	};

	public AutoPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(mTurnPage, PAGE_INTERVAL_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this the runnable keeps reposting itself after the view leaves the window.
		removeCallbacks(mTurnPage);
		super.onDetachedFromWindow();
	}
}
