/*
 * Declares a scratch-off view: an overlay drawn from a drawable, bitmap or color is cleared by
 * touch within a reveal size, can be reset, and reports the share of it scratched.
 */
package com.velnedor.imageblur;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface IWScratchView {
    void setOnScratchCallback(WScratchView.OnScratchCallback callback);
    void setScratchable(boolean enable);
    boolean isScratchable();
    void setAntiAlias(boolean flag);
    void setScratchDrawable(Drawable drawable);
    void setScratchBitmap(Bitmap bm);
    void setOverlayColor(int color);
    void setRevealSize(int size);
    void resetView();
    float getScratchedRatio(int pixelDepth);
    float getScratchedRatio();
}
