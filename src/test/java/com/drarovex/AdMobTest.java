/*
 * Drives the banner and interstitial ad wrappers against the stubbed ad, Chartboost and engine
 * window classes, and checks what they log and which dialogs they open. The first test follows one
 * banner from attach through loading, hiding, moving and a back key to removal. The second checks
 * that a view with no ad unit id opens no dialog, and that a request made before attach loads once
 * after it. The third checks loading and showing an interstitial.
 */
package com.drarovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.belvevik.bird.angry.flappy.game.GameTest;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdMobTest extends GameTest {
	@Test
	public void theBannerAdSitsInADialogOverTheFrameAndFollowsTheView() {
		AdMobView view = AdMobView.create(activity, 1, new RectF(10, 20, 330, 70));
		view.setAdUnitId("unit");
		view.setAdSize(320, 50, 18);
		engineRoot().addView(view);
		idle(0);
		// The frame (10, 20, 330, 70) must become a window at x 10 and y 20, 320 wide (330 − 10)
		// and 50 high (70 − 20).
		Dialog dialog = ShadowDialog.getLatestDialog();
		WindowManager.LayoutParams frame = dialog.getWindow().getAttributes();
		assertEquals(10, frame.x);
		assertEquals(20, frame.y);
		assertEquals(320, frame.width);
		assertEquals(50, frame.height);
		assertEquals(dialog.getWindow().getDecorView(), view.mAdView.getRootView());
		// With 18 as the third setAdSize argument, the logged size is SMART_BANNER; the second
		// test passes 0 and gets an explicit 320x50.
		assertTrue(logged("AdView", "SMART_BANNER"));
		view.loadAdRequest(new AdRequest());
		idle(0);
		assertTrue(logged("AdView", "loadAd"));
		view.setHidden(true);
		idle(0);
		assertFalse(dialog.isShowing());
		view.setHidden(false);
		// The new frame (0, 400, 100, 450) must move the showing dialog to y 400 with width 100.
		view.setFrame(new RectF(0, 400, 100, 450));
		idle(0);
		assertTrue(dialog.isShowing());
		assertEquals(400, dialog.getWindow().getAttributes().y);
		assertEquals(100, dialog.getWindow().getAttributes().width);
		// A back key on the banner's dialog must end at the engine's key window, whose stub logs
		// it.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(logged("Window", "key window got key " + KeyEvent.KEYCODE_BACK));
		engineRoot().removeView(view);
		idle(0);
		assertFalse(dialog.isShowing());
		assertTrue(logged("AdView", "destroy"));
	}

	@Test
	public void aRequestBeforeAttachLoadsWithTheAdAndNoIdBuildsNoAd() {
		engineRoot().addView(AdMobView.create(activity, 1));
		idle(0);
		assertNull(ShadowDialog.getLatestDialog());
		AdMobView view = AdMobView.create(activity, 2, new RectF(0, 0, 320, 50));
		view.setAdUnitId("unit");
		view.setAdSize(320, 50, 0);
		view.loadAdRequest(new AdRequest());
		idle(0);
		// The request made before attach must not load yet; attaching loads it, and only once.
		assertFalse(logged("AdView", "loadAd"));
		engineRoot().addView(view);
		idle(0);
		assertTrue(logged("AdView", "setAdSize 320x50"));
		assertEquals(1, count("AdView", "loadAd"));
	}

	@Test
	public void theInterstitialLoadsOnTheEngineActivityAndShowIsTheGameOverPacing() {
		launch();
		GADInterstitial interstitial = new GADInterstitial();
		interstitial.loadRequest(new AdRequest());
		idle(0);
		// Loading with no ad unit id must create no InterstitialAd.
		assertNull(interstitial.interstitialAd);
		interstitial.setAdUnitId("unit");
		interstitial.loadRequest(new AdRequest());
		idle(0);
		assertTrue(logged("InterstitialAd", "loadAd"));
		assertTrue(interstitial.isReady());
		interstitial.show();
		idle(0);
		// show() is expected to reach Chartboost.showInterstitial.
		assertTrue(logged("Chartboost", "showInterstitial"));
	}
}
