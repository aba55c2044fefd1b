/*
 * Shows one marketplace app as a list tile with a title, a description, an optional hot or new
 * badge, an icon slot and a download button, and draws optional divider lines along its edges. The
 * constructor inflates the child layout and wires the download button, and fill or reset then swap
 * the displayed app in and out. The app last passed to fill is kept, so a download click can
 * report it to the listener. The divider edges are chosen by drawDividers, their rectangles are
 * recomputed by onSizeChanged, and onDraw paints them.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.R;
import com.brilalor.marketplace.util.UIUtil;

public class AppView extends FrameLayout {

	public interface OnDownloadClickListener {
		public void onAppDownloadClicked(MarketplaceApp app);
	}

	private MarketplaceApp mMarketplaceApp;

	private ImageView mIconView;
	private TextView mTitleView;
	private TextView mDescriptionView;
	private ImageView mDownloadView;
	private ImageView mLabelView;

	private Typeface mTypeface;
	private OnDownloadClickListener mOnDownloadClickListener;

	private Paint mDividerPaint;
	private float[] mPointsDividerLeft   = new float[4];
	private float[] mPointsDividerBottom = new float[4];
	private float[] mPointsDividerRight  = new float[4];
	private float[] mPointsDividerTop    = new float[4];
	/**
	 * Divider thickness in pixels, used both as the stroke width and as the depth of each edge
	 * rectangle.
	 */
	private int mDividerSize;
	private boolean mDrawDividerLeft;
	private boolean mDrawDividerRight;
	private boolean mDrawDividerTop;
	private boolean mDrawDividerBottom;

	public AppView(Context context) {
		this(context, null);
	}

	public AppView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AppView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// In the layout editor nothing below runs, so the child views stay null and only the bare
		// frame is shown.
		if (!isInEditMode()) {
			// A ViewGroup skips onDraw by default, so without this the dividers drawn in onDraw
			// would never appear.
			setWillNotDraw(false);

			mDividerPaint = new Paint();
			mDividerPaint.setStyle(Paint.Style.FILL);
			mDividerSize = getResources().getDimensionPixelSize(R.dimen.divider_size);
			mDividerPaint.setStrokeWidth(mDividerSize);

			LayoutInflater.from(getContext())
						  .inflate(R.layout.mp__app_view, this, true);

			mIconView        = (ImageView) findViewById(R.id.app_icon);
			mTitleView       = (TextView)  findViewById(R.id.app_title);
			mDescriptionView = (TextView)  findViewById(R.id.app_description);
			mDownloadView    = (ImageView) findViewById(R.id.app_download);
			mLabelView       = (ImageView) findViewById(R.id.app_label);

			// The resource color is the fallback, and the appSeparatorColor attribute overrides it
			// when it is present.
			int dividerColor = getResources().getColor(R.color.divider_color);

			if (attrs != null) {
				int[] styleable = R.styleable.Marketplace;
				TypedArray a = getContext()
						.obtainStyledAttributes(attrs, styleable, defStyle, 0);

				dividerColor = a.getColor(R.styleable.Marketplace_appSeparatorColor, dividerColor);

				// The TypedArray must be recycled only after the color has been read from it.
				a.recycle();
			}
			mDividerPaint.setColor(dividerColor);

			OnClickListener downloadClickListener = new OnClickListener() {

				public void onClick(View v) {
					// Clicks after reset, or before any fill, are ignored because no app is stored
					// then.
					if (mOnDownloadClickListener != null &&
						mMarketplaceApp != null) {

						mOnDownloadClickListener.onAppDownloadClicked(mMarketplaceApp);
					}
				}

			};
			mDownloadView.setOnClickListener(downloadClickListener);

			//if the state list is not specified explicitly in the layout, set it through code.
			if (!(mDownloadView.getBackground() instanceof StateListDrawable)) {
				UIUtil.setPressedState((View) mDownloadView);
			}
			if (!(mDownloadView.getDrawable() instanceof StateListDrawable)) {
				UIUtil.setPressedState(mDownloadView);
			}
		}
	}

	public void setTitleTextColor(int textColor) {
		mTitleView.setTextColor(textColor);
	}

	public void setDescriptionTextColor(int textColor) {
		mDescriptionView.setTextColor(textColor);
	}

	/**
	 * A null app behaves exactly like reset. The icon is not set here: callers load it through
	 * getIconView.
	 */
	public void fill(MarketplaceApp app) {
		if (app == null) {
			reset();
		}
		else {
			setTitle(app.getAppTitle());
			setDescription(app.getAppDescription());
			// Hot is applied before new, so an app that is in both lists shows the new badge.
			setLabelHot(app.isAppInHotList());
			setLabelNew(app.isAppInNewList());

			mMarketplaceApp = app;

			// Without a badge the label is GONE here and takes no space, whereas reset leaves it
			// INVISIBLE and keeps its space.
			mLabelView.setVisibility((app.isAppInHotList() || app.isAppInNewList()) ?
									 View.VISIBLE : View.GONE);
		}
	}

	public void reset() {
		setTitle("");
		setDescription("");
		setLabelHot(false);
		setLabelNew(false);

		mIconView.setImageBitmap(null);
		mLabelView.setVisibility(View.INVISIBLE);

		mMarketplaceApp = null;
	}

	public MarketplaceApp getLastDisplayedApp() {
		return mMarketplaceApp;
	}

	public ImageView getIconView() {
		return mIconView;
	}

	public void setOnDownloadClickListener(OnDownloadClickListener l) {
		mOnDownloadClickListener = l;
	}

	private void setTitle(String title) {
		mTitleView.setText(title);
	}

	private void setDescription(String description) {
		mDescriptionView.setText(description);
	}

	private void setLabelNew(boolean labelNew) {
		if (labelNew) {
			mLabelView.setImageResource(R.drawable.mp__label_new);
		}
	}

	private void setLabelHot(boolean labelHot) {
		if (labelHot) {
			mLabelView.setImageResource(R.drawable.mp__label_hot);
		}
	}

	public void setTypeface(Typeface appViewTypeface) {
		// Passing the same reference does nothing, and passing null is stored but leaves the text
		// views on their current typeface.
		if (mTypeface != appViewTypeface) {
			mTypeface = appViewTypeface;

			if (mTypeface != null) {
				mTitleView.setTypeface(mTypeface);
				mDescriptionView.setTypeface(mTypeface);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// With both margins at zero, each divider spans the full edge. For example, w=200, h=100
		// and a divider size of 2 give a bottom rectangle of (0, 98, 200, 100) and a right one of
		// (198, 0, 200, 100).
		float minPos = 0;
		float maxPos = 0;

		//bottom divider
		mPointsDividerBottom[0] = minPos;
		mPointsDividerBottom[1] = h - mDividerSize;
		mPointsDividerBottom[2] = w - minPos;
		mPointsDividerBottom[3] = h;

		//top divider
		mPointsDividerTop[0] = minPos;
		mPointsDividerTop[1] = 0;
		mPointsDividerTop[2] = w - minPos;
		mPointsDividerTop[3] = mDividerSize;

		//left divider
		mPointsDividerLeft[0] = 0;
		mPointsDividerLeft[1] = minPos;
		mPointsDividerLeft[2] = mDividerSize;
		mPointsDividerLeft[3] = h - maxPos;

		//right divider
		mPointsDividerRight[0] = w - mDividerSize;
		mPointsDividerRight[1] = minPos;
		mPointsDividerRight[2] = w;
		mPointsDividerRight[3] = h - maxPos;
	}

	/**
	 * This only stores the flags and does not invalidate, so the change shows on the next redraw.
	 */
	public void drawDividers(boolean left, boolean top, boolean right, boolean bottom) {
		mDrawDividerLeft = left;
		mDrawDividerRight = right;
		mDrawDividerBottom = bottom;
		mDrawDividerTop = top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mDrawDividerLeft) {
			canvas.drawRect(mPointsDividerLeft[0],
					mPointsDividerLeft[1],
					mPointsDividerLeft[2],
					mPointsDividerLeft[3],
					mDividerPaint);
		}

		if (mDrawDividerRight) {
			canvas.drawRect(mPointsDividerRight[0],
					mPointsDividerRight[1],
					mPointsDividerRight[2],
					mPointsDividerRight[3],
					mDividerPaint);
		}

		if (mDrawDividerTop) {
			canvas.drawRect(mPointsDividerTop[0],
					mPointsDividerTop[1],
					mPointsDividerTop[2],
					mPointsDividerTop[3],
					mDividerPaint);
		}

		if (mDrawDividerBottom) {
			canvas.drawRect(mPointsDividerBottom[0],
					mPointsDividerBottom[1],
					mPointsDividerBottom[2],
					mPointsDividerBottom[3],
					mDividerPaint);
		}
	}
}
