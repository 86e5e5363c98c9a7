/*
 * Fills a list of promoted apps, one row per ParseObject, with each row built in code instead of
 * from XML. getView creates a row's views once and keeps them in a ViewHolder for reuse, then
 * binds appName, tagline and an icon. Icons are downloaded in the background from the object's
 * image file and cached by position. The holder, set as the tag of both the row and its install
 * image, carries the row's position so onClick can open that app's store page through its link
 * field and then finish StrtActivity.act.
 */
package com.belvevik.bird.angry.flappy.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.parse.GetDataCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DialogListViewAdapter extends BaseAdapter implements
		View.OnClickListener {

	Context mContext;
	List<ParseObject> objList;
	/**
	 * Decoded icons by list position, filled by fetchIcon; they stay matched to apps only while
	 * objList keeps its order.
	 */
	HashMap<Integer, Bitmap> iconBmp;
	/**
	 * getView appends the bound row's link here on every call, so rows that are redrawn add
	 * repeats.
	 */
	ArrayList<String>pkgName;
	public DialogListViewAdapter(Context c, List<ParseObject> objList) {
		this.mContext = c;
		this.objList = objList;
		iconBmp = new HashMap<Integer, Bitmap>();
		pkgName = new ArrayList<String>();
		
	}

	@Override
	public int getCount() {

		// A null list shows as empty.
		return objList != null ? objList.size() : 0;
	}

	@Override
	public Object getItem(int position) {

		return objList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ImageView ivIcon, ivInstall,ivRating;
		TextView tvAppName, tvTagLine;
		RelativeLayout listLayout;
		ViewHolder holder;
		RelativeLayout.LayoutParams ivParam, tvAppNameParam, tvTagLineParam, ivInstallParam,ivRatingParam;
		ivInstallParam = ivRatingParam =null;
		// A row is built only when there is no view to recycle; otherwise its child views come
		// back from the ViewHolder in its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			listLayout = new RelativeLayout(mContext);
			// Row height is a quarter of RateAppDialogWithList.dpHeight, truncated to int and
			// passed as pixels: 800 gives 200.
			listLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,(int) (RateAppDialogWithList.dpHeight/4.0f)));
			// Ids 10 to 16 let the RelativeLayout rules below refer to sibling views; they only
			// need to be unique within one row.
			listLayout.setId(10);

			ivIcon = new ImageView(mContext);
			ivIcon.setId(11);
			// Medium density gets a fixed 72×72 px icon; other densities use the image's own size.
			if(mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM)
				ivParam = new RelativeLayout.LayoutParams(72, 72);
			else
				ivParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			ivParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			ivParam.addRule(RelativeLayout.CENTER_VERTICAL);
			ivParam.setMargins(5, 5, 5, 5);
			ivIcon.setLayoutParams(ivParam);
			
			tvAppName = new TextView(mContext);
			tvAppName.setId(12);
			tvAppName.setIncludeFontPadding(false);
			tvAppName.setTextSize(20);
			tvAppNameParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The name sits right of the icon and aligns with its top; the tagline goes below the
			// name, and the install and rating images go below the tagline.
			tvAppNameParam.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
			tvAppNameParam.addRule(RelativeLayout.ALIGN_TOP, ivIcon.getId());
			tvAppNameParam.setMargins(10, 0, 10, 0);
			tvAppName.setLayoutParams(tvAppNameParam);
			 
			tvTagLine = new TextView(mContext);
			tvTagLine.setId(13);
			tvTagLine.setTextSize(16);
			
			tvTagLine.setTextColor(Color.GRAY);
			tvTagLine.setSingleLine(true);
			InputFilter[] filter = new InputFilter[1];
			// The filter cuts the tagline to 30 characters and it stays on one line, ending in an
			// ellipsis if it still does not fit.
			filter[0] = new InputFilter.LengthFilter(30);
			tvTagLine.setFilters(filter);
			tvTagLine.setEllipsize(TextUtils.TruncateAt.END);
			tvTagLineParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			tvTagLineParam.addRule(RelativeLayout.BELOW, tvAppName.getId());
			tvTagLineParam.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
			tvTagLineParam.setMargins(10, 0, 10, 0);
			tvTagLine.setLayoutParams(tvTagLineParam);

			ivInstall = new ImageView(mContext);
			ivInstall.setId(15);
			if(mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				// Scales a 72×20 base by 120%: (int) 86.4 = 86 wide by 24 high; extra-high density
				// uses a fixed 173×55.
				ivInstallParam = new RelativeLayout.LayoutParams((int) (72*120.0f/100), (int) (20*120.0f/100));
			}
			else if((mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH))
			{
				ivInstallParam = new RelativeLayout.LayoutParams(173, 55);
			}
			else
				ivInstallParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			ivInstallParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			ivInstallParam.addRule(RelativeLayout.BELOW, tvTagLine.getId());
			ivInstallParam.setMargins(5, 10, 5, 5);
			ivInstall.setLayoutParams(ivInstallParam);
			// Both the install image and the whole row send clicks to onClick.
			ivInstall.setOnClickListener(this);
			
			ivRating = new ImageView(mContext);
			ivRating.setId(16);
			if(mContext.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_MEDIUM)
			{
				ivRatingParam = new RelativeLayout.LayoutParams(50*2, 10*2);
			}
			else
				ivRatingParam = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			ivRatingParam.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
			ivRatingParam.addRule(RelativeLayout.BELOW, tvTagLine.getId());
			ivRatingParam.setMargins(5, 10, 5, 5);
			ivRating.setLayoutParams(ivRatingParam);
			
			
			listLayout.addView(ivIcon);
			listLayout.addView(tvTagLine);
			listLayout.addView(tvAppName);
			listLayout.addView(ivInstall);
			listLayout.addView(ivRating);
			listLayout.setOnClickListener(this);
			convertView = listLayout;
			holder.ivIcon = ivIcon;
			holder.tvAppName = tvAppName;
			holder.tvTagLine = tvTagLine;
			holder.ivInstall = ivInstall;
			 // convertView is listLayout, so this holder is what the recycle branch reads back.
			 convertView.setTag(holder);
			 holder.listLayout=listLayout;
			 holder.ivRating = ivRating;
		}

		else {
			holder = (ViewHolder) convertView.getTag();
			
			ivIcon = holder.ivIcon;
			ivRating = holder.ivRating;	
			tvAppName = holder.tvAppName;
			tvTagLine = holder.tvTagLine;
			ivInstall = holder.ivInstall;
			listLayout = holder.listLayout;
			
		}
		
		// setBackground exists from API 16; older versions use setBackgroundDrawable. Both images
		// are loaded from assets again on every bind.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			ivInstall.setBackground(RateAppDialogWithList.getBitmapFromAsset(mContext,"install_button.png"));
			ivRating.setBackground(RateAppDialogWithList.getBitmapFromAsset(mContext,"stars.png"));
	
		}
		else{
			ivInstall.setBackgroundDrawable(RateAppDialogWithList.getBitmapFromAsset(mContext,"install_button.png"));
			ivRating.setBackgroundDrawable(RateAppDialogWithList.getBitmapFromAsset(mContext,"stars.png"));
	
		}
			// position is refreshed on every bind because a recycled holder still holds the
			// position of the row it showed before.
			holder.position = position;
			ivInstall.setTag(holder);
			listLayout.setTag(holder);
		
		tvAppName.setText(objList.get(position).getString("appName"));
		tvTagLine.setText(objList.get(position).getString("tagline"));
		pkgName.add(objList.get(position).getString("link"));
		// Records which position this view now shows, so a late download can tell whether the view
		// was reused.
		ivIcon.setTag(position);

		// A cached bitmap is shown at once; otherwise a download starts and the view is updated
		// when it arrives.
		if(iconBmp.containsKey(position))
			ivIcon.setImageBitmap(iconBmp.get(position));
		else
		{
			fetchIcon(objList.get(position), position,ivIcon);
		}
		return convertView;
	}

	private void fetchIcon(ParseObject object, final int pos,final ImageView ivIcon) {
		
		// Expects the object's image field to hold a ParseFile.
		ParseFile fileObject = (ParseFile) object.get("image");
		fileObject.getDataInBackground(new GetDataCallback() {
			public void done(byte[] data, ParseException e) {
				// Results that arrive with an error or after RateAppDialogWithList.viewDestroyed
				// is set are dropped and not cached.
				if (e == null && !RateAppDialogWithList.viewDestroyed) {
					Log.d("test", "We've got data in data.");
						Bitmap icon = BitmapFactory.decodeByteArray(data, 0, data.length);
					
						// The row may have been reused for another app meanwhile.
						if (ivIcon.getTag().equals(pos))
							ivIcon.setImageBitmap(icon);
					
						// Cached even when the view has moved on, so the next bind of this
						// position uses it without another download.
						iconBmp.put(pos, icon);
				} else {
					Log.d("test", "There was a problem downloading the data.");
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// v is either the row or its install image, and both carry the same holder as their tag.
		ViewHolder holder = (ViewHolder) v.getTag();
		int position = holder.position;
		Log.i("TAG", "inside onclick position: " + position);
		mContext.startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id="
						+ objList.get(position).getString("link"))));
		StrtActivity.act.finish();
	}

	/**
	 * The child views of one row, plus the position that row currently shows.
	 */
	class ViewHolder {
		ImageView ivIcon, ivInstall, ivRating;
		TextView tvAppName, tvTagLine;
		RelativeLayout listLayout;
		int position;
	}
}
