/*
 * Static helper that an activity drives through its lifecycle. init stores the activity and runs
 * onCreate, which sets up the ad, push, analytics and billing SDKs, writes flags to the "ads"
 * preferences and then calls onStart. Billing setup is asynchronous: when the inventory query
 * succeeds and the premium purchase verifies, goAdsFree sets isPremium. The next onCreate uses
 * that flag to pick the push channel, and showMobileCore uses it to skip the offer wall. onDestroy
 * resets the flags, disposes the billing helper and may then show the offer wall. All state sits
 * in static fields, so init must run before the lifecycle methods.
 */
package com.belvevik.bird.angry.flappy.game;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import com.drarovex.activity.VerdeActivity;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.parse.ParseAnalytics;
import com.parse.PushService;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.belvevik.bird.angry.flappy.game.util.IabHelper;
import com.belvevik.bird.angry.flappy.game.util.IabResult;
import com.belvevik.bird.angry.flappy.game.util.Inventory;
import com.belvevik.bird.angry.flappy.game.util.Purchase;

public class StrtActivity {
	/**
	 * Both fields hold the activity passed to init; most methods read context or sp and fail with
	 * a null pointer if init was never called.
	 */
	public static Activity context, act;
	static SharedPreferences sp;
	private static NotificationManager mNotificationManager;
	public static StartAppAd startAppAd;
	static IabHelper mHelper;
	private static String logText = "Testing";

	/**
	 * One call runs the whole start sequence, because onCreate ends by calling onStart.
	 */
	public static void init(Activity activity) {

		context = activity;
		act = activity;
		onCreate();
	}

	protected static void onCreate() {

		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels this app's notification with id 1.
		mNotificationManager.cancel(1);
		StartAppSDK.init(context, "YOUR_STARTAPP_DEV_ID", "YOUR_STARTAPP_APP_ID", false);
		startAppAd = new StartAppAd(context);
		PushService.setDefaultPushCallback(context, VerdeActivity.class,
				R.drawable.icon);
		sp = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
		// isPremium defaults to false, so a fresh install subscribes to "free"; a premium user is
		// moved from "free" to "paid".
		if (!(sp.getBoolean("isPremium", false)))
			PushService.subscribe(context, "free", VerdeActivity.class,
					R.drawable.icon);
		else {
			PushService.unsubscribe(context, "free");
			PushService.subscribe(context, "paid", VerdeActivity.class,
					R.drawable.icon);
		}

		ParseAnalytics.trackAppOpened(context.getIntent());


		Log.i("TAG", "inside oncreate");
		Log.i("TAG", "Activity call time: "
				+ sp.getInt("activityCallTime", 1));
		Log.i(logText, "is premium: "
				+ sp.getBoolean("isPremium", false));


		// Setup returns before billing finishes, so the isPremium value read above comes from an
		// earlier run, not from this query.
		initInAppBilling();

		// Setting the flag
		sp.edit().putBoolean("app_open", true).commit();
		// activityCallTime is 1 here, 2 after onStart and 1 again after onDestroy, so it reads 2
		// only between start and destroy.
		sp.edit().putInt("activityCallTime", 1).commit();

		// callCount set to 0
		sp.edit().putInt("callCount", 0).commit();

		MobileCore.init(context, "YOUR_MOBILECORE_DEV_HASH",
				MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.ALL_UNITS);


		onStart();
	}

	private static void initInAppBilling() {

		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// compute your public key and store it in
		// base64EncodedPublicKey
		Log.d(logText, "Creating IAB helper.");
		mHelper = new IabHelper(context, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(logText, "Starting setup.");

		// The listener runs later and checks mHelper for null because disposeHelper may have
		// cleared it before setup completed.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(logText, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.i(logText, "Problem setting up in-app billing: "
							+ result);
					return;
				}

				// Hooray, IAB is fully set up. Now, let's get an inventory of
				// stuff we
				// own.
				if (mHelper == null) {
					Log.i(logText, "iab helper object disposed off ");
					return;

				}
				Log.d(logText, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we
	// own
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after queryInventoryAsync. If the purchase is missing or
		// InAppBilling.verifyDeveloperPayload rejects it, isPremium is left as it was; this path
		// never sets it back to false.
		public void onQueryInventoryFinished(IabResult result, Inventory ints) {
			Log.d(logText, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.i(logText, "Failed to query inventory: " + result);
				return;
			}

			Log.d(logText, "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * InAppBilling.verifyDeveloperPayload().
			 */

			// Do we have the premium upgrade?
			Purchase pro = ints.getPurchase(SKU_PREMIUM);
			boolean mIsPremium = (pro != null && InAppBilling
					.verifyDeveloperPayload(pro));
			Log.d(logText, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));

			if (mIsPremium)
				goAdsFree();

			Log.d(logText, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Marking the user as premium
	static public void goAdsFree() {
		// Only sets the flag; push channels and ad display change on later calls that read it.
		sp.edit().putBoolean("isPremium", true).commit();

	}

	static final String SKU_PREMIUM = "com.candy.legend.two.pro.adfree";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10101;

	protected static void onStart() {
		Log.i("TAG", "inside onstart");
		Log.i("TAG", "Activity call time: "
				+ sp.getInt("activityCallTime", 1));

		// Analytics sessions begin here and end in onDestroy, so the two calls must stay paired.
		FlurryAgent.onStartSession(context.getApplicationContext(),
				"YOUR_FLURRY_API_KEY");
		Log.i("TAG", "onstart called first time");
		sp.edit().putInt("activityCallTime", 2).commit();
		EasyTracker.getInstance(context).activityStart(context);

	}

	public static void onDestroy() {
		// Restores the values a fresh launch expects: activityCallTime 1, firstTime false and
		// app_open false.
		sp.edit().putInt("activityCallTime", 1).commit();

		sp.edit().putBoolean("firstTime", false).commit();

		sp.edit().putBoolean("app_open", false).commit();

		FlurryAgent.onEndSession(context);

		EasyTracker.getInstance(context).activityStop(context);
		Log.i("TAG", "inside onstart called second time");

		disposeHelper();
		// Runs after the helper is disposed and shows the offer wall only for a non-premium user
		// with a connected network.
		showMobileCore();
	}

	private static void disposeHelper() {
		Log.d(logText, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	public static void showMobileCore() {

		Log.i(logText, "is premium"
				+ sp.getBoolean("isPremium", false));

		if (!(sp.getBoolean("isPremium", false))
				&& checkInternetConnection(context)) {
			EasyTracker easyTracker = EasyTracker.getInstance(context);
			easyTracker.send(MapBuilder.createEvent("Advertisement",

			"Mobilecore",

			"Mobilecore shown",

			null).build());

			Log.i("TAG", "show mobile core");
			MobileCore.showOfferWall(context, new CallbackResponse() {

				@Override
				public void onConfirmation(CallbackResponse.TYPE type) {
					Log.i("TAG", "finish strtActivity");
				}
			});
		} else
			Log.i("TAG", "either user is premium or net is not working");

	}

	public static void onPause() {

		// startAppAd is created in onCreate, so onPause and onResume need init to have run first.
		startAppAd.onPause();

	}

	public static void onResume() {

		startAppAd.onResume();
	}

	public static boolean checkInternetConnection(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Each condition calls getActiveNetworkInfo again; any exception, such as from a null
			// ConnectivityManager, gives false.
			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same check as the overload above, but it uses the stored static context.
	 */
	public static boolean checkInternetConnection() {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			if (cm.getActiveNetworkInfo() != null
					&& cm.getActiveNetworkInfo().isAvailable()
					&& cm.getActiveNetworkInfo().isConnected()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	private static RateAppDialogWithList mRateAppWithList;

}
