/*
 * Maps each SKU to its Purchase. Adding a second Purchase for the same SKU replaces the first, and
 * getPurchase gives null for a SKU that is not owned.
 */
package com.belvevik.bird.angry.flappy.game.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items the user owns, by SKU.
 */
public class Inventory {
	private final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku) {
		return mPurchaseMap.get(sku);
	}

	void addPurchase(Purchase p) {
		mPurchaseMap.put(p.getSku(), p);
	}
}
