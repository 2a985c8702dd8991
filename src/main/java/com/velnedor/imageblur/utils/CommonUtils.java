/*
 * Adds a bitmap to the shared gallery through MediaStore.insertImage, using the title as both the
 * title and the description.
 */
package com.velnedor.imageblur.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class CommonUtils {

    // Adds the bitmap to the gallery under the title; returns the new row's URI, or null.
    public static String saveToGallery(Bitmap bitmap, String title, ContentResolver resolver) {
        return MediaStore.Images.Media.insertImage(resolver, bitmap, title, title);
    }
}
