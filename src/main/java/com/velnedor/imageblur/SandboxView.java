/*
 * Displays a bitmap through the view's own Matrix, which each touch event edits in place. Moves
 * shift it by the change of the fingers' average point, and pinches scale it about that point.
 * lastX, lastY and lastSpan carry one event's values into the next. Both colour setters rebuild
 * one filter from brightness and contrast together.
 */
package com.velnedor.imageblur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Shows the cut-out through an image matrix: one finger drags it, two fingers pinch-scale it.
 * Brightness and contrast (-255..255, 0 = unchanged) are applied together as one colour matrix.
 */
public class SandboxView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float lastX, lastY, lastSpan;
    private int bright, contrast;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setScaleType(ScaleType.MATRIX);
        setImageBitmap(bitmap);
    }

    public SandboxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int n = event.getPointerCount();
        float x = 0, y = 0;
        for (int i = 0; i < n; i++) {
            x += event.getX(i) / n;
            y += event.getY(i) / n;
        }
        // Only the first two pointers set the pinch distance; with one finger it is 0.
        float span = n > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1),
                event.getY(0) - event.getY(1)) : 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                matrix.postTranslate(x - lastX, y - lastY);
                // Skips scaling when the previous event had one finger or a finger had just
                // lifted, which also keeps span / lastSpan from dividing by zero.
                if (n > 1 && lastSpan > 0) {
                    matrix.postScale(span / lastSpan, span / lastSpan, x, y);
                }
                setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the lifted finger must not count in the next move
                int up = event.getActionIndex();
                // Removes the lifted finger from the average. Fingers at x=100 and x=300 average
                // 200; lifting the second gives (200*2 - 300)/1 = 100, so the next move starts
                // from the remaining finger and the picture does not jump.
                x = (x * n - event.getX(up)) / (n - 1);
                y = (y * n - event.getY(up)) / (n - 1);
                span = 0;
                break;
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        return true;
    }

    public void setBrightProgress(int progress) {
        bright = progress;
        applyColorMatrix();
    }

    public void setContrastProgress(int progress) {
        contrast = progress;
        applyColorMatrix();
    }

    // Contrast scales each channel around mid-grey (0 to 2 times), brightness adds to it.
    ColorMatrix getColorMatrix() {
        // Example: contrast 255 gives scale 2 and shift -128 + bright, so with bright 0 a channel
        // of 200 becomes 272 and is clamped to 255. Contrast -255 gives scale 0, turning every
        // channel into 128 + bright.
        float scale = 1f + contrast / 255f;
        float shift = 128f * (1f - scale) + bright;
        return new ColorMatrix(new float[] {
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0});
    }

    private void applyColorMatrix() {
        setColorFilter(new ColorMatrixColorFilter(getColorMatrix()));
    }
}
