/*
 * Holds two launcher and wallpaper helpers. initShortCut broadcasts a request asking the launcher
 * to pin an icon that opens OneKeyChangeWallpaperActivity. setMyWallpaper reads the screen size
 * from DisplayUtil, scales the bitmap to it with resizeBitmap, and installs the result as the
 * system wallpaper.
 */
package com.velnedor.imageblur.utils;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcelable;

import com.velnedor.imageblur.activity.OneKeyChangeWallpaperActivity;

import java.io.IOException;

import lichierf.library.R;

public class ShortCutUtil {

	/**
	 * 添加快捷方式
	 * 
	 * @param cx
	 * @param title
	 */
	public static void initShortCut(Context cx, String title) {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// A "duplicate" extra of false asks the launcher not to add a second icon with the same
		// name.
		shortcutIntent.putExtra("duplicate", false);// 不允许重复创建

		Parcelable icon = Intent.ShortcutIconResource.fromContext(cx,
				R.drawable.ic_auto_wallpaper); // 获取快捷键的图标

		Intent wallpaperIntent = new Intent(cx, OneKeyChangeWallpaperActivity.class);

		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, wallpaperIntent); // 启动的程序

		cx.sendBroadcast(shortcutIntent);
	}

	public static void setMyWallpaper(Bitmap bitmap, Activity activity) {
		try {
			WallpaperManager wallpaperMg = WallpaperManager.getInstance(activity);
			DisplayUtil.DevicePixel devicePixel = DisplayUtil.getDisplayScreenResolution(activity);
			try {
				// Blocks the calling thread for 100 ms. If the thread is interrupted, the
				// exception is printed and the wallpaper is still set.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			wallpaperMg.suggestDesiredDimensions(devicePixel.getWidthPixels(), devicePixel.getHeightPixels());

			// The desired dimensions passed just above equal the screen size, while the bitmap
			// passed here is twice the screen width.
			wallpaperMg.setBitmap(resizeBitmap(bitmap, devicePixel.getWidthPixels(), devicePixel.getHeightPixels()));
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	// 图片按比例大小放大
	public static Bitmap resizeBitmap(Bitmap source, int screenWidthPixels, int screenHeightPixels) {
		int width = source.getWidth();

		int height = source.getHeight();

		// The target is twice the screen width by one screen height, and the aspect ratio is not
		// kept. For example, a 540x960 source on a 1080x1920 screen gets scales of 4.0 and 2.0 and
		// becomes 2160x1920.
		int newWidth = screenWidthPixels * 2;

		int newHeight = screenHeightPixels;

		// calculate the scale

		float scaleWidth = ((float) newWidth) / width;

		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();

		// createBitmap below applies this matrix to the whole source with filtering on, which
		// smooths the scaled pixels.
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap

		Bitmap resizedBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);

		return resizedBitmap;
	}
}
