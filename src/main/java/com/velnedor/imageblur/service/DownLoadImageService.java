/*
 * Fetches one image URL over HTTP and decodes it into a Bitmap in run, on whatever thread runs it.
 * It then reports exactly one outcome to the callback given at construction.
 */
package com.velnedor.imageblur.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image when run (on the caller's thread) and hands the decoded bitmap, or the
 * failure, to the callback. The context is not needed for a plain HTTP download.
 */
public class DownLoadImageService implements Runnable {

    private final String url;
    private final ImageDownLoadCallBack callBack;

    public DownLoadImageService(Context context, String url, ImageDownLoadCallBack callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        // Stays null on any exception and also when decodeStream cannot decode the bytes; both
        // cases end in onDownLoadFailed.
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second limits for connecting and for each read, so a stalled server ends as a
            // failure instead of holding the thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                // The stream is already closed by try-with-resources when this disconnect runs.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called outside the try, so an exception thrown by the callback itself propagates instead
        // of being reported as a failed download.
        if (bitmap != null) {
            callBack.onDownLoadSuccess(bitmap);
        } else {
            callBack.onDownLoadFailed();
        }
    }
}
