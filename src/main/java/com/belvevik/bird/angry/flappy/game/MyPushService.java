/*
 * Posts a single notification built from the heading and message extras it was started with, then
 * stops itself. Both receivers above start it, and it does not support binding.
 */
package com.belvevik.bird.angry.flappy.game;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.drarovex.activity.VerdeActivity;

public class MyPushService extends Service {
	
	private String heading;
	private String message;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent,int flags,int startId){
		Log.i("MyCustomReceiver","serivce started inside onStartCommand");
		Bundle data = intent.getExtras();
		heading = data.getString("heading");
		message = data.getString("message");		
		sendNotification();
		stopSelf();
		return START_NOT_STICKY;
	}		
	
	private void sendNotification() {
			NotificationCompat.Builder mBuilder 
			=  new NotificationCompat.Builder(this).setSmallIcon(
					R.drawable.icon).setContentTitle(heading).setContentText(message);
			// Tapping the notification opens VerdeActivity.
			Intent resultIntent = new Intent(this,VerdeActivity.class);
		
			// Tapping the notification opens VerdeActivity. FLAG_UPDATE_CURRENT reuses any existing
			// PendingIntent.
			PendingIntent resultPendingIntent =
				PendingIntent.getActivity(this, 0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotificationManager =
					(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 1 makes each new push replace a notification from this service that is
			// still showing.
			mNotificationManager.notify(1, mBuilder.build());	
			
			
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("TAG", "My push service stopped");
	}
	
}
