// Stand-in for the StartApp ad SDK (not rebuilt): it only logs what it is asked.
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {
	public static void init(Context context, String devId, String appId, boolean returnAds) {
		Log.i("StartApp", "init " + devId + " " + appId);
	}
}
