package com.belvevik.bird.angry.flappy.game;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.drarovex.activity.VerdeActivity;

@SuppressLint("NewApi")
public class WatchWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        // Only appWidgetIds[0] is handled, so the array must hold at least one id.
        int appWidgetId = appWidgetIds[0];

            // Create an intent to launch the game's VerdeActivity
            Intent intent = new Intent(context, VerdeActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            // Get the layout for the App Widget and attach an on-click listener
            // to the button
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.com_facebook_picker_image);
            // Tapping selectionDetails fires the intent built above.
            views.setOnClickPendingIntent(R.id.selectionDetails, pendingIntent);

            // Tell the AppWidgetManager to perform an update on the current app widget
           appWidgetManager.updateAppWidget(appWidgetId, views);

    }
}
