// Stand-in for the Chartboost ad SDK (not rebuilt): why an interstitial failed to load.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError { NO_AD_FOUND }
}
