/*
 * Resets the state every test depends on, then builds a fresh VerdeActivity and keeps its "ads"
 * preferences in sp. The reset covers the FlappyAds folder and external storage root, AsyncTask
 * execution, the parse.dir property, and AtEveryFiveActivity's static counters, multiplier and
 * activity. Subclasses call launch to run StrtActivity.init, and use the helpers to advance the
 * main looper, go offline and count log lines by tag and text.
 */
package com.belvevik.bird.angry.flappy.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.vending.billing.InAppBillingService;
import com.drarovex.activity.VerdeActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

/** Starts the engine's activity as the engine does; the game's calls are left to each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected static final File EXTERNAL = new File("target/external").getAbsoluteFile();
	protected VerdeActivity activity;
	protected SharedPreferences sp;

	@Before
	public void startEngine() {
		// mkdirs comes first so listFiles never returns null for a missing folder. The files are
		// deleted before the folder because File.delete removes only an empty directory.
		File ads = new File(EXTERNAL, "FlappyAds");
		ads.mkdirs();
		for (File f : ads.listFiles())
			f.delete();
		ads.delete();
		ShadowEnvironment.setExternalStorageDirectory(EXTERNAL.toPath());
		// Runs each AsyncTask's background work at once on the calling thread, so an idle is then
		// enough to deliver its results.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		System.clearProperty("parse.dir");
		// Static fields outlive a test, so they are reset here. A multiplier of 3 is what
		// AtEveryFiveActivityTest expects to rise to 9.
		AtEveryFiveActivity.count = AtEveryFiveActivity.adsCounter = AtEveryFiveActivity.initAddCounter = 0;
		AtEveryFiveActivity.multiplier = 3;
		AtEveryFiveActivity.act = null;
		activity = Robolectric.buildActivity(VerdeActivity.class).setup().get();
		sp = activity.getSharedPreferences("ads", Context.MODE_PRIVATE);
	}

	protected void launch() {
		StrtActivity.init(activity);
		// Runs the tasks that init posted and that are already due, such as the billing setup and
		// inventory results.
		idle(0);
	}

	/** The user buys the ads-free upgrade, which the billing stand-in grants at this test's call. */
	protected void buyAdsFree() {
		InAppBillingService.grantNextPurchase(activity, StrtActivity.SKU_PREMIUM);
		AtEveryFiveActivity.requestAddFree();
		idle(0);
	}

	protected void offline() {
		// With no active network, the connection checks in StrtActivity and MyAdsInit report
		// false.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	protected ViewGroup engineRoot() {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	protected static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * Counts the log entries for tag whose message contains text. An empty text matches every
	 * entry for that tag.
	 */
	protected static long count(String tag, String text) {
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
	}

	protected static boolean logged(String tag, String text) {
		return count(tag, text) > 0;
	}
}
