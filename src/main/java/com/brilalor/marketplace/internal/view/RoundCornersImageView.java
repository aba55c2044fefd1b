/*
 * Draws a bitmap clipped to a rectangle with rounded corners by painting it through a BitmapShader
 * instead of letting ImageView draw it. Both image setters route bitmaps into the shader paint and
 * clear the ImageView's own drawable, while other drawable types fall through to normal ImageView
 * drawing. The shader's scaling matrix depends on the view size, so it is rebuilt on each size
 * change, and onDraw paints the full-view rounded rectangle only while a shader is set.
 */
package com.brilalor.marketplace.internal.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brilalor.marketplace.R;
import com.brilalor.marketplace.util.UIUtil;

public class RoundCornersImageView extends ImageView {

	private Bitmap mBitmap;
	private Paint mBitmapPaint;
	private Shader mBitmapShader;
	private Matrix mBitmapShaderMatrix;

	private RectF mDrawRect;
	private int mCornerRadius;

	public RoundCornersImageView(Context context) {
		super(context);

		init();
	}

	public RoundCornersImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init();
	}

	public RoundCornersImageView(Context context, AttributeSet attrs,
								 int defStyle) {
		super(context, attrs, defStyle);

		init();
	}

	private void init() {
		// One radius in pixels is used for both the x and y corner radii.
		mCornerRadius = getResources().getDimensionPixelSize(R.dimen.rect_corner_radius);
		mDrawRect = new RectF();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// The draw rectangle covers the whole view including its padding, while the shader matrix
		// scales the bitmap into the area inside the padding.
		if (!isInEditMode()) {
			mDrawRect.left = 0;
			mDrawRect.top = 0;
			mDrawRect.right = w;
			mDrawRect.bottom = h;

			if (mBitmapShader != null) {
				// A bitmap set before layout was scaled for a 0x0 view, so the matrix is
				// recomputed here with the real size.
				mBitmapShader.setLocalMatrix(getBitmapShaderMatrix(mBitmap, getWidth(), getHeight()));
			}
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

			setupBitmapPaint(bitmap);

			// The ImageView draws nothing itself, which leaves onDraw's rounded shader rectangle
			// as the only image.
			super.setImageDrawable(null);

			invalidate();
		} else {
			// A drawable that is not a bitmap is drawn normally, with square corners.
			clearBitmapPaint();

			super.setImageDrawable(drawable);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		clearBitmapPaint();
		super.setImageDrawable(null);
		// a null bitmap only clears the image
		if (bm != null) {
			setupBitmapPaint(bm);
		}
		invalidate();
	}

	private void clearBitmapPaint() {
		mBitmap = null;
		mBitmapShader = null;

		if (mBitmapPaint != null) {
			mBitmapPaint.setShader(null);
		}
	}

	private void setupBitmapPaint(Bitmap bitmap) {
		ensureBitmapPaintIsCreated();

		mBitmap = bitmap;
		mBitmapShader = mBitmapPaint.setShader(createBitmapShader(mBitmap));
		mBitmapShader.setLocalMatrix(getBitmapShaderMatrix(bitmap, getWidth(), getHeight()));
		mBitmapPaint.setShader(mBitmapShader);
	}

	/**
	 * The paint is created on first use and reused afterwards, and anti-aliasing smooths the
	 * rounded edges.
	 */
	private void ensureBitmapPaintIsCreated() {
		if (mBitmapPaint == null) {

			mBitmapPaint = new Paint();
			mBitmapPaint.setAntiAlias(true);
		}
	}

	private Shader createBitmapShader(Bitmap bitmap) {
		// CLAMP repeats the edge pixels wherever the scaled bitmap does not cover the rectangle.
		return new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}

	private Matrix getBitmapShaderMatrix(Bitmap bitmap, int viewWidth, int viewHeight) {
		if (bitmap == null) {
			return null;
		} else {
			// The bounds leave out the padding, e.g. width 100 with padding 4 and 4 gives 92.
			int boundsWidth = viewWidth - (getPaddingLeft() + getPaddingRight());
			int boundsHeight = viewHeight - (getPaddingTop() + getPaddingBottom());

			// The previous matrix is passed in, presumably so it can be reused rather than
			// reallocated.
			mBitmapShaderMatrix = UIUtil.scaleToFit(bitmap, boundsWidth, boundsHeight, mBitmapShaderMatrix);

			return mBitmapShaderMatrix;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The rounded rectangle is drawn only when a bitmap is set, which covers the empty and
		// non-bitmap cases.
		if (mBitmapShader != null) {
			canvas.drawRoundRect(mDrawRect, mCornerRadius, mCornerRadius, mBitmapPaint);
		}
	}
}
