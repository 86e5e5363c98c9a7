/*
 * Shows the StartApp ad held by StrtActivity, loads the next one and sends an "Advertisement
 * shown" analytics event, the same steps as the delayed task in
 * AtEveryFiveActivity.call(Activity).
 */
package com.belvevik.bird.angry.flappy.game;

import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

class StartAppShowRunnable implements Runnable {

      StartAppShowRunnable()
      {
          super();
      }

      public void run()
      {
    	  Log.d("TAG", "YO YO I am called");
          StrtActivity.startAppAd.showAd(); // show the ad
          StrtActivity.startAppAd.loadAd();
          final EasyTracker easyTracker=EasyTracker.getInstance(StrtActivity.context);
          easyTracker.send(MapBuilder.createEvent("Advertisement", "StartApp",
  	          "Advertisement shown", null).build());
      }
}
