/*
 * Tests StrtActivity's lifecycle calls and billing. Launching subscribes to the "free" or the
 * "paid" push channel by premium status, writes the app_open, callCount and activityCallTime
 * flags, and logs for each analytics and ad tag. onDestroy writes the exit flags and shows the
 * offer wall only to a free user who is online. The billing tests check that a granted upgrade
 * sets isPremium, that a launch restores it from the store, and that a failed purchase or the
 * payload "other" does not.
 */
package com.belvevik.bird.angry.flappy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.InAppBillingService;
import com.parse.PushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class StrtActivityTest extends GameTest {
	@Test
	public void launchJoinsFreeSetsUpBillingAndWritesTheFlags() {
		launch();
		assertEquals(Collections.singleton("free"), PushService.getSubscriptions(activity));
		// Logged by the launch inventory check while no upgrade is owned.
		assertTrue(logged("Testing", "User is NOT PREMIUM"));
		assertTrue(sp.getBoolean("app_open", false));
		assertEquals(0, sp.getInt("callCount", -1));
		// 2 while the game runs; exiting sets it to 1, as does a deferred push in PushTest.
		assertEquals(2, sp.getInt("activityCallTime", -1));
		// The empty text matches any entry, so each tag only needs to have logged something.
		for (String tag : new String[] {"ParseAnalytics", "StartApp", "MobileCore", "FlurryAgent", "EasyTracker"})
			assertTrue(tag, logged(tag, ""));
	}

	@Test
	public void pauseAndResumeReachTheStartAppAd() {
		launch();
		StrtActivity.onPause();
		StrtActivity.onResume();
		assertTrue(logged("StartApp", "onPause"));
		assertTrue(logged("StartApp", "onResume"));
	}

	@Test
	public void exitWritesTheFlagsAndShowsTheOfferWallOnline() {
		launch();
		StrtActivity.onDestroy();
		assertEquals(1, sp.getInt("activityCallTime", -1));
		assertFalse(sp.getBoolean("firstTime", true));
		assertFalse(sp.getBoolean("app_open", true));
		assertTrue(logged("FlurryAgent", "onEndSession"));
		assertTrue(logged("EasyTracker", "Mobilecore shown"));
		assertTrue(logged("MobileCore", "showOfferWall"));
	}

	@Test
	public void exitShowsNoOfferWallOffline() {
		launch();
		offline();
		StrtActivity.onDestroy();
		assertFalse(logged("MobileCore", "showOfferWall"));
	}

	@Test
	public void aPremiumUserGetsNoOfferWallAndJoinsPaidAtTheNextLaunch() {
		launch();
		buyAdsFree();
		assertTrue(sp.getBoolean("isPremium", false));
		assertEquals("Purchase Successful!! Restart game to remove ads", ShadowToast.getTextOfLatestToast());
		// After the upgrade, exiting shows no offer wall, and the next launch subscribes to "paid"
		// instead of "free".
		StrtActivity.onDestroy();
		assertFalse(logged("MobileCore", "showOfferWall"));
		launch();
		assertEquals(Collections.singleton("paid"), PushService.getSubscriptions(activity));
	}

	@Test
	public void theLaunchInventoryCheckRestoresAnOwnedUpgrade() {
		launch();
		buyAdsFree();
		// The game's data is gone, as after a reinstall; the store keeps the purchase.
		sp.edit().clear().commit();
		launch();
		assertTrue(sp.getBoolean("isPremium", false));
	}

	@Test
	public void anUnpaidPurchaseOrAWrongPayloadLeavesTheUserFree() {
		launch();
		// No purchase was granted, so this request fails. The idle also lets the flow's task clear
		// IabHelper's operation flag; without it, the direct launchPurchaseFlow below would throw
		// IllegalStateException.
		AtEveryFiveActivity.requestAddFree();
		idle(0);
		assertTrue(logged("EasyTracker", "purchase failed error"));
		InAppBillingService.grantNextPurchase(activity, StrtActivity.SKU_PREMIUM);
		// The purchase is granted but made with the payload "other", and the following launch
		// still finds the user free.
		StrtActivity.mHelper.launchPurchaseFlow(activity, StrtActivity.SKU_PREMIUM, StrtActivity.RC_REQUEST,
				new InAppBilling().mPurchaseFinishedListener, "other");
		idle(0);
		launch();
		assertFalse(sp.getBoolean("isPremium", false));
	}

	@Test
	public void connectionChecksAreFalseOfflineOrOnError() {
		launch();
		assertTrue(StrtActivity.checkInternetConnection());
		assertTrue(StrtActivity.checkInternetConnection(activity));
		assertTrue(MyAdsInit.checkInternetConnection(activity));
		// A null context gives false rather than an exception.
		assertFalse(StrtActivity.checkInternetConnection(null));
		assertFalse(MyAdsInit.checkInternetConnection(null));
		offline();
		assertFalse(StrtActivity.checkInternetConnection());
		assertFalse(StrtActivity.checkInternetConnection(activity));
		assertFalse(MyAdsInit.checkInternetConnection(activity));
	}
}
