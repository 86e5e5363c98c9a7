/*
 * Tests MyBanner's placement, its hide and show threads, and the absence of its ad for a premium
 * user, and tests DialogListViewAdapter's rows for promoted apps. promotedApps writes two "Apps"
 * records and their icons under target/promoted, points parse.dir there, launches, and returns
 * what the query delivered once the looper idled. Row views are read by the numeric ids the
 * adapter gives them, and icon width tells Bird's icon from Fish's.
 */
package com.belvevik.bird.angry.flappy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class BannerTest extends GameTest {
	/**
	 * Starting and joining makes the thread's run finish first. The idle then runs whatever it
	 * posted to the main looper before the assertions.
	 */
	private static void runThread(Thread thread) throws InterruptedException {
		thread.start();
		thread.join();
		idle(0);
	}

	@Test
	public void theBannerSitsAtTheTopWithItsAdAndHidesAndShows() throws InterruptedException {
		// No launch is needed here: building the banner alone adds the ad view and logs its load.
		MyBanner banner = new MyBanner(activity);
		View ad = activity.findViewById(R.id.adview);
		// The ad's parent frame is gravity TOP, which puts the banner at the top of the screen.
		assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams()).gravity);
		assertTrue(logged("MoPub", "loadAd"));
		runThread(new MyBanner.HideBannerThread(banner));
		assertEquals(View.GONE, ad.getVisibility());
		runThread(new MyBanner.ShowBannerThread(banner));
		assertEquals(View.VISIBLE, ad.getVisibility());
		banner.onDestroy();
		assertTrue(logged("MoPub", "destroy"));
	}

	@Test
	public void aPremiumUserGetsTheBannerWithoutAnAd() {
		// For a premium user the ad view is still added, but no load is logged for it.
		launch();
		buyAdsFree();
		new MyBanner(activity);
		assertNotNull(activity.findViewById(R.id.adview));
		assertFalse(logged("MoPub", "loadAd"));
	}

	/** Two promoted apps: Bird with a 300 px wide icon and Fish with a 48 px wide one. */
	private List<ParseObject> promotedApps() throws Exception {
		File dir = new File("target/promoted");
		dir.mkdirs();
		// REPLACE_EXISTING lets each run overwrite the files written by an earlier run.
		Files.copy(new File("stubs/parse/adOne.png").toPath(), new File(dir, "icon.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(dir, "fish.png").toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		Files.write(new File(dir, "Apps.json").toPath(), ("[{\"appName\": \"Bird\", \"tagline\": \"Fly on\","
				+ " \"link\": \"com.example.bird\", \"image\": {\"__type\": \"File\", \"name\": \"icon.png\"}},"
				+ " {\"appName\": \"Fish\", \"link\": \"com.example.fish\", \"image\": {\"__type\": \"File\", \"name\": \"fish.png\"}}]").getBytes());
		// Set before launch so the query reads from this folder. GameTest clears the property
		// before every test.
		System.setProperty("parse.dir", dir.getPath());
		launch();
		final List<ParseObject> apps = new ArrayList<ParseObject>();
		new ParseQuery<ParseObject>("Apps").findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> objects, ParseException e) {
				apps.addAll(objects);
			}
		});
		// Runs the callback so that apps holds both records when it is returned.
		idle(0);
		return apps;
	}

	private static int iconWidth(View row) {
		// View 11 is the row's icon. A width of 300 means Bird's icon and 48 means Fish's.
		return ((BitmapDrawable) ((ImageView) row.findViewById(11)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aPromotedAppRowShowsTheAppAndATapOpensItsMarketPage() throws Exception {
		List<ParseObject> apps = promotedApps();
		ViewGroup row = (ViewGroup) new DialogListViewAdapter(activity, apps).getView(0, null, new ListView(activity));
		idle(0);
		// A row is a quarter of the screen height, truncated to int.
		assertEquals((int) (RateAppDialogWithList.dpHeight / 4), row.getLayoutParams().height);
		assertEquals("Bird", ((TextView) row.findViewById(12)).getText().toString());
		assertEquals("Fly on", ((TextView) row.findViewById(13)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(11)).getDrawable());
		assertNotNull(row.findViewById(15).getBackground());
		assertNotNull(row.findViewById(16).getBackground());
		// View 15 opens the market page, using the app's link as the id, and finishes the
		// activity.
		row.findViewById(15).performClick();
		assertEquals("market://details?id=com.example.bird", shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void promotedAppRowsKeepTheirOwnIconsWhateverOrderTheyArriveIn() throws Exception {
		List<ParseObject> apps = promotedApps();
		DialogListViewAdapter adapter = new DialogListViewAdapter(activity, apps);
		ListView list = new ListView(activity);
		// Fish's icon arrives before Bird's.
		View fish = adapter.getView(1, null, list);
		View bird = adapter.getView(0, null, list);
		idle(0);
		// Fish's row is rebound to Bird after both icons arrived. It must show Bird's 300 px icon,
		// not Fish's icon, which arrived first.
		assertEquals(300, iconWidth(adapter.getView(0, fish, list)));
		// Bird's row is reused for Fish, then for Bird again, before Fish's icon arrives.
		adapter = new DialogListViewAdapter(activity, apps);
		adapter.getView(0, bird, list);
		idle(0);
		// No idle runs between these two rebindings, so Fish's icon is still pending when the row
		// goes back to Bird. When it arrives later it must not replace Bird's icon.
		adapter.getView(1, bird, list);
		adapter.getView(0, bird, list);
		idle(0);
		assertEquals(300, iconWidth(bird));
	}
}
