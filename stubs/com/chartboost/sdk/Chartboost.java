// Stand-in for the Chartboost ad SDK (not rebuilt): it keeps the delegate and logs what it is
// asked; no ad is ever cached, so it never calls the delegate itself.
package com.chartboost.sdk;

import android.util.Log;

public class Chartboost {
	private static ChartboostDelegate sDelegate;

	public static void setDelegate(ChartboostDelegate delegate) {
		sDelegate = delegate;
	}

	public static ChartboostDelegate getDelegate() {
		return sDelegate;
	}

	public static void showInterstitial(String location) {
		Log.i("Chartboost", "showInterstitial " + location);
	}

	public static void cacheInterstitial(String location) {
		Log.i("Chartboost", "cacheInterstitial " + location);
	}
}
