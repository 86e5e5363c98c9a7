// Stand-in for the native game engine's view (not rebuilt): an Android view laid out at its frame
// with AbsoluteLayout.LayoutParams; the native pointer is not used here.
package com.drarovex.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.Log;
import android.widget.AbsoluteLayout;

public class View extends android.view.View {
	public View(Context context, int nativePointer) {
		this(context, nativePointer, new RectF());
	}

	public View(Context context, int nativePointer, RectF frame) {
		super(context);
		setLayoutParams(frameParams(frame));
	}

	private static AbsoluteLayout.LayoutParams frameParams(RectF frame) {
		return new AbsoluteLayout.LayoutParams((int) frame.width(), (int) frame.height(),
				(int) frame.left, (int) frame.top);
	}

	public void setHidden(boolean hidden) {
		Log.i("View", "setHidden " + hidden);
		setVisibility(hidden ? INVISIBLE : VISIBLE);
	}

	public void setFrame(RectF frame) {
		Log.i("View", "setFrame " + frame);
		setLayoutParams(frameParams(frame));
	}
}
