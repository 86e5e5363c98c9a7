// Stand-in for the native game engine's windows (not rebuilt): the key window is a dialog over
// the engine's activity that logs the keys handed to it.
package com.drarovex.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.KeyEvent;

import com.drarovex.activity.VerdeActivity;

public class Window {
	public static Dialog getKeyWindowDialog() {
		return new Dialog(VerdeActivity.getActivity()) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				Log.i("Window", "key window got key " + event.getKeyCode());
				return true;
			}
		};
	}
}
