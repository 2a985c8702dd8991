/*
 * Robolectric test of the add-text round trip. The background editor starts AddTextActivity for a
 * result with request code 3, the typed text comes back as a bitmap, and the editor adds that
 * bitmap to its canvas as a sticker.
 */
package com.velnedor.imageblur.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.muzhi.camerasdk.library.views.HSuperImageView;
import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.MyApplication;
import com.velnedor.imageblur.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextActivityTest {

    @Test
    public void typedTextComesBackAsASticker() {
        // Gives the editor a 40 by 40 cut-out before the editor is created.
        MyApplication.bitErase = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        BackgroundChangeActivity editor = Robolectric.setupActivity(BackgroundChangeActivity.class);
        editor.findViewById(R.id.imgText).performClick();

        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, started.requestCode);
        AddTextActivity addText = Robolectric.buildActivity(AddTextActivity.class, started.intent).setup().get();
        ImageView back = addText.findViewById(R.id.imgTextBack);
        // The add-text screen shows the very bitmap object held in CommanUtil.img_cut, not a copy.
        assertSame(CommanUtil.img_cut, ((BitmapDrawable) back.getDrawable()).getBitmap());
        ((EditText) addText.findViewById(R.id.etText)).setText("Hello");
        addText.findViewById(R.id.btnTextDone).performClick();

        assertTrue(addText.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Intent result = shadowOf(addText).getResultIntent();
        // The rendered text comes back as a parcelable bitmap under the key camera_path.
        Bitmap text = result.getParcelableExtra("camera_path");
        int[] pixels = new int[text.getWidth() * text.getHeight()];
        text.getPixels(pixels, 0, text.getWidth(), 0, 0, text.getWidth(), text.getHeight());
        // The corner stays transparent and some pixel is pure white, so the text is drawn in white
        // on a clear bitmap.
        assertEquals(Color.TRANSPARENT, pixels[0]);
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == Color.WHITE));

        ViewGroup canvas = editor.findViewById(R.id.relForSave);
        int before = canvas.getChildCount();
        // Delivering the result to the editor adds exactly one HSuperImageView at the end of
        // relForSave and one entry to sticklist.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(before + 1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(before) instanceof HSuperImageView);
        // sticklist is static, so this count relies on it being empty when the editor started.
        assertEquals(1, BackgroundChangeActivity.sticklist.size());
    }
}
