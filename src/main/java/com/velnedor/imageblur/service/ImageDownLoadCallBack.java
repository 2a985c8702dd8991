/*
 * DownLoadImageService calls only the Bitmap overload or onDownLoadFailed, once per run; it never
 * calls the File overload.
 */
package com.velnedor.imageblur.service;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Told how a DownLoadImageService download ended; called on the download thread.
 */
public interface ImageDownLoadCallBack {

    void onDownLoadSuccess(File file);

    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}
