// Stand-in for the native game engine's thread helpers (not rebuilt): runOnUiThread posts to the
// main thread.
package com.drarovex.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
	public static void runOnUiThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
