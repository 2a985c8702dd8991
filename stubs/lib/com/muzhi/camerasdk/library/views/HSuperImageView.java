// Stand-in for CameraSDK's HSuperImageView: a sticker that shows a bitmap, moves with a drag and,
// in edit mode, draws a frame with a delete corner at its top right.
package com.muzhi.camerasdk.library.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class HSuperImageView extends View {

    public interface OnStickerListener {
        void onStickerModeChanged(int position, int action, HSuperImageView sticker);
    }

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_EDIT = 2;

    private final int id;
    private final float corner;
    private final int touchSlop;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private boolean editMode;
    private OnStickerListener listener;

    private float downRawX, downRawY, downX, downY, startTx, startTy;
    private boolean moved;

    public HSuperImageView(Context context, int id) {
        super(context);
        this.id = id;
        float density = context.getResources().getDisplayMetrics().density;
        corner = 24 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        cornerPaint.setColor(Color.RED);
    }

    public void init(Bitmap bitmap) {
        this.bitmap = bitmap;
        requestLayout();
        invalidate();
    }

    public void setStickEditMode(boolean editMode) {
        this.editMode = editMode;
        invalidate();
    }

    public void setOnStickerListener(OnStickerListener listener) {
        this.listener = listener;
    }

    // The bitmap sits half a corner in from the top and right, so the delete corner fits in the
    // view; a bitmap larger than the room given is scaled down to fit.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (bitmap == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float scale = Math.min(1f, Math.min(room(widthMeasureSpec, w) / w,
                room(heightMeasureSpec, h) / h));
        imageRect.set(corner / 2, corner / 2, corner / 2 + w * scale, corner / 2 + h * scale);
        setMeasuredDimension((int) Math.ceil(imageRect.right + corner / 2),
                (int) Math.ceil(imageRect.bottom + corner / 2));
    }

    private float room(int spec, float wanted) {
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED) {
            return wanted;
        }
        return Math.max(1f, MeasureSpec.getSize(spec) - corner);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        if (editMode) {
            canvas.drawRect(imageRect, framePaint);
            canvas.drawCircle(imageRect.right, imageRect.top, corner / 2, cornerPaint);
        }
    }

    private boolean onDeleteCorner(float x, float y) {
        return Math.abs(x - imageRect.right) <= corner / 2
                && Math.abs(y - imageRect.top) <= corner / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = event.getX();
                downY = event.getY();
                startTx = getTranslationX();
                startTy = getTranslationY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX, dy = event.getRawY() - downRawY;
                if (!moved && Math.hypot(dx, dy) > touchSlop) {
                    moved = true;
                }
                if (moved) {
                    setTranslationX(startTx + dx);
                    setTranslationY(startTy + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!moved && listener != null) {
                    if (editMode && onDeleteCorner(downX, downY)) {
                        listener.onStickerModeChanged(id, ACTION_DELETE, this);
                    } else if (!editMode) {
                        listener.onStickerModeChanged(id, ACTION_EDIT, this);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
