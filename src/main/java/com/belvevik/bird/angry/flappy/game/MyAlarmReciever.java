/*
 * Runs when the alarm set by MyCustomReceiver.prepareFutureNotification fires. It stores
 * activityCallTime = 1 in the ads preferences, then passes the heading and message extras on to
 * MyPushService, which posts the notification.
 */
package com.belvevik.bird.angry.flappy.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class MyAlarmReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	  Bundle data = intent.getExtras();
	  String heading = data.getString("heading");
	  String message = data.getString("message");		
	  SharedPreferences sp = context.getSharedPreferences("ads",Context.MODE_PRIVATE);
	  sp.edit().putInt("activityCallTime", 1).commit();
	  Intent myIntent = new Intent(context,MyPushService.class); 
	  myIntent.putExtra("heading", heading);
	  myIntent.putExtra("message", message);  
	  context.startService(myIntent); 	
		  
		
	}

}
