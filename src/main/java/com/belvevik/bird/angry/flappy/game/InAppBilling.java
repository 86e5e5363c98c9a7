/*
 * Runs the single in-app purchase that removes ads, through the IabHelper held in
 * StrtActivity.mHelper. onAdsFreeRequested starts the purchase flow with the payload "goadsfree",
 * and the listener built in the constructor handles the result. Failures are reported to
 * analytics, purchases with a different payload are ignored, and a purchase of the ads-free SKU
 * stores isPremium = true in the "ads" preferences that AtEveryFiveActivity reads.
 */
package com.belvevik.bird.angry.flappy.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.belvevik.bird.angry.flappy.game.util.IabHelper;
import com.belvevik.bird.angry.flappy.game.util.IabResult;
import com.belvevik.bird.angry.flappy.game.util.Purchase;

public class InAppBilling {
		
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	static SharedPreferences sp;	
	// Debug tag, for logging
    static final String TAG = "iabhelper";
    
	public InAppBilling(){
		 mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			    public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
			    {
			        Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			        
			        // Have we been disposed of in the meantime? If so, quit.
			        if (StrtActivity.mHelper == null) return;
			        
			        if (result.isFailure()) {
			        	EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);
			    		 easyTracker.send(MapBuilder.createEvent("Premium user", "purchase",
			    				 "purchase failed error: " + result , null).build());
			        }      
			        else if (!verifyDeveloperPayload(purchase)) {
			            return;
			        }
			        else{
			    
			        Log.d(TAG, "Purchase successful.");
			        
			        // Only this SKU grants premium; any other successful purchase is logged and
			        // otherwise ignored.
			        if (purchase.getSku().equals("com.candy.legend.two.pro.adfree")) {
			            // bought the ads free upgrade version
	
			            Log.d(TAG, "Purchase premium upgrade.Go ads free!!");			          
			          
			            EasyTracker easyTracker = EasyTracker.getInstance(StrtActivity.context);
			   		 easyTracker.send(MapBuilder.createEvent("Premium user", "purchase",
			   				 "purchase successfull" , null).build());
			            Toast.makeText(StrtActivity.context, "Purchase Successful!! Restart game to remove ads",Toast.LENGTH_LONG).show();
			            saveData();
			        }
			    }
			    }
			};		
			// sp is static, so every instance shares the preferences loaded here.
			sp = StrtActivity.context.getSharedPreferences("ads", Context.MODE_PRIVATE);
	}
	
	 public void onAdsFreeRequested() {		 
		 Log.d(TAG, "Upgrade button clicked; launching purchase flow for upgrade.");	     
			String payload = "goadsfree";
			// flagEndAsync clears any operation the helper still marks as running, so
			// launchPurchaseFlow is not refused because of an earlier flow.
			if(StrtActivity.mHelper != null) StrtActivity.mHelper.flagEndAsync();
			StrtActivity.mHelper.launchPurchaseFlow(StrtActivity.context, "com.candy.legend.two.pro.adfree", 10101, 
	        	mPurchaseFinishedListener, payload);
		}
	 
	

	 /** Verifies the developer payload of a purchase. */
	    static boolean verifyDeveloperPayload(Purchase p) {
	        // Must equal the payload sent in onAdsFreeRequested.
	        String payload = p.getDeveloperPayload();
	        return payload.equals("goadsfree");
	    }

	void saveData(){
		// commit() writes synchronously, so the flag is stored before this method returns.
		sp.edit().putBoolean("isPremium", true).commit();
	    Log.d(TAG, "Saved data: tank = " + sp.getBoolean("isPremium", false));
	}

}
