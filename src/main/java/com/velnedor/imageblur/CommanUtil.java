/*
 * Two static Bitmap slots, null until set, shared across the app.
 */
package com.velnedor.imageblur;

import android.graphics.Bitmap;

public class CommanUtil {
	
	public static Bitmap img_cut =null;
	public static Bitmap mBackgroundImg=null;
	
}
