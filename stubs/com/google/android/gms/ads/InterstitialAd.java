// Stand-in for Google Mobile Ads (not rebuilt): an interstitial that logs what it is asked; no ad
// loads, so it sends no ad events.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		Log.i("InterstitialAd", "setAdUnitId " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		Log.i("InterstitialAd", "loadAd");
	}

	public void show() {
		Log.i("InterstitialAd", "show");
	}
}
