package com.belvevik.bird.angry.flappy.game;

import android.graphics.Bitmap;

public class BitmapScaler {
	/**
	 * Stretches the bitmap to fill width x height. A null bitmap, such as a missing file, gives
	 * null.
	 */
	public static Bitmap scaleToFill(Bitmap b, int width, int height) {
		if (b == null)
			return null;
		return Bitmap.createScaledBitmap(b, width, height, true);
	}
}
