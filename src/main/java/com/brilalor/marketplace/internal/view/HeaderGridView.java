package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * A GridView with header views above its first row. The headers stand in a column laid over the
 * grid, in the grid's parent, and scroll with the first row; the grid's adapter keeps room for
 * them in its first row, from the total header height that the listener reports.
 */
public class HeaderGridView extends GridView {

	public interface OnHeaderSizeChangedListener {
		public void onHeaderViewsChanged(int totalHeaderHeight);
	}

	private LinearLayout mHeaders;
	private OnHeaderSizeChangedListener mOnHeaderSizeChangedListener;
	/**
	 * -1 means nothing reported yet, so the first report goes out even for a height of 0.
	 */
	private int mReportedHeight = -1;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds a header above the grid; the grid must already stand in its parent.
	 */
	public void addHeaderView(View v, boolean isSelectable) {
		if (mHeaders == null) {
			mHeaders = new LinearLayout(getContext());
			mHeaders.setOrientation(LinearLayout.VERTICAL);
			// Any change in the headers' layout reports their height again, so the first row's
			// room follows headers added or resized later.
			mHeaders.addOnLayoutChangeListener(new OnLayoutChangeListener() {
				public void onLayoutChange(View view, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
					reportHeaderSize();
				}
			});
			((ViewGroup) getParent()).addView(mHeaders, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		mHeaders.addView(v);
	}

	public void setHeadersVisible(boolean visible) {
		if (mHeaders != null) {
			mHeaders.setVisibility(visible ? View.VISIBLE : View.GONE);
			reportHeaderSize();
		}
	}

	public void setOnHeaderSizeChangedListener(OnHeaderSizeChangedListener listener) {
		mOnHeaderSizeChangedListener = listener;
		// A new listener always gets the current height, even if it equals the last one reported.
		mReportedHeight = -1;
		reportHeaderSize();
	}

	private void reportHeaderSize() {
		if (mHeaders == null) {
			return;
		}
		// Hidden headers count as 0, so the grid gives their room back.
		int height = mHeaders.getVisibility() == View.VISIBLE ? mHeaders.getHeight() : 0;
		// Only changes are reported. With no listener the stored height stays as it was, so the
		// first listener set still gets a report.
		if (height != mReportedHeight && mOnHeaderSizeChangedListener != null) {
			mReportedHeight = height;
			mOnHeaderSizeChangedListener.onHeaderViewsChanged(height);
		}
	}

	/**
	 * Called by the list on every scroll: the headers follow the top of the first row, and leave
	 * the screen once that row has.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mHeaders != null) {
			View first = getChildAt(0);
			// An empty grid puts the headers at the top.
			int firstTop = first == null ? 0 : first.getTop();
			// While the first row is on screen the headers sit at its top. Once it has scrolled
			// off they move up by their own height, out of view.
			mHeaders.setTranslationY(getFirstVisiblePosition() == 0 ? firstTop : -mHeaders.getHeight());
		}
	}
}
