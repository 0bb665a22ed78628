/*
 * Backs a small popup with local save, cloud save and share actions for one bitmap. The owning
 * screen builds it, passes the bitmap through setBitmap and then shows the window it gets from
 * getPopupWindow. Each tap closes the window before acting. Saves run in SaveAndUploadTask, which
 * reads this object's context, album and bitmap.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.utils.CommonUtils;

/**
 * Popup offering local save, cloud save and share for the bitmap given to setBitmap. albumId is
 * fixed when the popup is constructed; a cloud save uploads to it.
 */
public final class SaveSharePopup implements View.OnClickListener{

	/**
	 * Used to inflate the layout and as the context for saving, toasts, sharing and starting the
	 * logon screen.
	 */
	Context context;
	private LayoutInflater inflater;
	private PopupWindow popupWindow;
	String albumId;
	/**
	 * Must be set before an action is tapped, because the share action and both save actions use
	 * it.
	 */
	Bitmap bitmap;
	
	public SaveSharePopup(String albumId, Context context)
	{
		this.context = context;
		this.albumId = albumId;
		inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.pop_save_share, null);
		TextView localSave = (TextView)view.findViewById(R.id.txt_local_save);
		TextView cloudSave = (TextView)view.findViewById(R.id.txt_cloud_save);
		TextView share = (TextView)view.findViewById(R.id.txt_share);
		
		localSave.setOnClickListener(this);
		cloudSave.setOnClickListener(this);
		share.setOnClickListener(this);
		
		// The width is fixed at 200 pixels; the height follows the content.
		popupWindow = new PopupWindow(view,200,LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// The background drawable lets touches outside the window dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public PopupWindow getPopupWindow() {
		return popupWindow;
	}
	
	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.txt_local_save:
			popupWindow.dismiss();
			new SaveAndUploadTask(this, false).execute(new Void[0]);
			break;
		case R.id.txt_cloud_save:
			popupWindow.dismiss();
			// Cloud save needs a login; without one the logon screen opens and nothing is saved
			// for this tap.
			if(!((CloudPhotosApp)context.getApplicationContext()).isLoggedIn())
			{
				Intent intent = new Intent(context, LogonActivity.class);
				context.startActivity(intent);
			}
			else
			{
				new SaveAndUploadTask(this, true).execute(new Void[0]);
			}
			break;
		case R.id.txt_share:
			popupWindow.dismiss();
			CommonUtils.shareImage(context, context.getString(R.string.share_cloud_des), bitmap);
			break;
		}
		
	}
	
}
