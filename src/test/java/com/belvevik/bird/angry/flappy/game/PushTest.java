/*
 * Tests how a push reaches the player. A broadcast of the app's PUSH action on the "free" channel
 * starts MyPushService at once while the game is closed. While the game is launched it instead
 * sets an RTC alarm an hour ahead for MyAlarmReciever, replacing any earlier alarm. When that
 * alarm fires, activityCallTime becomes 1 and the service starts. Other tests check bad JSON, the
 * service's notification, and the widget.
 */
package com.belvevik.bird.angry.flappy.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.drarovex.activity.VerdeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.TimeZone;

public class PushTest extends GameTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sends the channel and JSON data as extras, then idles so the receiver's work runs before the
	 * assertions.
	 */
	private void push(String data) {
		app.sendBroadcast(new Intent("com.belvevik.bird.angry.flappy.game.PUSH")
				.putExtra("com.parse.Channel", "free").putExtra("com.parse.Data", data));
		idle(0);
	}

	private ShadowAlarmManager alarms() {
		return shadowOf(app.getSystemService(AlarmManager.class));
	}

	/**
	 * The heading and message from the JSON must arrive as intent extras of the given component.
	 */
	private void assertStarted(Class<?> component, Intent intent) {
		assertEquals(component.getName(), intent.getComponent().getClassName());
		assertEquals("Hi", intent.getStringExtra("heading"));
		assertEquals("Play now", intent.getStringExtra("message"));
	}

	@Test
	public void aPushWhileTheGameIsClosedStartsTheNotificationAtOnce() {
		push("{\"heading\":\"Hi\",\"message\":\"Play now\"}");
		assertStarted(MyPushService.class, shadowOf(app).getNextStartedService());
	}

	@Test
	public void aPushWhileTheGameIsOpenWaitsAnHourEvenLateInTheEvening() {
		launch();
		TimeZone zone = TimeZone.getDefault();
		try {
			// Repeated at 14:00 and at 23:00 local time, so the hour's delay holds late in the day
			// too.
			for (int hour : new int[] {14, 23}) {
				// A zone where it is now that hour.
				int offset = Math.floorMod(hour - Calendar.getInstance(TimeZone.getTimeZone("UTC"))
						.get(Calendar.HOUR_OF_DAY) + 12, 24) - 12;
				// %+03d gives the sign and two digits, so offsets 3 and -6 become "GMT+03:00" and
				// "GMT-06:00".
				TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
				long now = Calendar.getInstance().getTimeInMillis();
				push("{\"heading\":\"Hi\",\"message\":\"Play now\"}");
				ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
				assertEquals(AlarmManager.RTC, alarm.getType());
				// now is read before the push, so the trigger time may be off by up to two
				// seconds.
				assertEquals(now + 3600_000, alarm.getTriggerAtMs(), 2000);
				assertStarted(MyAlarmReciever.class, shadowOf(alarm.operation).getSavedIntent());
			}
		} finally {
			// Restored in finally so a failed assertion cannot leave the changed zone to later
			// tests.
			TimeZone.setDefault(zone);
		}
		// While the game is launched, no push at either hour started the service directly.
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void aLaterPushWhileTheGameIsOpenReplacesTheWaitingOne() {
		launch();
		push("{\"heading\":\"Old\",\"message\":\"Old news\"}");
		push("{\"heading\":\"Hi\",\"message\":\"Play now\"}");
		// Only one alarm remains, and it carries the second push's data.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertStarted(MyAlarmReciever.class, shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent());
	}

	@Test
	public void aPushWithBadJsonIsLoggedAndNotShown() {
		push("not json");
		assertTrue(logged("MyCustomReceiver", "JSONException"));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void theDeferredPushMarksTheCallTimeAndStartsTheNotification() throws Exception {
		launch();
		push("{\"heading\":\"Hi\",\"message\":\"Play now\"}");
		// Fires the alarm's PendingIntent as AlarmManager would when the hour is up.
		alarms().getNextScheduledAlarm().operation.send();
		idle(0);
		assertEquals(1, sp.getInt("activityCallTime", -1));
		assertStarted(MyPushService.class, shadowOf(app).getNextStartedService());
	}

	@Test
	public void theNotificationOpensTheGameAndTheServiceStops() {
		ServiceController<MyPushService> service = Robolectric.buildService(MyPushService.class,
				new Intent().putExtra("heading", "Hi").putExtra("message", "Play now")).create().startCommand(0, 1);
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("Hi", shadowOf(notification).getContentTitle());
		assertEquals("Play now", shadowOf(notification).getContentText());
		assertEquals(VerdeActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void theWidgetOpensTheGame() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The widget built from this layout gives a view with id selectionDetails; clicking it
		// opens VerdeActivity.
		View view = widgets.getViewFor(widgets.createWidget(WatchWidget.class, R.layout.com_facebook_picker_image));
		assertEquals(R.id.selectionDetails, view.getId());
		view.performClick();
		assertEquals(VerdeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
