/*
 * Downloads one numbered wallpaper and sets it as the system wallpaper without showing a screen.
 * onCreate reads the last index from SharePreUtils, builds the base URL plus the index plus
 * ".jpg", and starts DownLoadImageService on a new thread. On success the bitmap is posted to a
 * Handler that sets it at screen resolution, and the stored index moves forward so the next run
 * fetches the next image. onResume finishes the activity at once; the download thread has already
 * started by then.
 */
package com.velnedor.imageblur.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.velnedor.imageblur.db.SharePreUtils;
import com.velnedor.imageblur.model.ImageModel;
import com.velnedor.imageblur.service.DownLoadImageService;
import com.velnedor.imageblur.service.ImageDownLoadCallBack;
import com.velnedor.imageblur.utils.DisplayUtil;
import com.velnedor.imageblur.utils.ShortCutUtil;
import com.mdroid.xutils.util.LogUtils;

import java.io.File;
import java.io.IOException;

/** 一键换壁纸 */
public class OneKeyChangeWallpaperActivity extends BaseActivity {

    private final int MSG_VISIBLE = 1;

    private final int MSG_ERROR = -1;

    /**
     * Delay in milliseconds before a download result is handled through the Handler.
     */
    private final int delayTime = 50;

    private final String IMAGE_URL = "http://wallpaper-cdn.example/wallpaper/";

    private int mCurrentIndex = 1;

    private final String TAG = getClass().getSimpleName();

    private void handleImageModel(ImageModel model) {
    }

    // 在主线程中设置下载好的壁纸
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_VISIBLE is acted on; MSG_ERROR messages pass through the switch with no
            // effect.
            switch (msg.what) {
            case MSG_VISIBLE:
                Bitmap bitmap = (Bitmap) msg.obj;
                setMyWallpaper(bitmap);
                break;
            }
        }
    };

    protected void onImageModelReady(Context context, ImageModel model) {

    }

    /**
     * Scales the bitmap to the display's pixel width and height and installs it. An IOException
     * from WallpaperManager is only logged.
     */
    private void setMyWallpaper(final Bitmap bitmap) {
        try {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.getApplicationContext());
            DisplayUtil.DevicePixel pixelInfo = DisplayUtil.getDisplayScreenResolution(OneKeyChangeWallpaperActivity.this);
            try {
                // This pause runs on the thread that handles the message, before the wallpaper is
                // set.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The desired size matches the scaled bitmap, so the wallpaper is set at exactly
            // screen size.
            wallpaperManager.suggestDesiredDimensions(pixelInfo.getWidthPixels(), pixelInfo.getHeightPixels());
            wallpaperManager.setBitmap(ShortCutUtil.resizeBitmap(bitmap,
                    pixelInfo.getWidthPixels(),
                    pixelInfo.getHeightPixels()));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void updateState(boolean setting) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at whatever index was stored last; the field's initial 1 is replaced here.
        mCurrentIndex = SharePreUtils.getLastImageIndex();
        String imageUrl = IMAGE_URL + mCurrentIndex + ".jpg";
        LogUtils.w("OneKeyChange url= " + imageUrl);
        onDownLoad(imageUrl);
    }

    /** 下载图片 */
    private void onDownLoad(String imageUrl) {
        DownLoadImageService downloadSer = new DownLoadImageService(this
                .getApplicationContext(), imageUrl, new ImageDownLoadCallBack() {

            @Override
            public void onDownLoadSuccess(File file) {
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {
                Message msg = new Message();
                msg.what = MSG_VISIBLE;
                msg.obj = bitmap;
                handler.sendMessageDelayed(msg, delayTime);
                // The index moves forward only on success, for example from 1 to 2 after
                // downloading "1.jpg". A failed download leaves it unchanged, so the next run
                // retries the same image.
                SharePreUtils.setLastImageIndex(++mCurrentIndex);
            }

            @Override
            public void onDownLoadFailed() {
                Message msg = new Message();
                msg.what = MSG_ERROR;
                handler.sendMessageDelayed(msg, delayTime);
            }
        });
        // The download runs off the main thread; results come back through the callbacks above.
        new Thread(downloadSer).start(); // 开辟一个子线程下载图片
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	// The activity finishes as soon as it resumes, so it never stays on screen while the
    	// wallpaper is being fetched.
    	this.finish();
    }
}
