// Stand-in for Google Mobile Ads (not rebuilt): a banner view that logs what it is asked; no ad
// loads, so it sends no ad events.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		Log.i("AdView", "setAdSize " + adSize);
	}

	public void setAdUnitId(String adUnitId) {
		Log.i("AdView", "setAdUnitId " + adUnitId);
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
		Log.i("AdView", "loadAd");
	}

	public void destroy() {
		Log.i("AdView", "destroy");
	}
}
