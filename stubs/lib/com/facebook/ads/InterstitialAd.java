// Stand-in for Facebook Audience Network's InterstitialAd: never loads; loadAd reports a
// "no fill" error to the listener later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, new AdError("No fill"));
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Does nothing here, whereas Audience Network's InterstitialAd opens a full-screen ad once one
     * has loaded.
     */
    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
