// Stand-in for the native game engine's lifecycle hooks (not rebuilt): it logs what it is told.
package com.drarovex;

import android.app.Activity;
import android.util.Log;

public class Lifecycle {
	public static void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
		Log.i("Lifecycle", "window focus " + hasFocus);
	}
}
