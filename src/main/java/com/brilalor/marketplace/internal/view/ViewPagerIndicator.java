/*
 * Draws a horizontal bar under a ViewPager: a full-width background with a strip one page-width
 * wide that slides as the pager scrolls. setPager registers this view as the pager's page-change
 * listener, and scroll and select callbacks update the current page and offset and then trigger a
 * redraw. The page width is the view width divided by the adapter's item count, so it is
 * recomputed on resize, on attaching a pager, and in invalidateIndicator. Nothing is drawn while
 * the adapter is empty.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.brilalor.marketplace.R;

public class ViewPagerIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager mPager;
	private Paint mBackgroundPaint;
	private Paint mStripPaint;

	private float mPageWidth;
	private Rect mPageRect;
	private int mCurrentPage;
	private float mCurrentOffset;

	/**
	 * Guards onDraw. While this is false, mPageWidth may be unset or not finite because the count
	 * was zero.
	 */
	private boolean mHasPagerItems = false;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		int indicatorBackgroundColor = getResources().getColor(R.color.default_indicator_page);
		int indicatorStripColor      = getResources().getColor(R.color.default_indicator_strip);

		if (attrs != null) {
			int[] styleable = R.styleable.ViewPagerIndicator;
			TypedArray a = getContext()
					.obtainStyledAttributes(attrs, styleable, 0, 0);

			indicatorBackgroundColor = a.getColor(R.styleable.ViewPagerIndicator_featuredAppIndicatorBackground, indicatorBackgroundColor);
			indicatorStripColor = a.getColor(R.styleable.ViewPagerIndicator_featuredAppIndicatorStrip, indicatorStripColor);

			a.recycle();
		}

		mBackgroundPaint = new Paint();
		mBackgroundPaint.setColor(indicatorBackgroundColor);
		mBackgroundPaint.setStyle(Paint.Style.FILL);

		mStripPaint = new Paint();
		mStripPaint.setColor(indicatorStripColor);
		mStripPaint.setStyle(Paint.Style.FILL);

		mPageRect = new Rect();
	}

	public void setIndicatorBackgroundColor(int backgroundColor) {
		mBackgroundPaint.setColor(backgroundColor);
	}

	public void setIndicatorStripColor(int stripColor) {
		mStripPaint.setColor(stripColor);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		mPageRect.left = 0;
		mPageRect.top = 0;
		mPageRect.right = w;
		mPageRect.bottom = h;

		calcPageWidth();
	}

	private void calcPageWidth() {
		// no pager attached yet
		if (mPager == null) {
			return;
		}
		// Float division keeps fractional widths, e.g. width 100 over 3 pages gives about 33.33
		// rather than 33.
		mPageWidth = (float) getWidth() / 
				mPager.getAdapter().getCount();
	}

	/**
	 * Requires setPager with a non-null pager first. Call this after the adapter's item count
	 * changes.
	 */
	public void invalidateIndicator() {
		mHasPagerItems = mPager.getAdapter().getCount() != 0;

		calcPageWidth();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mHasPagerItems) {
			canvas.drawRect(mPageRect, mBackgroundPaint);

			// Example: width 300 over 3 pages gives a page width of 100. On page 1 with offset
			// 0.5, the strip runs from 150 to 250.
			float startX = (mCurrentPage * mPageWidth) + (mPageWidth * mCurrentOffset);
			float endX = startX + mPageWidth;
			canvas.drawRect(startX, 0, endX, getHeight(), mStripPaint);
		}
	}

	public void setPager(ViewPager pager) {
		if (mPager != null) {
			// The old pager stops sending events here. Setting the listener replaces any other
			// single listener that pager had.
			mPager.setOnPageChangeListener(null);
		}

		mPager = pager;

		if (mPager != null) {
			mPager.setOnPageChangeListener(this);

			//calculate the width of each page
			calcPageWidth();

			// The strip starts on the pager's current page, with no scroll offset.
			mCurrentPage = mPager.getCurrentItem();
			mCurrentOffset = 0;

			// Reads the adapter directly, so the pager must already have an adapter when it is
			// attached.
			mHasPagerItems = mPager.getAdapter().getCount() != 0;

			invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mCurrentOffset = positionOffset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// Clearing the offset snaps the strip to the selected page.
		mCurrentOffset = 0;
		invalidate();
	}
}
