// Stand-in for CameraSDK's GPUImageView: a plain FrameLayout holding the composition
// (background, cut-out and stickers); no GPU rendering.
package com.muzhi.camerasdk.library.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GPUImageView extends FrameLayout {

    public GPUImageView(Context context) {
        super(context);
    }

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
