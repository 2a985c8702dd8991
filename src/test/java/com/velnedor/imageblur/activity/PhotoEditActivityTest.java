/*
 * Exercises PhotoEditActivity on the photo in CommanUtil.img_cut. It covers the brightness and
 * contrast sliders, the buttons for going back to CutActivity, saving and sharing, and stickers
 * returned from a screen started for result. Saved files are looked for under /sdcard/Bg_Changer,
 * and the gallery entry in a folder given to DeviceMediaStore.install. A sticker's bitmap is
 * handed over in CommanUtil.mBackgroundImg before the result is delivered. Pixels are read back by
 * drawing views into fresh bitmaps.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.SandboxView;
import com.muzhi.camerasdk.library.views.HSuperImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.DeviceMediaStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {

    @Test
    public void editsThePhotoInImgCut() {
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(64, 64, 64));
        CommanUtil.img_cut = photo;
        PhotoEditActivity edit = Robolectric.setupActivity(PhotoEditActivity.class);
        SandboxView sandbox = edit.findViewById(R.id.photosortr);
        // The sandbox shows the very bitmap held in img_cut.
        assertSame(photo, ((BitmapDrawable) sandbox.getDrawable()).getBitmap());

        // brightness +100, then contrast doubled around mid-grey: 64 -> 164 -> 2 * 64 - 128 + 100
        ((SeekBar) edit.findViewById(R.id.seekBar_Brightness)).setProgress(355);
        // The tolerance of 2 leaves room for rounding.
        assertEquals(164, Color.red(pixel(sandbox)), 2);
        ((SeekBar) edit.findViewById(R.id.seekBar_contrast)).setProgress(510);
        // Contrast works on the original grey and the brightness is added afterwards, as the
        // comment above works out.
        assertEquals(100, Color.red(pixel(sandbox)), 2);

        edit.findViewById(R.id.imgChBacks).performClick();
        assertEquals(CutActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        File gallery = new File(edit.getCacheDir(), "gallery");
        gallery.mkdirs();
        DeviceMediaStore.install(gallery);
        // Rounded down to a whole second, so a file time stored in whole seconds still compares at
        // or after it.
        long start = System.currentTimeMillis() / 1000 * 1000;
        edit.findViewById(R.id.imgChSave).performClick();
        // Only timestamp-named JPEGs written during this test count, so older files in the shared
        // folder are ignored.
        File[] saved = new File("/sdcard/Bg_Changer").listFiles((dir, name) ->
                name.matches("\\d{8}_\\d{6}\\.jpg") && new File(dir, name).lastModified() >= start);
        assertTrue(saved.length > 0 && saved[0].length() > 0);
        assertTrue(ShadowToast.showedToast("Save Successfully"));
        // The save adds exactly one gallery entry prefixed LoveFrames_.
        assertEquals(1, gallery.list((dir, name) -> name.startsWith("LoveFrames_")).length);

        edit.findViewById(R.id.imgChShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(edit).getNextStartedActivity().getAction());
    }

    @Test
    public void storeStickerLeavesEditModeOnACanvasTap() {
        CommanUtil.img_cut = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        PhotoEditActivity edit = Robolectric.setupActivity(PhotoEditActivity.class);
        edit.findViewById(R.id.imgStick).performClick();
        // Clicks the first sticker in the first row of the list that imgStick shows.
        ViewGroup row = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.sticker_listview)).getChildAt(0);
        row.getChildAt(0).performClick();
        ShadowActivity.IntentForResult store = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(4, store.requestCode);
        // Set before the result arrives; the added sticker takes its pixels from this bitmap, as
        // the last test checks.
        CommanUtil.mBackgroundImg = BitmapFactory.decodeFile("stubs/data/sticker/1.png");
        shadowOf(edit).receiveResult(store.intent, Activity.RESULT_OK, new Intent().putExtra("url", "x"));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup canvas = edit.findViewById(R.id.relForSave);
        // The new sticker is the canvas's last child.
        View sticker = canvas.getChildAt(canvas.getChildCount() - 1);
        assertTrue(sticker instanceof HSuperImageView);

        // Out of edit mode, a tap on the delete corner only selects the sticker again.
        canvas.performClick();
        long t = SystemClock.uptimeMillis();
        // The tap lands 12 px in from the sticker's top-right corner.
        float x = sticker.getWidth() - 12, y = 12;
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        assertSame(canvas, sticker.getParent());
    }

    @Test
    public void aStickerAddedAfterASaveIsInTheNextShare() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(64, 64, 64));
        CommanUtil.img_cut = photo;
        PhotoEditActivity edit = Robolectric.setupActivity(PhotoEditActivity.class);
        File gallery = new File(edit.getCacheDir(), "gallery");
        gallery.mkdirs();
        DeviceMediaStore.install(gallery);
        // Saving first means the later share must draw the canvas as it stands then, sticker
        // included.
        edit.findViewById(R.id.imgChSave).performClick();

        edit.findViewById(R.id.imgStick).performClick();
        ViewGroup row = (ViewGroup) ((ViewGroup) edit.findViewById(R.id.sticker_listview)).getChildAt(0);
        row.getChildAt(0).performClick();
        ShadowActivity.IntentForResult store = shadowOf(edit).getNextStartedActivityForResult();
        Bitmap sticker = BitmapFactory.decodeFile("stubs/data/sticker/1.png");
        CommanUtil.mBackgroundImg = sticker;
        shadowOf(edit).receiveResult(store.intent, Activity.RESULT_OK, new Intent().putExtra("url", "x"));
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.imgChShare).performClick();
        int shared = BitmapFactory.decodeFile("/sdcard/Bg_Changer/forShare.jpg").getPixel(44, 44);
        // The shared pixel (44, 44) matches the sticker's (32, 32) within 12 per channel, leaving
        // room for JPEG loss.
        assertEquals(Color.red(sticker.getPixel(32, 32)), Color.red(shared), 12);
        assertEquals(Color.green(sticker.getPixel(32, 32)), Color.green(shared), 12);
    }

    private static int pixel(View view) {
        // The view must already be laid out, since createBitmap throws for a zero width or height.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(1, 1);
    }
}
