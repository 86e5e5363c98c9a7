/*
 * Drives one full game session the way the native engine would. It initialises and resumes
 * StrtActivity, adds both banners and loads an interstitial, fetches and then shows the house ad,
 * and plays game overs until a new dialog appears. Finally it pauses and destroys. Each step that
 * posts work is followed by idle, which advances the paused main looper's clock so posted and
 * delayed tasks run in order. The printed "ads" preferences show what the session stored.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.RectF;
import android.os.Looper;
import android.view.ViewGroup;

import com.belvevik.bird.angry.flappy.game.MyAdsInit;
import com.belvevik.bird.angry.flappy.game.MyBanner;
import com.belvevik.bird.angry.flappy.game.StrtActivity;
import com.drarovex.AdMobView;
import com.drarovex.GADInterstitial;
import com.drarovex.activity.VerdeActivity;
import com.google.android.gms.ads.AdRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Plays the native engine's part for one run: starts VerdeActivity and makes the engine's calls in
 * its order, with the log going to standard output. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineStart {
	@Test
	public void run() throws InterruptedException {
		// Set before the activity is built, so the log lines written during setup are printed as
		// well.
		ShadowLog.stream = System.out;
		VerdeActivity activity = Robolectric.buildActivity(VerdeActivity.class).setup().get();

		StrtActivity.init(activity);
		StrtActivity.onResume();
		idle(Duration.ZERO);

		new MyBanner(activity);

		// The RectF spans 0,420 to 320,470, a 320 by 50 area that matches the size given by
		// setAdSize(320, 50, 0).
		AdMobView adMobView = AdMobView.create(activity, 1, new RectF(0, 420, 320, 470));
		adMobView.setAdUnitId("ca-app-pub-example/banner");
		adMobView.setAdSize(320, 50, 0);
		// The view goes into the first child of the content frame, the view the activity put
		// there, so it is shown with the game.
		ViewGroup content = activity.findViewById(android.R.id.content);
		((ViewGroup) content.getChildAt(0)).addView(adMobView);
		adMobView.loadAdRequest(new AdRequest());

		GADInterstitial interstitial = new GADInterstitial();
		interstitial.setAdUnitId("ca-app-pub-example/interstitial");
		interstitial.loadRequest(new AdRequest());
		idle(Duration.ZERO);

		// The first call fetches the house ad, the second shows it a second later.
		MyAdsInit.loadMyAd(activity);
		// Polls at most 500 times, sleeping 10 ms each time, which is about five seconds of real
		// time. The loop stops as soon as "myAdsLink" is stored. Sleeping lets real time pass, and
		// idling runs whatever has been queued on the looper meanwhile.
		for (int i = 0; i < 500 && activity.getSharedPreferences("ads", Context.MODE_PRIVATE)
				.getString("myAdsLink", null) == null; i++) {
			Thread.sleep(10);
			idle(Duration.ZERO);
		}
		MyAdsInit.loadMyAd(activity);
		// Three seconds of looper time cover the one-second delay before the house ad is shown.
		idle(Duration.ofSeconds(3));

		Dialog houseAd = ShadowDialog.getLatestDialog();
		// Stops at the first game over whose show() produces a dialog other than the house ad, or
		// after 20 game overs.
		for (int gameOver = 1; ShadowDialog.getLatestDialog() == houseAd && gameOver <= 20; gameOver++) {
			System.out.println("== game over " + gameOver);
			interstitial.show();
			idle(Duration.ofSeconds(3));
		}

		StrtActivity.onPause();
		StrtActivity.onDestroy();
		// Runs anything that onPause and onDestroy posted before the preferences are printed.
		idle(Duration.ZERO);
		System.out.println("== \"ads\" preferences: "
				+ activity.getSharedPreferences("ads", Context.MODE_PRIVATE).getAll());
	}

	/**
	 * Advances the main looper's clock by duration and runs every task that falls due. With
	 * Duration.ZERO it runs only tasks that are already due.
	 */
	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}
}
