// Stand-in for the BitmapFun sample's ImageFetcher: hands loading on to Universal Image Loader,
// showing the loading bitmap until the image arrives, bounded by the given size.
package com.example.android.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageFetcher {

    private final Context context;
    private final int imageSize;
    private Bitmap loadingBitmap;

    public ImageFetcher(Context context, int imageSize) {
        this.context = context;
        this.imageSize = imageSize;
    }

    public void setLoadingImage(Bitmap bitmap) {
        loadingBitmap = bitmap;
    }

    public void loadImage(Object data, ImageView imageView) {
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
        if (loadingBitmap != null) {
            options.showImageOnLoading(new BitmapDrawable(context.getResources(), loadingBitmap));
        }
        // Null data becomes the text "null" and still goes to the loader, whereas BitmapFun's
        // ImageWorker.loadImage returns at once on null.
        ImageLoader.getInstance().displayImage(String.valueOf(data), new ImageViewAware(imageView),
                options.build(), new ImageSize(imageSize, imageSize), null, null);
    }
}
