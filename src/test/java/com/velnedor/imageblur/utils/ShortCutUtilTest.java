/*
 * Calls ShortCutUtil.initShortCut and reads the first broadcast Robolectric recorded: a launcher
 * INSTALL_SHORTCUT carrying the given name, an intent that opens OneKeyChangeWallpaperActivity,
 * and the ic_auto_wallpaper icon.
 */
package com.velnedor.imageblur.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velnedor.imageblur.R;
import com.velnedor.imageblur.activity.OneKeyChangeWallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortCutUtilTest {

    @Test
    public void installsShortcutThatOpensOneKeyWallpaper() {
        Application app = RuntimeEnvironment.getApplication();
        ShortCutUtil.initShortCut(app, "One key wallpaper");

        // Assumes the install broadcast is the first one the application sent in this test.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        assertEquals("One key wallpaper", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent target = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(OneKeyChangeWallpaperActivity.class.getName(), target.getComponent().getClassName());
        Intent.ShortcutIconResource icon = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon resource carries only a resource name, so it is compared against the name
        // Resources reports for the drawable.
        assertEquals(app.getResources().getResourceName(R.drawable.ic_auto_wallpaper), icon.resourceName);
    }
}
