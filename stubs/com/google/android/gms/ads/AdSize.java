// Stand-in for Google Mobile Ads (not rebuilt): a banner's size.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int mWidth;
	private final int mHeight;

	public AdSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	@Override
	public String toString() {
		return this == SMART_BANNER ? "SMART_BANNER" : mWidth + "x" + mHeight;
	}
}
