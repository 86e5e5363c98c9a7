/*
 * Fetches an ad from the Parse backend, caches its image in a file on external storage, and
 * decides when to show it. initMyads queries MyAdsClass objects whose Flag is true, picks one at
 * random, downloads its image and hands the decoded bitmap to SaveFileAsyncTask. That task writes
 * the PNG off the UI thread, and only then stores the link under myAdsLink in the ads preferences.
 * loadMyAd shows a MyAds dialog after one second when a link and the cached file are present and
 * the user is not premium; otherwise it starts a fetch.
 */
package com.belvevik.bird.angry.flappy.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.Log;

import com.parse.FindCallback;
import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class MyAdsInit {
	/**
	 * Static hand-off: set in the query callback and read in SaveFileAsyncTask.onPostExecute,
	 * which writes it to the preferences.
	 */
	public static String adLink;
	static String baseDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	static String fileName ="myAdsFile.png";
	private static String foldername = "FlappyAds";
	private static String Folderpath = baseDir + File.separator + foldername;
	private static String FilePath = Folderpath + File.separator
			+ fileName;
	
	
	/**
	 * With no connection this only logs.
	 */
	static public void initMyads(final Activity act) {

		if(checkInternetConnection(act)){
			
			ParseQuery<ParseObject> query = new ParseQuery<ParseObject>("MyAdsClass");
			query.whereEqualTo("Flag", true);
			query.findInBackground(new FindCallback<ParseObject>() {
				public void done(List<ParseObject> objects, ParseException e) {
					// When objects is null or empty, the link is cleared. loadMyAd's link check
					// then fails, so it fetches again instead of showing the old image.
					if(objects!=null && objects.size()>0){
						Log.i("Parse", ""+objects.size());
						ParseObject object = getRandomObject(objects);
						
						// The link is held here and written to prefs only after the image is
						// saved, in onPostExecute.
						adLink = object.getString("link");
						
						Log.d("test", "Retrieved the object.");
						ParseFile fileObject = (ParseFile) object
								.get("image");
						fileObject.getDataInBackground(new GetDataCallback() {
							@Override
							public void done(byte[] data, ParseException e) {
								// On a download error nothing is saved, and the stored link keeps
								// its previous value.
								if (e == null) {
									Log.d("test",
											"We've got data in data.");									
									
									Bitmap bMap = BitmapFactory
											.decodeByteArray(data, 0,
													data.length);
									Log.i("Parse", "Ads File recieved");
									// Writing the file is moved off the UI thread.
									SaveFileAsyncTask sfAsyncTask = new SaveFileAsyncTask(bMap,act);
									sfAsyncTask.execute();
								} else {
									Log.d("test",
											"There was a problem downloading the data.");
								}
							}
						});
					}else{
						Log.i("Parse ", "no object on server");
						SharedPreferences sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);
						sp.edit().putString("myAdsLink", null).commit();
					}
					
				}
			});
		}else{
			Log.i("Parse","NoInternet");
		}
	}	
	
	/**
	 * Returns true only when an active network exists and is both available and connected. Any
	 * exception gives false.
	 */
	public static boolean checkInternetConnection(Context c){
		try{
			Log.i("Testing", "internet check");
			ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()){
			    return true;
		    }
		}catch(Exception e){}
	    return false;
	}
	
	/**
	 * Picks a uniformly random element: nextInt(size) returns 0 to size-1, for example 0, 1 or 2
	 * for three objects. initMyads calls it only with a non-empty list.
	 */
	static ParseObject getRandomObject(List<ParseObject> list) {
		Random rand = new Random();
		int choice = 0;
		if (list != null) {
			choice = rand.nextInt(list.size());
		}
		Log.d("TEST", "size :" + list.size() + "random" + choice);
		return list.get(choice);
	}
	
	public static boolean isFileAvailable() {
		File file = new File(FilePath);
		return file.exists();
	}

	
	/**
	 * The dialog is shown only when a link is stored, the cached file exists and isPremium is
	 * false. In every other case, including for premium users, a new fetch starts instead. If the
	 * bitmap comes back null, nothing is shown and no fetch is started.
	 */
	public static void loadMyAd(final Activity act){
		SharedPreferences sp = act.getSharedPreferences("ads",Context.MODE_PRIVATE);
		if(sp.getString("myAdsLink",null)!= null && isFileAvailable() && !(sp.getBoolean("isPremium", false))){
				// Finishes once after one second; ticks are ignored. The dialog itself is built on
				// the UI thread through runOnUiThread.
				new CountDownTimer(1000,1000){

				@Override
				public void onTick(long millisUntilFinished) {}

				@Override
				public void onFinish() {
					act.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							MyAds mads = new MyAds(act);
							Log.i("Parse","dialog show called ");
							boolean chkBitmap = mads.initBitmapMyDialog();
							if(chkBitmap){
								mads.show();
							}else{
								Log.i("TAG","Bitmap is null");
							}
						}
						
					});				
				}
			}.start();
		}else{
			initMyads(act);
		}
	}
	

	static class SaveFileAsyncTask extends AsyncTask<Void, Void, Void>{

		Bitmap bmp;
		Activity act;
		/**
		 * Set to compress's result; it stays false if anything in doInBackground throws.
		 */
		boolean saved;
		
		

	
		public SaveFileAsyncTask(Bitmap bmp, Activity act) {
			super();
			this.bmp = bmp;
			this.act = act;
			
		}



		@Override
		protected Void doInBackground(Void... params) {
			Log.i("Parse", "Save My files to : " + FilePath);
			FileOutputStream out = null;
			try {
				Log.i("Parse", "try saved to : " + FilePath);
				// The folder is created only once, and a .nomedia file is placed in it so media
				// scanners skip the cached image.
				File f = new File(Folderpath);
				if (!f.exists()) {
					f.mkdir();
					File nomediafile = new File(Folderpath+File.separator+".nomedia");
					nomediafile.createNewFile();
				}
				out = new FileOutputStream(FilePath);
				// Overwrites any earlier ad image. PNG is lossless, so the quality value 100 has
				// no effect.
				saved = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				Log.i("Parse", "Ads file saved to : " + FilePath);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("Parse", "saved exception : "+e);
			} finally {
				Log.i("Parse", "finally");
				try {
					Log.i("Parse", "finally try");
					if (out != null) {
						out.close();
					}
				} catch (IOException ioe) {
					Log.i("Parse", "finally exception "+ioe);
					ioe.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * This runs on the UI thread after doInBackground. The link is stored only when the image
		 * was written, so it is never paired with an older image. loadMyAd separately checks that
		 * the file exists.
		 */
		@Override
		protected void onPostExecute(Void result) {
			SharedPreferences sp = act.getSharedPreferences("ads", Context.MODE_PRIVATE);
			if (saved)
				sp.edit().putString("myAdsLink", adLink).commit();
			super.onPostExecute(result);
		}

		
		
	}

}
