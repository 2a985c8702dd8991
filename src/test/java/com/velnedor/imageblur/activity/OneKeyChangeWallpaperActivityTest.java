/*
 * Runs OneKeyChangeWallpaperActivity, which sets a picture fetched on another thread as the system
 * wallpaper. It checks the wallpaper and the image index kept by SharePreUtils. Every test expects
 * StandInServer to be running before the screen starts.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.velnedor.imageblur.db.SharePreUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OneKeyChangeWallpaperActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
    }

    /** Starts the screen and waits until the download thread has posted its result. */
    private void runScreen() throws Exception {
        Robolectric.buildActivity(OneKeyChangeWallpaperActivity.class).setup();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls up to 500 times at 20 ms each (about 10 s) until the main looper reports a
        // scheduled task time other than zero.
        for (int i = 0; i < 500 && main.getNextScheduledTaskTime().equals(Duration.ZERO); i++) {
            Thread.sleep(20);
        }
        // A short extra pause, then one second of looper time, so the posted result and anything
        // it schedules get to run.
        Thread.sleep(100);
        main.idleFor(Duration.ofSeconds(1));
    }

    private Bitmap wallpaper() {
        // Null when no wallpaper has been set.
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void setsDownloadedWallpaperAtScreenSizeAndStoresNextIndex() throws Exception {
        SharePreUtils.setLastImageIndex(2);
        runScreen();

        DisplayMetrics screen = app.getResources().getDisplayMetrics();
        Bitmap set = wallpaper();
        // Index 2 succeeds: the wallpaper is twice the screen width by the screen height, and the
        // stored index moves on to 3.
        assertEquals(screen.widthPixels * 2, set.getWidth());
        assertEquals(screen.heightPixels, set.getHeight());
        assertEquals(3, SharePreUtils.getLastImageIndex());
    }

    @Test
    public void failedDownloadKeepsTheIndex() throws Exception {
        // Index 99 makes the fetch fail, so no wallpaper is set and the index is left unchanged.
        SharePreUtils.setLastImageIndex(99);
        runScreen();

        assertNull(wallpaper());
        assertEquals(99, SharePreUtils.getLastImageIndex());
    }
}
