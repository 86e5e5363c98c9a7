/*
 * Handles a Parse push broadcast. It reads heading and message from the JSON in the com.parse.Data
 * extra, then either shows them now or defers them by one hour. If the app_open flag in the ads
 * preferences is false, MyPushService is started at once to post the notification. If it is true,
 * an alarm one hour ahead targets MyAlarmReciever, which later starts the same service. A
 * malformed JSON payload is logged and dropped.
 */
package com.belvevik.bird.angry.flappy.game;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCustomReceiver extends BroadcastReceiver {

	private static final String TAG = "MyCustomReceiver";

	private SharedPreferences sp;

	@Override
	public void onReceive(Context context, Intent intent) {
		try {

			String action = intent.getAction();
			Log.i(TAG, "custom push received with Action: " + action);
			boolean status = isMyAppRunning(context);
			Log.i(TAG, "isMyAppRunning: " + status);
			// Both stay empty strings when the payload lacks these keys; any other keys are
			// ignored by the loop below.
			String heading = "";
			String message = "";
			// The channel is only logged.
			final String channel = intent.getExtras().getString(
					"com.parse.Channel");
			JSONObject json = new JSONObject(intent.getExtras().getString(
					"com.parse.Data"));

			Log.i("TAG", "registered channel:" + channel);
			Iterator<String> itr = json.keys();
			while (itr.hasNext()) {
				String key = itr.next();
				if (key.equals("heading")) {
					heading = json.getString(key);
				} else if (key.equals("message")) {
					message = json.getString(key);
				}
			}

			if (!status) {
				Log.i(TAG, "app not open");
				sendNotification(context, heading, message);
			} else {
				Log.i(TAG, "app already running");
				prepareFutureNotification(context, heading, message);
			}
		} catch (JSONException e) {
			Log.d(TAG, "JSONException: " + e.getMessage());

		}
	}

	/**
	 * Schedules the push for one hour from now. The hour wrap below keeps this correct across
	 * midnight.
	 */
	private void prepareFutureNotification(Context context, String heading,
			String message) {
		Log.i(TAG, "prepare future notification");
		Calendar Calendar_Object = Calendar.getInstance();

		int hour = Calendar_Object.get(Calendar.HOUR_OF_DAY);
		int min = Calendar_Object.get(Calendar.MINUTE);
		int sec = Calendar_Object.get(Calendar.SECOND);
		Log.i(TAG, "this hour :" + hour);
	
		// Only hour 23 reaches this branch, and it gives 23 + 1 - 24 = 0. For example, 23:20 becomes
		// 00:20 on the next day, while 14:05 becomes 15:05 in the else branch.
		if(hour+1 > 23){
			hour = hour + 1 - 24;
			// Moves to the next day; after the last day of the year it rolls into the next year.
			Calendar_Object.add(Calendar.DAY_OF_YEAR, 1);
			Calendar_Object.set(Calendar.HOUR_OF_DAY, hour);
		}else{
			Calendar_Object.set(Calendar.HOUR_OF_DAY, hour+1);
		}
		
		// Minute and second are set back to the values just read, so the target is exactly one
		// hour after now.
		Calendar_Object.set(Calendar.MINUTE, min);
		Calendar_Object.set(Calendar.SECOND, sec);
		
		Intent myIntent = new Intent(context, MyAlarmReciever.class);
		myIntent.putExtra("heading", heading);
		myIntent.putExtra("message", message);
		// The request code and intent are the same every time, so set() replaces any pending alarm
		// and only one deferred notification, with the latest heading and message, is kept.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Log.i(TAG, "timeinmillis" + Calendar_Object.getTimeInMillis());
		// An RTC alarm uses wall-clock time and does not wake the device, so it is delivered once
		// the device is next awake.
		alarmManager.set(AlarmManager.RTC, Calendar_Object.getTimeInMillis(),
				pendingIntent);
	}

	private void sendNotification(Context context, String heading,
			String message) {
		Log.i(TAG, "start service ");
		Intent serviceIntent = new Intent(context, MyPushService.class);
		serviceIntent.putExtra("heading", heading);
		serviceIntent.putExtra("message", message);
		context.startService(serviceIntent);

	}

	/**
	 * Without a stored app_open value the default is false, so the push is shown immediately.
	 */
	private boolean isMyAppRunning(Context context) {
		sp = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
		boolean appOpen = sp.getBoolean("app_open", false);
		return appOpen;
	}

}
