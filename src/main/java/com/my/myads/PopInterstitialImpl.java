/*
 * Owns at most one PopFacebookView, which strategyAd builds from the activity, and passes the
 * activity's resume, pause and destroy on to it.
 */
package com.my.myads;

import android.app.Activity;

// The editors' interstitial: loaded through PopFacebookView.
public class PopInterstitialImpl {

    private final Activity activity;
    private PopFacebookView popView;

    public PopInterstitialImpl(Activity activity) {
        this.activity = activity;
    }

    public void strategyAd() {
        popView = new PopFacebookView(activity);
    }

    public void onResume() {
        // Before strategyAd runs there is no view, so these calls do nothing.
        if (popView != null) {
            popView.onResume();
        }
    }

    public void onPause() {
        if (popView != null) {
            popView.onPause();
        }
    }

    public void onDestroy() {
        if (popView != null) {
            popView.onDestroy();
        }
    }
}
