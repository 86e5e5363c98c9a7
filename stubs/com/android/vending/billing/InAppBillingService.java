// Stand-in for Google Play's in-app billing service (not rebuilt). It answers unpaid: billing is
// supported, nothing is owned and every purchase ends unpaid (canceled). Only a test's own call to
// grantNextPurchase lets the next purchase of an item go through; what is bought is then owned.
package com.android.vending.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class InAppBillingService {
	private static final String TAG = "InAppBillingService";
	private static final String OWNED = "owned:";
	private static final String GRANTED = "granted:";

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences("play-billing", Context.MODE_PRIVATE);
	}

	public static boolean isBillingSupported(Context context) {
		Log.i(TAG, "billing supported");
		return true;
	}

	/** The owned items, each with the developer payload it was bought with. */
	public static Map<String, String> getPurchases(Context context) {
		Map<String, String> owned = new HashMap<String, String>();
		for (Map.Entry<String, ?> entry : store(context).getAll().entrySet()) {
			if (entry.getKey().startsWith(OWNED)) {
				owned.put(entry.getKey().substring(OWNED.length()), (String) entry.getValue());
			}
		}
		Log.i(TAG, "owned items: " + owned.keySet());
		return owned;
	}

	/** Gives whether the purchase went through; unless granted it ends unpaid. */
	public static boolean buy(Context context, String sku, String payload) {
		SharedPreferences store = store(context);
		if (!store.getBoolean(GRANTED + sku, false)) {
			Log.i(TAG, "purchase of " + sku + " canceled, unpaid");
			return false;
		}
		store.edit().remove(GRANTED + sku).putString(OWNED + sku, payload).commit();
		Log.i(TAG, "purchase of " + sku + " granted");
		return true;
	}

	/** For a test's own call only: the next purchase of sku goes through. */
	public static void grantNextPurchase(Context context, String sku) {
		store(context).edit().putBoolean(GRANTED + sku, true).commit();
	}
}
