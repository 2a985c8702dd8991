/*
 * Wraps one interstitial ad from the Facebook ads SDK for an Activity. The constructor builds the
 * ad and starts loading it at once, and the listener shows the ad as soon as it loads. adStatus
 * records whether the last load failed. showInterstitial can show an already-loaded ad on the UI
 * thread, and onDestroy releases it.
 */
package com.my.myads;

import android.app.Activity;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class PopFacebookView {
  private InterstitialAd interstitial;
  /**
   * Starts true and stays true until onError sets it false; a later successful load sets it back
   * to true.
   */
  private boolean adStatus = true;
  private static String AD_UNIT_ID_POPUP = "YOUR_PLACEMENT_ID";
  private Activity activity;

  public PopFacebookView(Activity activity) {
    this.activity = activity;
    createAd();
  }


  public boolean getAdStatus() {
    return adStatus;
  }

  private void createAd() {
    interstitial = new InterstitialAd(activity, AD_UNIT_ID_POPUP);

    interstitial.setAdListener(new InterstitialAdListener() {
      @Override
      public void onInterstitialDisplayed(Ad ad) {

      }

      @Override
      public void onInterstitialDismissed(Ad ad) {

      }

      @Override
      public void onError(Ad ad, AdError adError) {

        // Reports the failure to the user and marks the ad as unavailable so callers polling
        // getAdStatus can react.
        Toast.makeText(activity, "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
        adStatus = false;

      }

      @Override
      public void onAdLoaded(Ad ad) {
        interstitial.show();
        adStatus = true;
      }

      @Override
      public void onAdClicked(Ad ad) {

      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }
    });
    // Loading is asynchronous; the result arrives through onAdLoaded or onError above.
    interstitial.loadAd();

  }

  public void showInterstitial() {
    activity.runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // Does nothing if loading has not finished yet, or if onDestroy has already released the
        // ad.
        if (interstitial != null && interstitial.isAdLoaded()) {
          interstitial.show();
        }
      }
    });

  }

  public void onResume() {

  }

  public void onPause() {

  }

  public void onDestroy() {
    if (interstitial != null) {
      interstitial.destroy();
    }
  }

}
