/*
 * Static bitmap and gallery helpers: loadBitmapFromView delegates to ImageCutActivity, and
 * deleteImage removes both a file and its media rows.
 */
package com.velnedor.imageblur.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import com.velnedor.imageblur.activity.ImageCutActivity;

import java.io.File;

public class BitmapUtil {

    public static Bitmap loadBitmapFromView(View view) {
        return ImageCutActivity.loadBitmapFromView(view);
    }

    // Deletes the file and its gallery row.
    public static void deleteImage(Context context, String path) {
        new File(path).delete();
        // The file delete's result is ignored, so this still runs when the file is already gone;
        // rows match only on an exact DATA path.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[] {path});
    }
}
