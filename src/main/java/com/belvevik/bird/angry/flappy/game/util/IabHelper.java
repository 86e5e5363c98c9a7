/*
 * Turns InAppBillingService checks for setup, owned items and purchases into listener callbacks.
 * Each call posts its work through deliver to a Handler on the main looper. The service is
 * therefore consulted, and the listener called, only when that looper runs. An inventory query or
 * purchase flow claims mAsyncOperation through flagStartAsync and releases it in its posted task.
 * Starting another one before that task runs throws. Setup claims nothing, so it can overlap
 * either of them.
 */
package com.belvevik.bird.angry.flappy.game.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.vending.billing.InAppBillingService;

import java.util.Map;

/**
 * Runs the game's in-app billing against Google Play's billing service. Only one asynchronous
 * operation runs at a time, and every result is delivered on the main thread; once the helper is
 * disposed of, results still pending are dropped.
 */
public class IabHelper {
	/**
	 * IabResult.isSuccess compares against BILLING_RESPONSE_RESULT_OK. The value -1005 is the code
	 * this helper reports when buy returns false.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	private static final String TAG = "IabHelper";

	/**
	 * The application context is kept rather than the caller's, so the helper holds no reference
	 * to an activity.
	 */
	private final Context mContext;
	/**
	 * Bound to the main looper, so results come back on the main thread whichever thread made the
	 * call.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;
	/**
	 * Read by deliver when a posted task runs, not when it is posted. Disposing therefore also
	 * drops tasks that were already queued.
	 */
	private boolean mDisposed = false;
	// The operation in progress, or null when there is none.
	private String mAsyncOperation;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * Whether billing is supported is checked only when the posted task runs. The outcome is
	 * reported as response 0 or response 3.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		deliver(new Runnable() {
			public void run() {
				if (InAppBillingService.isBillingSupported(mContext)) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
				} else {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing is not available."));
				}
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Flagged before posting, so a second query or purchase started before the looper runs
		// this task throws IllegalStateException.
		flagStartAsync("refresh inventory");
		deliver(new Runnable() {
			public void run() {
				// The flag is cleared before the listener runs, so the listener may start the next
				// operation from inside its callback.
				flagEndAsync();
				Inventory inv = new Inventory();
				// Every SKU-to-payload entry from the service becomes one Purchase. The result
				// code is OK even when nothing is owned.
				for (Map.Entry<String, String> owned : InAppBillingService.getPurchases(mContext).entrySet()) {
					inv.addPurchase(new Purchase(owned.getKey(), owned.getValue()));
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK,
						"Inventory refresh successful."), inv);
			}
		});
	}

	/**
	 * The outcome comes only from InAppBillingService.buy. A true result yields a Purchase that
	 * carries sku and extraData as its payload. A false result yields IABHELPER_USER_CANCELLED and
	 * a null Purchase.
	 */
	public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, final String extraData) {
		flagStartAsync("launchPurchaseFlow");
		logDebug("Launching purchase flow for " + sku + ", request code " + requestCode);
		deliver(new Runnable() {
			public void run() {
				flagEndAsync();
				if (InAppBillingService.buy(mContext, sku, extraData)) {
					listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
							new Purchase(sku, extraData));
				} else {
					listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
				}
			}
		});
	}

	private void flagStartAsync(String operation) {
		if (mAsyncOperation != null) {
			// The message names both the refused operation and the one still running.
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
		logDebug("Starting async operation: " + operation);
	}

	/**
	 * Clears the flag whatever its state, including when no operation is flagged.
	 */
	public void flagEndAsync() {
		logDebug("Ending async operation: " + mAsyncOperation);
		mAsyncOperation = null;
	}

	public void dispose() {
		logDebug("Disposing.");
		mDisposed = true;
	}

	/**
	 * The wrapped task, including its flagEndAsync call, is skipped if dispose ran before the
	 * looper reached it.
	 */
	private void deliver(final Runnable result) {
		mHandler.post(new Runnable() {
			public void run() {
				if (!mDisposed) {
					result.run();
				}
			}
		});
	}

	private void logDebug(String msg) {
		if (mDebugLog) {
			Log.d(TAG, msg);
		}
	}
}
