/*
 * Does process-wide setup: on start it records itself as the singleton, configures the universal
 * image loader and initialises the file downloader.
 */
package com.velnedor.imageblur;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class MyApplication extends Application
{
    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance()
    {
        return instance;
    }

    public static void initImageLoader(Context context)
    {
        // Every image shown without its own options fades in over 600 milliseconds.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .displayer(new FadeInBitmapDisplayer(600))
                .build();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        config.writeDebugLogs();
        config.defaultDisplayImageOptions(defaultOptions);
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * A static bitmap shared across the process, which starts as null.
     */
    public static Bitmap bitErase = null;

    public MyApplication()
    {
        super();
    }

    @TargetApi(android.os.Build.VERSION_CODES.GINGERBREAD)
    public void onCreate()
    {
        super.onCreate();

        instance = this;

        initImageLoader(getApplicationContext());

        FileDownloader.init(getApplicationContext());
    }

    public void exit()
    {
        try
        {
            // Ends the whole process at once; an exception such as a SecurityException is
            // swallowed.
            System.exit(0);
        }
        catch (Exception e)
        {
        }
    }

}
