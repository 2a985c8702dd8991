/*
 * Applies a filter's colour matrix on the CPU. setImage and setFilter must both be called before
 * getBitmapWithFilterApplied, which draws the source through a ColorMatrixColorFilter into a new
 * ARGB_8888 bitmap of the same size and leaves the source unchanged.
 */
package com.velnedor.imageblur.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import com.seu.magicfilter.filter.base.gpuimage.GPUImageFilter;

// Draws an image through a filter's colour matrix into a new bitmap.
public class GPUImage {

    private Bitmap image;
    private GPUImageFilter filter;

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        // A null image or filter here throws NullPointerException.
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(),
                Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        new Canvas(result).drawBitmap(image, 0, 0, paint);
        return result;
    }
}
