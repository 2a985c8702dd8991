package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.SeekBar;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;
import com.velnedor.imageblur.SandboxView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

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
        assertSame(photo, ((BitmapDrawable) sandbox.getDrawable()).getBitmap());

        // brightness +100, then contrast doubled around mid-grey: 64 -> 164 -> 2 * 64 - 128 + 100
        ((SeekBar) edit.findViewById(R.id.seekBar_Brightness)).setProgress(355);
        assertEquals(164, Color.red(pixel(sandbox)), 2);
        ((SeekBar) edit.findViewById(R.id.seekBar_contrast)).setProgress(510);
        assertEquals(100, Color.red(pixel(sandbox)), 2);

        edit.findViewById(R.id.imgChBacks).performClick();
        assertEquals(CutActivity.class.getName(),
                shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        long start = System.currentTimeMillis() / 1000 * 1000;
        edit.findViewById(R.id.imgChSave).performClick();
        File[] saved = new File("/sdcard/Bg_Changer").listFiles((dir, name) ->
                name.matches("\\d{8}_\\d{6}\\.jpg") && new File(dir, name).lastModified() >= start);
        assertTrue(saved.length > 0 && saved[0].length() > 0);
        assertTrue(ShadowToast.showedToast("Save Successfully"));
    }

    private static int pixel(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot.getPixel(1, 1);
    }
}
