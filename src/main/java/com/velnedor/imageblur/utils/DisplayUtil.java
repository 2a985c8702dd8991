/*
 * Reads the display metrics from the context's resources and returns the width and height in
 * pixels as an immutable DevicePixel.
 */
package com.velnedor.imageblur.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels.
 */
public class DisplayUtil {

    public static DevicePixel getDisplayScreenResolution(Context context) {
        // These metrics follow the current configuration, so the width and height swap when the
        // screen rotates.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new DevicePixel(metrics.widthPixels, metrics.heightPixels);
    }

    public static class DevicePixel {
        private final int widthPixels;
        private final int heightPixels;

        public DevicePixel(int widthPixels, int heightPixels) {
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
        }

        public int getWidthPixels() {
            return widthPixels;
        }

        public int getHeightPixels() {
            return heightPixels;
        }
    }
}
