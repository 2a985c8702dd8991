/*
 * Reads and writes two values in the private "config" preferences file: a JSON text kept for the
 * exit screen and the index of the last wallpaper.
 */
package com.velnedor.imageblur.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnedor.imageblur.MyApplication;

/**
 * SharedPreferences 存储
 */
public class SharePreUtils {

    private static final String NAME = "config";
    private static final String EXIT_APP = "exit_app";
    private static final String LAST_IMAGE_INDEX = "last_image_index";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The last exit-ad response of the server. */
    public static void saveExitApp(Context context, String json) {
        // apply writes to disk in the background; the new value can be read from memory at once.
        getPreferences(context).edit().putString(EXIT_APP, json).apply();
    }

    public static String getExitApp(Context context) {
        // Returns an empty string when nothing has been saved.
        return getPreferences(context).getString(EXIT_APP, "");
    }

    /** The index of the wallpaper set last. */
    public static int getLastImageIndex() {
        // Uses the application context, so it works without a caller's Context; defaults to 1 when
        // unset.
        return getPreferences(MyApplication.getInstance()).getInt(LAST_IMAGE_INDEX, 1);
    }

    public static void setLastImageIndex(int index) {
        getPreferences(MyApplication.getInstance()).edit().putInt(LAST_IMAGE_INDEX, index).apply();
    }
}
