/*
 * Drives PhotoStoreActivity under Robolectric against StandInServer, which is started before each
 * test. The first test opens the store twice from BackgroundChangeActivity, once by its store
 * button and once by the first sticker in its sticker row. pickLast checks that the grid holds
 * every file of the matching folder under StandInServer.DATA, and that tapping the last one
 * finishes the store with RESULT_OK, its URL and a decoded bitmap in CommanUtil.mBackgroundImg.
 * The second test gives the store a URL that does not load and expects a toast and an empty grid.
 * Loading is asynchronous, so every check waits through waitUntil.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.MyApplication;
import com.velnedor.imageblur.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoStoreActivityTest {

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        StandInServer.useRoot(null);
    }

    @Test
    public void listsPageOneOfEachStoreAndReturnsThePick() throws Exception {
        // Set before setupActivity creates and resumes the editor, so the editor starts with a
        // bitmap already in MyApplication.bitErase.
        MyApplication.bitErase = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        BackgroundChangeActivity editor = Robolectric.setupActivity(BackgroundChangeActivity.class);
        editor.findViewById(R.id.btnStore).performClick();
        // Scenery images in the data folder are expected to decode 120 pixels wide, and stickers
        // 64.
        pickLast(shadowOf(editor).getNextStartedActivity(), "scenery", 120);
        editor.findViewById(R.id.imgStick).performClick();
        ViewGroup stickers = editor.findViewById(R.id.sticker_listview);
        ((ViewGroup) stickers.getChildAt(0)).getChildAt(0).performClick();
        pickLast(shadowOf(editor).getNextStartedActivity(), "sticker", 64);
    }

    private static void pickLast(Intent intent, String type, int width) throws Exception {
        assertEquals(type, intent.getStringExtra("type"));
        PhotoStoreActivity store = Robolectric.buildActivity(PhotoStoreActivity.class, intent).setup().get();
        GridView grid = store.findViewById(R.id.gridStore);
        // list() gives null if the folder is missing, which fails the test at the sort; sorting
        // fixes which name counts as last.
        String[] files = new File(StandInServer.DATA, type).list();
        Arrays.sort(files);
        // Counts are compared as soon as any item shows, so the whole folder must arrive in the
        // first load.
        waitUntil(() -> grid.getAdapter().getCount() > 0);
        assertEquals(files.length, grid.getAdapter().getCount());
        String last = (String) grid.getAdapter().getItem(files.length - 1);
        assertTrue(last.endsWith("/" + type + "/" + files[files.length - 1]));

        // Cleared so that the width check below can only pass if this pick decoded a new bitmap.
        CommanUtil.mBackgroundImg = null;
        grid.performItemClick(null, files.length - 1, 0);
        waitUntil(store::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(store).getResultCode());
        assertEquals(last, shadowOf(store).getResultIntent().getStringExtra("url"));
        assertEquals(width, CommanUtil.mBackgroundImg.getWidth());
    }

    @Test
    public void aStoreThatFailsToAnswerShowsAToastAndNoImages() throws Exception {
        Intent intent = new Intent().putExtra("url", "http://store.example/ad/missing.php?pageindex=")
                .putExtra("type", "scenery");
        PhotoStoreActivity store = Robolectric.buildActivity(PhotoStoreActivity.class, intent).setup().get();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(store.getString(R.string.store_load_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) store.findViewById(R.id.gridStore)).getAdapter().getCount());
    }

    /**
     * Checks before each wait, then sleeps 50 ms and runs pending main-looper work, at most 200
     * times (about 10 seconds), before the final assertion fails.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
