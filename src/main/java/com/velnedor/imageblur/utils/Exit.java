/*
 * Two-step back-to-exit. Each press either records its time and shows the press_again_exit toast,
 * or, if the previously recorded press was less than INTERVAL ago, starts ExitActivity.
 */
package com.velnedor.imageblur.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.velnedor.imageblur.ExitActivity;
import com.velnedor.imageblur.R;

/**
 * 再按一次退出: a second back press within two seconds opens ExitActivity.
 */
public class Exit {

    private static final long INTERVAL = 2000;
    private Activity activity;
    private long lastPressTime;

    public Exit(Activity activity) {
        this.activity = activity;
    }

    public void pressAgainExit() {
        long now = SystemClock.uptimeMillis();
        // With presses at 5000 ms and 6500 ms, the gap of 1500 is under 2000 and the exit screen
        // opens. Resetting to 0 makes the next press toast again instead of opening it a second
        // time.
        if (lastPressTime > 0 && now - lastPressTime < INTERVAL) {
            lastPressTime = 0;
            activity.startActivity(new Intent(activity, ExitActivity.class));
        } else {
            lastPressTime = now;
            Toast.makeText(activity, R.string.press_again_exit, Toast.LENGTH_SHORT).show();
        }
    }
}
