/*
 * Adds a MoPub banner to the top of the activity's content frame and loads an ad unless the ads
 * preferences mark the user as premium. The MoPubView is kept in a static field, so the most
 * recently built MyBanner sets the view that onDestroy and both thread classes act on.
 * HideBannerThread and ShowBannerThread each post a single UI-thread change to that view when
 * started.
 */
package com.belvevik.bird.angry.flappy.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mopub.mobileads.MoPubView;

public class MyBanner {

	/**
	 * Static, so it is shared by every instance and by the nested thread classes.
	 */
	private static MoPubView moPubView;
	private Activity activity;
	private SharedPreferences sp;

	public MyBanner(Activity activity){
		this.activity = activity;
		sp = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
		RelativeLayout rlLayout = (RelativeLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.banner, null);
		FrameLayout rootLayout = (FrameLayout) activity
				.findViewById(android.R.id.content);
		FrameLayout.LayoutParams bannerParameters = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParameters.gravity = Gravity.TOP;
		rootLayout.addView(rlLayout, bannerParameters);

		moPubView = (MoPubView) rlLayout.findViewById(R.id.adview);

		moPubView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");

		// Premium users still get the banner layout attached, but no ad is requested.
		if (sp.getBoolean("isPremium", false)) {

		} else {
			Log.i("mopub", "loadAd called");
			moPubView.loadAd();
		}

	}
	

	/**
	 * Destroys the view held in the static field, which belongs to the latest MyBanner built.
	 */
	public void onDestroy() {
		if (moPubView != null) {
			moPubView.destroy();
		}
	}

	static class HideBannerThread extends Thread{
		final MyBanner banner;


		HideBannerThread(MyBanner banner){
			this.banner = banner;
		}

		@Override
		public void run() {
			banner.activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// Each thread acts only when the view's shown state differs from the target,
					// so a repeated start does nothing.
					if(moPubView.isShown()){
						moPubView.hideBanner();
					}
				}
			});
		}

	}

	static class ShowBannerThread extends Thread{
		final MyBanner banner;

		ShowBannerThread(MyBanner banner){
			this.banner = banner;
		}

		@Override
		public void run() {
			banner.activity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if(!moPubView.isShown()){
						moPubView.showBanner();
					}
				}
			});
		}

	}
	
}
