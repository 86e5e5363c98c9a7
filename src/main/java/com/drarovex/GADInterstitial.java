/*
 * Takes an interstitial ad unit id and request from native code, builds and loads an
 * InterstitialAd on the UI thread, and serves as its AdListener so load and display events reach
 * native methods. Showing is handed to AtEveryFiveActivity.call, and isReady always returns true.
 */
package com.drarovex;

import android.app.Activity;

import com.drarovex.activity.VerdeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belvevik.bird.angry.flappy.game.AtEveryFiveActivity;

public class GADInterstitial extends AdListener {
    private static final String LOG_TAG = "InterstitialSDK";

    private String mAdUnitId;
    InterstitialAd interstitialAd;

    public void setAdUnitId(String id) {
        mAdUnitId = id;
    }

    public void loadRequest(final AdRequest request) {
        // With no unit id set, the request is ignored.
        if (mAdUnitId != null) {
            final String adUnitId = mAdUnitId;
            Activity activity = VerdeActivity.getActivity();
            activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Each call replaces interstitialAd with a new instance that has this object
					// as its listener.
					interstitialAd = new InterstitialAd(VerdeActivity.getActivity());
		            interstitialAd.setAdUnitId(adUnitId);
		            interstitialAd.setAdListener(GADInterstitial.this);
		            interstitialAd.loadAd(request);
				}
			});
            
        }
    }
    
    public boolean isReady() {
    	return true;
    }

    public void show() {
    	AtEveryFiveActivity.call(); 
    }

    @Override
    public native void onAdClosed();

    @Override
    public native void onAdFailedToLoad(int errorCode);

    @Override
    public native void onAdLeftApplication();

    @Override
    public native void onAdOpened();

    @Override
    public native void onAdLoaded();
}
