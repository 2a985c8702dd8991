/*
 * Lets the user turn the shared image before moving on. The working bitmap starts as
 * CommanUtil.img_cut, each Rotate replaces it with a copy turned a quarter clockwise, and only
 * Done writes it back. Leaving by back keeps the shared image unchanged.
 */
package com.velnedor.imageblur.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velnedor.imageblur.CommanUtil;
import com.velnedor.imageblur.R;

/**
 * Shows CommanUtil.img_cut; Rotate turns it by 90 degrees, Done stores it back there and
 * returns result code 10001.
 */
public class CutActivity extends Activity {

    private Bitmap bitmap;
    private ImageView imgCut;

    public static void start(Activity activity) {
        // Opens the screen with request code 10001, the same number Done uses as its result code.
        activity.startActivityForResult(new Intent(activity, CutActivity.class), 10001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cut_activity);
        bitmap = CommanUtil.img_cut;
        imgCut = (ImageView) findViewById(R.id.imgRotate);
        imgCut.setImageBitmap(bitmap);
        findViewById(R.id.btnRotate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each turn swaps width and height, so 800x600 becomes 600x800; four turns restore
                // the starting orientation.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                        matrix, true);
                imgCut.setImageBitmap(bitmap);
            }
        });
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommanUtil.img_cut = bitmap;
                // The caller must test for 10001 rather than RESULT_OK.
                setResult(10001);
                finish();
            }
        });
    }
}
