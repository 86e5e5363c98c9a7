// Stand-in for the MobileCore ad SDK (not rebuilt): it only logs what it is asked.
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileCore {
	public enum LOG_TYPE { PRODUCTION }

	public enum AD_UNITS { ALL_UNITS }

	public static void init(Context context, String devHash, LOG_TYPE logType, AD_UNITS adUnits) {
		Log.i("MobileCore", "init " + logType + " " + adUnits);
	}

	public static void showOfferWall(Activity activity, CallbackResponse callback) {
		Log.i("MobileCore", "showOfferWall");
	}

	public static void showStickee(Activity activity) {
		Log.i("MobileCore", "showStickee");
	}
}
