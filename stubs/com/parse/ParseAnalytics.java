// Stand-in for the game's Parse backend (analytics): it only logs the app open.
package com.parse;

import android.content.Intent;
import android.util.Log;

public class ParseAnalytics {
	public static void trackAppOpened(Intent intent) {
		Log.i("ParseAnalytics", "app opened");
	}
}
