/*
 * Shows short or long toasts from a string or a string resource id, always using the application
 * context, so callers need no Activity.
 */
package com.velnedor.imageblur.utils;

import android.widget.Toast;

import com.velnedor.imageblur.MyApplication;

/**
 * toast弹出类
 *
 */
public class ToastUtil {

    public static void show(String msg){
        Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(int rid){
        Toast.makeText(MyApplication.getInstance(), rid, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(int rid){
        Toast.makeText(MyApplication.getInstance(), rid, Toast.LENGTH_LONG).show();
    }
}
