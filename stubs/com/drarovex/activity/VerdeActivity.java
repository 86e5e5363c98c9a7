// Stand-in for the native game engine's activity (not rebuilt): it holds the engine's
// AbsoluteLayout, in which the engine's views sit at their frames, and gives the running activity.
package com.drarovex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsoluteLayout;

public class VerdeActivity extends Activity {
	private static Activity sActivity;

	public static Activity getActivity() {
		return sActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("VerdeActivity", "engine started");
		sActivity = this;
		setContentView(new AbsoluteLayout(this));
	}
}
