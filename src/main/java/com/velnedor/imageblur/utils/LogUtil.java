/*
 * Thin static pass-through to android.util.Log at the info and error levels.
 */
package com.velnedor.imageblur.utils;

import android.util.Log;

/**
 * 日志输出类
 */
public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
