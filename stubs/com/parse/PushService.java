// Stand-in for the game's Parse backend (push): it keeps the subscribed channels in this app's
// preferences; no push server is reached.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class PushService {
	private static final String TAG = "PushService";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("com.parse.push", Context.MODE_PRIVATE);
	}

	/**
	 * Only logs here, while Parse sets the activity that an opened push notification starts.
	 */
	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls, int icon) {
		Log.i(TAG, "default push callback " + cls.getName());
	}

	public static void subscribe(Context context, String channel, Class<? extends Activity> cls, int icon) {
		Set<String> channels = getSubscriptions(context);
		channels.add(channel);
		prefs(context).edit().putStringSet("channels", channels).commit();
		Log.i(TAG, "subscribed to \"" + channel + "\", opening " + cls.getName());
	}

	public static void unsubscribe(Context context, String channel) {
		Set<String> channels = getSubscriptions(context);
		channels.remove(channel);
		prefs(context).edit().putStringSet("channels", channels).commit();
		Log.i(TAG, "unsubscribed from \"" + channel + "\"");
	}

	public static Set<String> getSubscriptions(Context context) {
		return new HashSet<String>(prefs(context).getStringSet("channels", new HashSet<String>()));
	}
}
