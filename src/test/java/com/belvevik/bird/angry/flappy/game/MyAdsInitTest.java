/*
 * Tests MyAdsInit's house ad. initMyads saves a flagged ad's image and a .nomedia file under
 * FlappyAds and stores the ad's link in "myAdsLink". loadMyAd shows the saved ad as a MyAds dialog
 * a second later, or only fetches when no link is stored. Before a close or a tap, SAVED is
 * deleted, so its reappearance after an idle proves that a new fetch ran.
 */
package com.belvevik.bird.angry.flappy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

public class MyAdsInitTest extends GameTest {
	private static final File SAVED = new File(EXTERNAL, "FlappyAds/myAdsFile.png");

	/**
	 * Fetches first so a link exists, then idles one second for the delayed dialog to show.
	 */
	private MyAds showHouseAd() {
		MyAdsInit.initMyads(activity);
		idle(0);
		MyAdsInit.loadMyAd(activity);
		idle(1);
		return (MyAds) ShadowDialog.getLatestDialog();
	}

	@Test
	public void fetchSavesAFlaggedAdImageAndThenItsLink() {
		MyAdsInit.initMyads(activity);
		idle(0);
		Bitmap saved = BitmapFactory.decodeFile(SAVED.getPath());
		assertEquals(300, saved.getWidth());
		assertTrue(new File(EXTERNAL, "FlappyAds/.nomedia").exists());
		// Either flagged ad's link may be the one stored.
		assertTrue(Arrays.asList("https://example.com/ad-one", "https://example.com/ad-two")
				.contains(sp.getString("myAdsLink", null)));
	}

	@Test
	public void offlineFetchDoesNothing() {
		offline();
		MyAdsInit.initMyads(activity);
		idle(0);
		assertFalse(SAVED.exists());
		assertFalse(sp.contains("myAdsLink"));
	}

	@Test
	public void noFlaggedAdClearsTheStoredLink() {
		MyAdsInit.initMyads(activity);
		idle(0);
		assertNotNull(sp.getString("myAdsLink", null));
		// With parse.dir at target/no-ads the second fetch finds no flagged ad, and the link
		// stored by the first fetch is removed.
		System.setProperty("parse.dir", "target/no-ads");
		MyAdsInit.initMyads(activity);
		idle(0);
		assertNull(sp.getString("myAdsLink", null));
	}

	@Test
	public void loadMyAdWithoutALinkFetchesInsteadOfShowing() {
		MyAdsInit.loadMyAd(activity);
		// Two seconds pass and no dialog appears, because without a link the call only fetches and
		// stores one.
		idle(2);
		assertNull(ShadowDialog.getLatestDialog());
		assertNotNull(sp.getString("myAdsLink", null));
	}

	@Test
	public void houseAdShowsScaledASecondLaterAndItsCrossClosesAndFetchesAnew() {
		MyAdsInit.initMyads(activity);
		idle(0);
		MyAdsInit.loadMyAd(activity);
		idle(0);
		// Nothing is shown at once; the dialog appears only after one more second.
		assertNull(ShadowDialog.getLatestDialog());
		idle(1);
		MyAds ad = (MyAds) ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
		// The screen is 320 pixels wide: the image gets 320 - 320/3 - 10.
		assertEquals(204, ((BitmapDrawable) ad.adimage.getDrawable()).getBitmap().getWidth());
		// Two more seconds pass before the cross, view 5736, is checked for its image.
		idle(2);
		ImageView cross = ad.findViewById(5736);
		assertNotNull(cross.getDrawable());
		SAVED.delete();
		cross.performClick();
		idle(0);
		assertFalse(ad.isShowing());
		assertTrue(SAVED.exists());
	}

	@Test
	public void tappingTheHouseAdOpensItsLinkAndFetchesAnew() {
		MyAds ad = showHouseAd();
		String link = sp.getString("myAdsLink", null);
		SAVED.delete();
		// The tap opens the stored link with ACTION_VIEW and closes the dialog before any idle.
		// The new fetch runs only after the idle.
		ad.adimage.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(link, opened.getDataString());
		assertFalse(ad.isShowing());
		idle(0);
		assertTrue(SAVED.exists());
	}
}
