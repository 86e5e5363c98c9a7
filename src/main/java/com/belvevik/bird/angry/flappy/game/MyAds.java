/*
 * Shows a full-screen dialog holding a promotional image, read from a cached PNG on external
 * storage, with a close button on the image's top-right corner. The caller must call
 * initBitmapMyDialog before show(), because onCreate only places the bmp that call prepared.
 * Tapping the image opens the link saved under myAdsLink in the ads preferences. Tapping either
 * view cancels the dialog and first calls MyAdsInit.initMyads, so a fresh ad is fetched for the
 * next showing.
 */
package com.belvevik.bird.angry.flappy.game;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MyAds extends Dialog implements android.view.View.OnClickListener {

	/**
	 * Host activity that supplies assets, display metrics and the views' context, and that starts
	 * the browser.
	 */
	public Activity c;
	private int mScreenWidth;
	private int mScreenHeight;
	private ImageView closeDialog;
	private Bitmap bmp;
	private boolean checkBitmap;
	public ImageView adimage;
	/**
	 * Built from the same folder and file name as in MyAdsInit, so this dialog reads the file that
	 * MyAdsInit.SaveFileAsyncTask writes.
	 */
	static String baseDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	static String fileName ="myAdsFile.png";
	private static String foldername = "FlappyAds";
	private static String Folderpath = baseDir + File.separator + foldername;
	private static String FilePath = Folderpath + File.separator
			+ fileName;
	/**
	 * Ids given to the two views in setCustomLayout; findViewById, the close view's layout rules
	 * and onClick all depend on them.
	 */
	private static final int ADIMAGEID = 2753;
	private static final int CLOSEDIALOGID = 5736;
	SharedPreferences sp ;
	
	public MyAds(Activity a) {
		super(a);
		sp = a.getSharedPreferences("ads", Context.MODE_PRIVATE);
		c = a;
	}

	/**
	 * Decodes a bitmap from the app's assets. Open and close failures are printed and not
	 * rethrown, and the stream is closed after decoding.
	 */
	private Bitmap getBitmapFromAsset(String strName) {
		AssetManager assetManager = c.getAssets();

		InputStream istr = null;
		try {
			istr = assetManager.open(strName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null)
				istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * Returns true only when the scaled bitmap is non-null, and loadMyAd shows the dialog only in
	 * that case.
	 */
	public boolean initBitmapMyDialog() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		c.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		mScreenWidth = displaymetrics.widthPixels;
		mScreenHeight = displaymetrics.heightPixels;
		Log.i("parse", "width :" + mScreenWidth);
		Log.i("Parse", "height : " + mScreenHeight);
		
		// The target width is two thirds of the screen less 10 px, and the height keeps the
		// screen's height/width ratio. On a 720x1280 screen: 720 - 240 - 10 = 470, the ratio
		// 1280/720 is about 1.778, so the height is about 835.6 and is cast to 835.
		int newwidth = mScreenWidth - mScreenWidth/3 - 10;
		
		//calculating ratio of newheight;
		float ratio = (float)mScreenHeight/(float)mScreenWidth;
		
		
		//get newheight by multiplying width with ratio
		
		float newHeight = (newwidth*ratio);
		
		
		Log.i("parse", "nwidth :" + newwidth);
		Log.i("Parse", "nheight : " + newHeight);

		bmp = BitmapScaler.scaleToFill(BitmapFactory.decodeFile(FilePath), newwidth,
				(int) newHeight);
		if (bmp == null) {
			checkBitmap = false;
		} else {
			checkBitmap = true;
		}
		return checkBitmap;
	}

	/**
	 * requestWindowFeature must run before setContentView. setContentView must run before the
	 * lookups below, because setCustomLayout is what creates closeDialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(setCustomLayout());

		adimage = (ImageView) findViewById(ADIMAGEID);
		adimage.setImageBitmap(bmp);
		adimage.setOnClickListener(this);
		closeDialog.setOnClickListener(this);
		// The animator runs for 2 seconds on the ad image. The red cross is loaded only in
		// onAnimationEnd, so until then the close view has no image.
		ObjectAnimator anim = (ObjectAnimator) AnimatorInflater
				.loadAnimator(c, R.layout.yoyoflip);		
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
                   closeDialog.setImageBitmap(getBitmapFromAsset("redcross.png"));
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		anim.setTarget(adimage);
		anim.setDuration(2000);
		anim.start();
		// A transparent background and a window that matches its parent let the layout centre the
		// image on the whole screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);

	}
	
	private int getper(int i,int percent){
		return i*(percent/100);
	}

	/**
	 * Builds the view tree in code. The ad image is centred in a full-size RelativeLayout, and the
	 * close view is aligned to the image's top and right edges through ADIMAGEID.
	 */
	public RelativeLayout setCustomLayout() {
		RelativeLayout rl = new RelativeLayout(c);
		RelativeLayout.LayoutParams parentParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rl.setLayoutParams(parentParam);

		ImageView adsimage = new ImageView(c);
		adsimage.setId(ADIMAGEID);
		RelativeLayout.LayoutParams adsImageParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		adsImageParam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		rl.addView(adsimage, adsImageParam);

		closeDialog = new ImageView(c);
		closeDialog.setId(CLOSEDIALOGID);
		RelativeLayout.LayoutParams closeImageParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		closeImageParam.addRule(RelativeLayout.ALIGN_TOP, ADIMAGEID);
		closeImageParam.addRule(RelativeLayout.ALIGN_RIGHT, ADIMAGEID);
			
		rl.addView(closeDialog, closeImageParam);
		rl.requestFocus();	

		return rl;
	}

	/**
	 * Both branches queue a new fetch and then cancel the dialog; only the image tap also opens
	 * the stored link.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ADIMAGEID:
			MyAdsInit.initMyads(c);
			openUrl(sp.getString("myAdsLink", null));
			this.cancel();
			break;
		case CLOSEDIALOGID:
			MyAdsInit.initMyads(c);
			this.cancel();
			break;
		default:
			break;
		}

	}

	private void openUrl(String string) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(string));
		c.startActivity(browserIntent);
	}

}
