/*
 * Decides when to show interstitial ads and the ads-free offer, using static counters that persist
 * across calls. call(Activity) shows a StartApp ad after a 2-second delay on every second
 * invocation. decrementedCalls() counts events and, on the fifth call and then every third call,
 * starts a 2-second timer that runs call(). call() lets only every other invocation through and
 * picks Chartboost or StartApp from the ADTYPE preference, which the Chartboost delegate keeps
 * updated; once multiplier ads have been shown it offers AdsFreeDialog instead. Both call methods
 * read and write the same count, and the isPremium preference set by InAppBilling silences call()
 * and showStickee.
 */
package com.belvevik.bird.angry.flappy.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.androidquery.service.MarketService;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.ironsource.mobilcore.MobileCore;

import java.util.Random;

public class AtEveryFiveActivity {
	public static Activity act;
	public static Activity actvity;
	public static EasyTracker easyTracker;
	public static boolean temp = false;
	/**
	 * Shared by both call methods: call(Activity) resets it to 0 when it fires, while call() only
	 * increments it and compares it with multiplier.
	 */
	public static int count = 0;
	public static int initAddCounter = 0;
	public static int adsCounter = 0;
	/**
	 * Ad count at which call() offers AdsFreeDialog; it triples each time the dialog is shown (3,
	 * 9, 27) and count is not reset, so the gaps are 3 ads, then 6 more, then 18 more.
	 */
	public static int multiplier = 3;
	public static int dialogtimes = 0;
	public static boolean flag = false;
	public static String TridroidAdUrl =null;
	private static int decCounter=0;
	static SharedPreferences sp;

	public static void call(Activity activity) {

		act =  activity;
		sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);		

			try {
				// With count starting at 0, the first call only increments it and the second shows
				// the ad and resets it, so ads alternate; a count of 1 or more left by call()
				// makes the next call fire at once.
				if (count >= 1) {

					count = 0;
					act.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Created inside the UI-thread runnable so the Handler binds to the
							// main looper; the ad appears 2 seconds later.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									Log.d("TAG", "YO YO I am called");
									StrtActivity.startAppAd.showAd(); // show the ad
									StrtActivity.startAppAd.loadAd();
									final EasyTracker easyTracker=EasyTracker.getInstance(StrtActivity.context);
									easyTracker.send(MapBuilder.createEvent("Advertisement", "StartApp",
									        "Advertisement shown", null).build());
								}
							}, 2000);
						}
					});

				}

			    else {
					count++;
					Log.i("TESTING", "count  = " + count);
				}

			} catch (Exception e) {
				Log.i("try", "catch" + e);
			}

	}

	public static void decrementedCalls(){
		
		// initAddCounter climbs to 2 on the first two calls, then decCounter counts 1 and 2 on the
		// next two, so the fifth call starts the timer and resets decCounter; after that every
		// third call (8th, 11th, ...) does so, and initAddCounter is never reset.
		if((decCounter==2)&&(initAddCounter==2)){
			decCounter=0;
			// Waits 2 seconds before running call(); onTick does nothing.
			CountDownTimer cDTimer = new CountDownTimer(2000, 1000) {
		        public void onTick(long millisUntilFinished) {
		        }
		        public void onFinish() {
		        	Log.i("TAG", "show add now");
		        	call();
		        }
			};
			cDTimer.start();
		}
		else if(initAddCounter==2){
			decCounter++;
		}
		else
			initAddCounter++;
	}
	public static void call() {
		act = StrtActivity.context;
		easyTracker=EasyTracker.getInstance(act);
		// The delegate's callbacks use easyTracker and sp, which this method assigns before
		// registering it.
		Chartboost.setDelegate(delegate);
		sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);
		if (!sp.getBoolean("isPremium", false)) {
			
			try {
				// adsCounter flips between 1 and 2, so starting from 0 only the 1st, 3rd, 5th...
				// calls go on to show anything.
				if (adsCounter % 2 == 0) {
					adsCounter = 1;
					if (count < multiplier) {
						count++;
						Log.d("TAG", "YO YO I am called");
						Log.i("TESTING", "startapp called");
						// ADTYPE defaults to true, so Chartboost is tried first until a failed
						// load stores false.
						if (sp.getBoolean("ADTYPE", true)){
							act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.d("TAG", "YO YO I  am Chartboost called");
								Chartboost.showInterstitial("Default");
								Chartboost.cacheInterstitial("Default");
							}
						});}

						else {

							// The StartApp branch still asks Chartboost to cache, so a later
							// successful cache sets ADTYPE back to true and the next call uses
							// Chartboost again.
							act.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									StrtActivity.startAppAd.showAd(); // show the ad
									StrtActivity.startAppAd.loadAd();
									Chartboost.cacheInterstitial("Default");
									Log.i("Chartboost jdoe","chache k liye bola hai");
								}
							});

							Log.i("TESTING", "temp value" +sp.getBoolean("ADTYPE", true));
							easyTracker.send(MapBuilder.createEvent("Advertisement", "StartApp",
							        "Advertisement shown", null).build());}
					} else {
						// count has reached multiplier, so the ads-free purchase is offered
						// instead of an ad.
						act.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Log.i("TAG", "show ads free dialog");
								new AdsFreeDialog(act);
								// multiplier changes only when this runnable runs on the UI
								// thread, not before call() returns.
								multiplier *= 3;
							}
						});
					}
				} else {
					adsCounter = 2;
				}
				
				
			} catch (Exception e) {
				Log.i("try", "catch" + e);
			}
		}

	}

	public static void checkVersion(Activity context) {
		new MarketService(context).level(MarketService.MAJOR).checkVersion();
	}

	public static void requestAddFree() {
		act = StrtActivity.context;
		 sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);
	
		// The premium check and the purchase flow or the "already Pro" toast happen later on the
		// UI thread, after this method has returned.
		try {
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					if (!sp.getBoolean("isPremium", false)) {
						
						Log.i("TAG", "requesting ads free ");
						
						InAppBilling mBilling = new InAppBilling();
						
						mBilling.onAdsFreeRequested();

					} 
						else
						Toast.makeText(act, "Alreay a Pro User!!!", Toast.LENGTH_LONG).show();
					
				}
			});
		} catch(Exception e){
			if (!sp.getBoolean("isPremium",false))
				Log.i("iabhelper","exception in purchasing: "+ e.getMessage());
			else 
				Log.i("iabhelper","exception for premium user: " +e.getMessage());
		}
			
	}
	
	public static void showStickee(final Activity mact)
	{
		// Reads isPremium through StrtActivity.sp, not this class's sp field.
		Log.i("iabhelper","isPremium: " + StrtActivity.sp.getBoolean("isPremium", false));
		if (!StrtActivity.sp.getBoolean("isPremium", false)){
		Log.i("iabhelper","show mobilecore stickee");
		MobileCore.showStickee(mact);
		}
	}
	/**
	 * Returns a uniform value in [min, max], both inclusive: for randInt(2, 5), nextInt(4) gives
	 * 0..3 and adding 2 gives 2..5. An equal or reversed pair returns 1, not min, and max - min +
	 * 1 must stay a positive int or nextInt throws.
	 */
	public static int randInt(int min, int max) 
	{
		if (min == max || max<min)
			return 1;
		Random rand = new Random();

		int randomNum = rand.nextInt((max + 1) - min) + min;

		return randomNum;
	}

	
	/**
	 * Every callback sends an analytics event, both should* methods allow the request, and the
	 * cache outcome is stored as ADTYPE so call() can choose the next network.
	 */
	private static ChartboostDelegate delegate = new ChartboostDelegate() {

		private String TAG = "TAG";

		@Override
		public boolean shouldRequestInterstitial(String location) {
			Log.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + ((location != null) ? location : "null"));
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"should Request  INTERSTITIAL", null).build());
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(String location) {
			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + ((location != null) ? location : "null"));
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"should Display INTERSTITIAL", null).build());
			return true;
		}

		@Override
		public void didCacheInterstitial(String location) {
			Log.i(TAG, "DID CACHE INTERSTITIAL '" + ((location != null) ? location : "null"));
			// commit() writes synchronously, so the next call() already sees the new ADTYPE.
			sp.edit().putBoolean("ADTYPE", true).commit();
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"did Cache INTERSTITIAL", null).build());
		}

		@Override
		public void didFailToLoadInterstitial(String location,
				CBError.CBImpressionError error) {
			Log.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + ((location != null) ? location : "null") + " Error: " + error.name());
			sp.edit().putBoolean("ADTYPE", false).commit();
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"did Failed To Load INTERSTITIAL", null).build());
		}

		@Override
		public void didDismissInterstitial(String location) {
			Log.i(TAG, "DID DISMISS INTERSTITIAL: " + ((location != null) ? location : "null"));
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"did dismiss INTERSTITIAL", null).build());
		}

		@Override
		public void didCloseInterstitial(String location) {
			Log.i(TAG, "DID CLOSE INTERSTITIAL: " + ((location != null) ? location : "null"));
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"did close INTERSTITIAL", null).build());
		}

		@Override
		public void didClickInterstitial(String location) {
			Log.i(TAG, "DID CLICK INTERSTITIAL: " + ((location != null) ? location : "null"));
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"did Click INTERSTITIAL", null).build());
		}

		@Override
		public void didDisplayInterstitial(String location) {
			Log.i(TAG, "DID DISPLAY INTERSTITIAL: " + ((location != null) ? location : "null"));
			easyTracker.send(MapBuilder.createEvent("Chartboost", "INTERSTITIAL",
			  	"did Display INTERSTITIAL", null).build());
		}
		@Override
		public void willDisplayVideo(String location) {

			Log.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
			easyTracker.send(MapBuilder.createEvent("Chartboost", "Vedios",
			  	"will Display Vedio", null).build());
		}
	};
}
