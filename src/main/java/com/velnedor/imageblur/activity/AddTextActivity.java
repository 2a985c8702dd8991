/*
 * Shows CommanUtil.img_cut behind an EditText. Done renders the typed text into a bitmap and
 * returns it with RESULT_OK under the key shared with BackgroundChangeActivity. Empty text
 * finishes without setting a result, so the caller receives the cancelled code.
 */
package com.velnedor.imageblur.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;

/**
 * Shows the composition left in CommanUtil.img_cut behind a text field. Done hands the typed text
 * back as a bitmap in the extra "camera_path"; with nothing typed it just closes.
 */
public class AddTextActivity extends Activity {

    private static final String EXTRA_TEXT_BITMAP = BackgroundChangeActivity.EXTRA_TEXT_BITMAP;

    private EditText etText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        ((ImageView) findViewById(R.id.imgTextBack)).setImageBitmap(CommanUtil.img_cut);
        etText = (EditText) findViewById(R.id.etText);
        findViewById(R.id.btnTextDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etText.getText().toString();
                if (text.length() > 0) {
                    Intent data = new Intent();
                    data.putExtra(EXTRA_TEXT_BITMAP, textToBitmap(text));
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
    }

    // Draws the text on a transparent bitmap just large enough for it, in the field's font,
    // colour and shadow; the shadow keeps it readable on any photo.
    private Bitmap textToBitmap(String text) {
        // Works on a copy so that the colour set next does not change the EditText's own paint.
        TextPaint paint = new TextPaint(etText.getPaint());
        paint.setColor(etText.getCurrentTextColor());
        // The shadow radius, rounded up, is added on every side so the blur is not cut off at the
        // edges.
        int pad = (int) Math.ceil(etText.getShadowRadius());
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                fm.bottom - fm.top + 2 * pad, Bitmap.Config.ARGB_8888);
        // drawText takes the baseline and fm.top is negative, so pad - fm.top leaves pad pixels
        // above the tallest glyph. Top -40, bottom 10 and pad 3 give a 56-pixel-high bitmap with
        // the baseline at 43.
        new Canvas(bitmap).drawText(text, pad, pad - fm.top, paint);
        return bitmap;
    }
}
