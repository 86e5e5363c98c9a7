/*
 * Tests AtEveryFiveActivity's ad rules through calls, log counts and dialogs. The tests cover
 * which source shows an interstitial at which game over, when the ads-free dialog appears, how a
 * premium user is spared ads, delayed calls, and randInt's range. Interstitial shows are counted
 * as "Chartboost" log lines that contain "showInterstitial". Each test starts from the counters
 * and the multiplier of 3 that GameTest resets, and most tests call launch first.
 */
package com.belvevik.bird.angry.flappy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.androidquery.util.AQUtility;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.drarovex.GADInterstitial;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AtEveryFiveActivityTest extends GameTest {
	private static long interstitials() {
		return count("Chartboost", "showInterstitial");
	}

	@Test
	public void everyOtherGameOverShowsAnAdUntilTheAdsFreeDialogTriplesTheMultiplier() {
		launch();
		GADInterstitial interstitial = new GADInterstitial();
		for (int gameOver = 1; gameOver <= 6; gameOver++)
			interstitial.show();
		idle(0);
		assertEquals(3, interstitials());
		assertNull(ShadowDialog.getLatestDialog());
		interstitial.show();
		idle(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(9, AtEveryFiveActivity.multiplier);
		interstitial.show();
		interstitial.show();
		idle(0);
		assertEquals(4, interstitials());
	}

	@Test
	public void startAppStandsInWhenChartboostFailsAndTheDelegateSwitchesBack() {
		launch();
		AtEveryFiveActivity.call();
		idle(0);
		ChartboostDelegate delegate = Chartboost.getDelegate();
		delegate.didFailToLoadInterstitial("Default", CBError.CBImpressionError.NO_AD_FOUND);
		assertFalse(sp.getBoolean("ADTYPE", true));
		AtEveryFiveActivity.call();
		AtEveryFiveActivity.call();
		idle(0);
		assertEquals(1, interstitials());
		assertTrue(logged("StartApp", "showAd"));
		assertTrue(logged("EasyTracker", "Advertisement shown"));
		delegate.didCacheInterstitial("Default");
		assertTrue(sp.getBoolean("ADTYPE", false));
	}

	@Test
	public void aPremiumUserGetsNoInterstitialNoStickeeAndNoSecondPurchase() {
		launch();
		buyAdsFree();
		for (int gameOver = 1; gameOver <= 8; gameOver++)
			AtEveryFiveActivity.call();
		AtEveryFiveActivity.showStickee(activity);
		AtEveryFiveActivity.requestAddFree();
		idle(0);
		assertEquals(0, interstitials());
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(logged("MobileCore", "showStickee"));
		assertEquals("Alreay a Pro User!!!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, count("InAppBillingService", "purchase of"));
	}

	@Test
	public void callWithAnActivityShowsStartAppEverySecondCallTwoSecondsLater() {
		launch();
		AtEveryFiveActivity.call(activity);
		idle(3);
		AtEveryFiveActivity.call(activity);
		idle(1);
		assertFalse(logged("StartApp", "showAd"));
		idle(1);
		assertTrue(logged("StartApp", "showAd"));
		assertTrue(logged("EasyTracker", "Advertisement shown"));
	}

	@Test
	public void decrementedCallsRunsAGameOverTwoSecondsAfterItsFifthCall() {
		launch();
		for (int i = 1; i <= 4; i++)
			AtEveryFiveActivity.decrementedCalls();
		idle(3);
		AtEveryFiveActivity.decrementedCalls();
		idle(1);
		assertEquals(0, interstitials());
		idle(1);
		assertEquals(1, interstitials());
	}

	@Test
	public void adsFreeDialogGoProAsksForThePurchaseAndEachButtonCloses() {
		launch();
		// View ids 0, 1 and 2 are the dialog's buttons. Each click closes the dialog. The purchase
		// count is cumulative: it stays 0 after id 0, becomes 1 after id 1, and stays 1 after id
		// 2, so only id 1 asks for the purchase.
		for (int id = 0; id <= 2; id++) {
			new AdsFreeDialog(activity);
			Dialog dialog = ShadowDialog.getLatestDialog();
			dialog.findViewById(id).performClick();
			idle(0);
			assertFalse(dialog.isShowing());
			assertEquals(id >= 1 ? 1 : 0, count("InAppBillingService", "purchase of"));
		}
	}

	@Test
	public void stickeeShowsToAFreeUser() {
		launch();
		AtEveryFiveActivity.showStickee(activity);
		assertTrue(logged("MobileCore", "showStickee"));
	}

	@Test
	public void checkVersionAsksTheMarketAboutThisApp() throws InterruptedException {
		// Turns on the debug logging that the poll below looks for. No launch is needed for this
		// check.
		AQUtility.setDebug(true);
		AtEveryFiveActivity.checkVersion(activity);
		String query = "api/market?app=" + activity.getPackageName() + "&";
		// Waits at most 200 times 50 ms, ten seconds of real time, for the request to be logged.
		for (int i = 0; i < 200 && !logged("AQuery", query); i++)
			Thread.sleep(50);
		assertTrue(logged("AQuery", query));
	}

	@Test
	public void randIntStaysInItsRangeAndGivesOneForAnEmptyRange() {
		// An empty range (5,5) and an inverted range (5,2) both give 1. The range (2,4) includes
		// both ends across 100 draws.
		assertEquals(1, AtEveryFiveActivity.randInt(5, 5));
		assertEquals(1, AtEveryFiveActivity.randInt(5, 2));
		for (int i = 0; i < 100; i++) {
			int r = AtEveryFiveActivity.randInt(2, 4);
			assertTrue(r >= 2 && r <= 4);
		}
	}
}
