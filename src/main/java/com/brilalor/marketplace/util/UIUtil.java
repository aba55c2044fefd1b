/*
 * Static screen helpers: a size-class check on the configuration, two ways to give a view a
 * pressed look through a StateListDrawable, and a matrix that fits a bitmap into a box. They share
 * only the constants below and keep no other state.
 */
package com.brilalor.marketplace.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public final class UIUtil {
    private static final int PRESSED_COLOR = Color.parseColor("#55000000");
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * An empty state set matches every state, so this entry must be added after the pressed one;
     * StateListDrawable uses the first entry that matches.
     */
    private static final int[] STATE_DEFAULT = {};

    private UIUtil() {
    }

    /**
     * True on large and extra large screens.
     */
    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits of screenLayout; the size constants rise from small to
        // extra large, so the >= LARGE test accepts both large and extra large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Gives the view's background a dark shade while it is pressed.
     */
    @SuppressWarnings("deprecation")
    public static void setPressedState(View view) {
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_PRESSED, new ColorDrawable(PRESSED_COLOR));
        // Without an existing background no default entry is added, so the view draws nothing
        // while not pressed.
        if (view.getBackground() != null) {
            states.addState(STATE_DEFAULT, view.getBackground());
        }
        view.setBackgroundDrawable(states);
    }

    /**
     * Darkens the view's image while it is pressed.
     */
    public static void setPressedState(ImageView view) {
        Drawable image = view.getDrawable();
        if (image == null || image.getConstantState() == null) {
            return;
        }
        // The tint goes on a mutated copy so the filter does not reach the original drawable,
        // which stays the unpressed image; images without a constant state leave the view
        // unchanged through the early return.
        Drawable pressed = image.getConstantState().newDrawable().mutate();
        pressed.setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable states = new StateListDrawable();
        states.addState(STATE_PRESSED, pressed);
        states.addState(STATE_DEFAULT, image);
        view.setImageDrawable(states);
    }

    /**
     * The matrix that scales the bitmap to fit inside width x height, centered; reuse is filled
     * when given.
     */
    public static Matrix scaleToFit(Bitmap bitmap, int width, int height, Matrix reuse) {
        Matrix matrix = reuse != null ? reuse : new Matrix();
        // CENTER scales uniformly by the smaller ratio and centres the result: a 200x100 bitmap in
        // 100x100 scales by 0.5 to 100x50 and moves down 25.
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        return matrix;
    }
}
