/*
 * Keeps the source bitmap untouched and draws a mutable copy, scaled into bounds, that touches
 * erase with a CLEAR-mode stroke. Each gesture becomes a Stroke whose path is in bitmap pixels,
 * and strokeCount marks how many strokes are applied. Undo and redo move that mark, and redraw
 * rebuilds the copy from the source by replaying the strokes below it. A new gesture first
 * discards the strokes past the mark. Touch is ignored until setScratchBitmap, setScratchDrawable
 * or setOverlayColor supplies a bitmap, and each of these resets the history.
 */
package com.velnedor.imageblur;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap, fitted into the area inside the padding, that a finger erases to transparency.
 * The erase point sits a set distance above the finger and is marked by a cursor circle; each
 * stroke can be undone and redone.
 */
public class WScratchView extends View implements IWScratchView {

    public interface OnScratchCallback {
        void onScratch(float ratio);
    }

    private static class Stroke {
        final Path path = new Path();
        final float width;

        Stroke(float width) {
            this.width = width;
        }
    }

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stroke> strokes = new ArrayList<>();
    private int strokeCount; // strokes applied; those past it can be redone
    /**
     * original is never drawn on; scratched is the copy that strokes erase and that onDraw shows.
     */
    private Bitmap original, scratched;
    private Canvas scratchCanvas;
    private OnScratchCallback callback;
    private boolean scratchable = true, cursorShown;
    /**
     * revealSize is the eraser radius and seekDistance the upward offset, both in view pixels.
     */
    private float revealSize, seekDistance, cursorX, cursorY;

    public WScratchView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        revealSize = 30 * density;
        seekDistance = 100 * density;
        // CLEAR sets the covered pixels of the bitmap to fully transparent instead of painting
        // over them.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(2 * density);
        cursorPaint.setColor(Color.RED);
    }

    /** Distance of the erase point above the finger, in dp. */
    public void setSeekDistance(int distance, Activity activity) {
        // Converts dp to view pixels with the activity's screen density.
        seekDistance = distance * activity.getResources().getDisplayMetrics().density;
    }

    /** Eraser radius, in dp. */
    public void setSeekValue(int value, Activity activity) {
        setRevealSize((int) (value * activity.getResources().getDisplayMetrics().density));
    }

    public void removeCursor() {
        cursorShown = false;
        invalidate();
    }

    public void addCursor() {
        cursorShown = true;
        invalidate();
    }

    public void onClickUndo() {
        if (strokeCount > 0) {
            strokeCount--;
            redraw();
        }
    }

    public void onClickRedo() {
        if (strokeCount < strokes.size()) {
            strokeCount++;
            redraw();
        }
    }

    private void redraw() {
        if (original == null) {
            return;
        }
        // Starting again from a fresh copy is what lets undo bring erased pixels back; the replay
        // then redraws each applied stroke at its own width.
        scratched = original.copy(Bitmap.Config.ARGB_8888, true);
        scratchCanvas = new Canvas(scratched);
        for (int i = 0; i < strokeCount; i++) {
            erasePaint.setStrokeWidth(strokes.get(i).width);
            scratchCanvas.drawPath(strokes.get(i).path, erasePaint);
        }
        invalidate();
    }

    // Where the bitmap is drawn: fitted into the area inside the padding, centred.
    private RectF bounds() {
        // Example: a 1080x1920 view without padding and a 2000x1000 bitmap give scale min(0.54,
        // 1.92) = 0.54, a 1080x540 image, and top = (1920 - 540)/2 = 690.
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(w / original.getWidth(), h / original.getHeight());
        float left = getPaddingLeft() + (w - original.getWidth() * scale) / 2;
        float top = getPaddingTop() + (h - original.getHeight() * scale) / 2;
        return new RectF(left, top, left + original.getWidth() * scale, top + original.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scratched != null) {
            canvas.drawBitmap(scratched, null, bounds(), null);
        }
        if (cursorShown) {
            canvas.drawCircle(cursorX, cursorY, revealSize, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchable || scratched == null) {
            return false;
        }
        cursorX = event.getX();
        // The erase point sits seekDistance above the finger so the finger does not hide it, and
        // the cursor ring is drawn there.
        cursorY = event.getY() - seekDistance;
        cursorShown = true;
        RectF b = bounds();
        float scale = b.width() / original.getWidth();
        // Maps the erase point into bitmap pixels; with the example in bounds, a point at (540,
        // 960) becomes (1000, 500), the bitmap's centre.
        float x = (cursorX - b.left) / scale, y = (cursorY - b.top) / scale;
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // A new stroke after undo drops the undone strokes, so redo cannot bring them back.
            while (strokes.size() > strokeCount) {
                strokes.remove(strokes.size() - 1);
            }
            // The width is the cursor's diameter converted to bitmap pixels. Radius 30 at scale
            // 0.5 gives 120, which covers 60 view pixels on screen and so matches the ring.
            strokes.add(new Stroke(2 * revealSize / scale));
            strokeCount++;
            strokes.get(strokeCount - 1).path.moveTo(x, y);
            // fall through: the first point erases a dot
        case MotionEvent.ACTION_MOVE:
            Stroke stroke = strokes.get(strokeCount - 1);
            stroke.path.lineTo(x, y);
            erasePaint.setStrokeWidth(stroke.width);
            // The whole path so far is drawn again on each move; CLEAR makes drawing again over
            // already erased pixels harmless.
            scratchCanvas.drawPath(stroke.path, erasePaint);
            break;
        case MotionEvent.ACTION_UP:
            // The ratio is computed once per gesture, on lift, because it reads every pixel of the
            // bitmap.
            if (callback != null) {
                callback.onScratch(getScratchedRatio());
            }
            break;
        default:
            break;
        }
        invalidate();
        return true;
    }

    @Override
    public void setOnScratchCallback(OnScratchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setScratchable(boolean enable) {
        scratchable = enable;
    }

    @Override
    public boolean isScratchable() {
        return scratchable;
    }

    @Override
    public void setAntiAlias(boolean flag) {
        erasePaint.setAntiAlias(flag);
    }

    @Override
    public void setScratchDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            setScratchBitmap(((BitmapDrawable) drawable).getBitmap());
            return;
        }
        // Intrinsic sizes can be -1 for drawables without one, so each side is at least 1 pixel.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, bm.getWidth(), bm.getHeight());
        drawable.draw(new Canvas(bm));
        setScratchBitmap(bm);
    }

    @Override
    public void setScratchBitmap(Bitmap bm) {
        original = bm;
        resetView();
    }

    @Override
    public void setOverlayColor(int color) {
        // Before layout the view measures 0x0, which gives a 1x1 overlay.
        Bitmap bm = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                Bitmap.Config.ARGB_8888);
        bm.eraseColor(color);
        setScratchBitmap(bm);
    }

    /** Eraser radius, in pixels of the view. */
    @Override
    public void setRevealSize(int size) {
        revealSize = size;
    }

    @Override
    public void resetView() {
        strokes.clear();
        strokeCount = 0;
        redraw();
    }

    /** Share of transparent pixels, looking at every pixelDepth-th pixel in each direction. */
    @Override
    public float getScratchedRatio(int pixelDepth) {
        if (scratched == null) {
            return 0;
        }
        int clear = 0, all = 0;
        // pixelDepth must be at least 1 or the loops never advance; a value of 4 samples about one
        // pixel in 16.
        for (int x = 0; x < scratched.getWidth(); x += pixelDepth) {
            for (int y = 0; y < scratched.getHeight(); y += pixelDepth) {
                all++;
                if (Color.alpha(scratched.getPixel(x, y)) == 0) {
                    clear++;
                }
            }
        }
        // all is at least 1, since a bitmap has at least one pixel.
        return (float) clear / all;
    }

    @Override
    public float getScratchedRatio() {
        return getScratchedRatio(1);
    }
}
