package com.velnedor.imageblur.model;

import android.graphics.Bitmap;

public class Constants {

    // The last downloaded sticker, handed from the download thread to the editor's handler.
    public static Bitmap bitmap;
}
