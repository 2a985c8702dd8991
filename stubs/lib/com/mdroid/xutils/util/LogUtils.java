// Stand-in for xUtils' LogUtils: writes warnings to android.util.Log.
package com.mdroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
