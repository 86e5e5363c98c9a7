package com.belvevik.bird.angry.flappy.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * What the promoted apps list shares with its rows.
 */
public class RateAppDialogWithList {
	/** The screen's height in pixels. A row of the list is a quarter of it. */
	public static float dpHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	/** Set once the list is gone, so icons that arrive later are not put in its rows. */
	public static boolean viewDestroyed = false;

	public static BitmapDrawable getBitmapFromAsset(Context context, String strName) {
		try (InputStream istr = context.getAssets().open(strName)) {
			return new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(istr));
		} catch (IOException e) {
			Log.i("TAG", "no asset " + strName);
			return null;
		}
	}
}
