/*
 * Draws a fixed-width rim circle and, over it, an arc whose sweep is the stored progress in
 * degrees.
 */
package apps.ignisamerica.gamebooster.view.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top; the progress is in degrees, 0 to 360. setProgress may
 * be called from any thread.
 */
public class ProgressWheel extends View {
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	/**
	 * volatile because setProgress may run on a worker thread while onDraw reads it on the UI
	 * thread.
	 */
	private volatile int progress = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke width is 12 dp in pixels: at density 2 it is 24 px.
		float width = 12 * getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(Color.parseColor("#333433"));
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setColor(Color.parseColor("#FB8C00"));
	}

	public void setProgress(int progress) {
		this.progress = progress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insetting by half the stroke keeps the ring inside the view; a 24 px stroke gives a 12
		// px inset.
		float inset = barPaint.getStrokeWidth() / 2;
		bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// -90 starts the arc at the top; a sweep of 180 fills the right half.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
	}
}
