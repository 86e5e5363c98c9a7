// Stand-in for the MoPub ad SDK (not rebuilt): a banner view that logs what it is asked and
// shows or hides itself.
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class MoPubView extends View {
	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
		Log.i("MoPub", "setAdUnitId " + adUnitId);
	}

	public void loadAd() {
		Log.i("MoPub", "loadAd");
	}

	public void destroy() {
		Log.i("MoPub", "destroy");
	}

	public void hideBanner() {
		Log.i("MoPub", "hideBanner");
		setVisibility(GONE);
	}

	public void showBanner() {
		Log.i("MoPub", "showBanner");
		setVisibility(VISIBLE);
	}
}
