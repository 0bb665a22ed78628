/*
 * Builds a greeting card by placing a user photo onto a template picture. Templates are asset
 * images indexed from the template list, and the previous and next buttons step through them
 * within the count passed in. A chooser popup offers camera, local gallery or cloud album; it
 * opens at the first window focus and again when the card view asks. Each picked photo is loaded
 * into the card through MakeCardImageLoadTask, and the save button hands the card view's result to
 * a save-and-share popup whose target album follows the last cloud pick.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.cloudalbum.CloudAlbumActivity;
import com.mivaro.mobile.photo.activity.originality.view.CardView;
import com.mivaro.mobile.photo.activity.originality.view.OnUpdateListener;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.cache.CacheDirectory;
import com.mivaro.mobile.photo.utils.BitmapUtils;

import java.io.File;

public class MakeCardActivity extends BaseActivity implements View.OnClickListener, OnUpdateListener {

	/**
	 * Reused for every launched intent, so it only holds the most recent one.
	 */
	private Intent intent;
	
	/**
	 * Index of the shown template, kept between 0 and cardCount minus 1 by the paging buttons.
	 */
	private int currentIndex;
	private int cardCount;
	
	private Bitmap templateBitmap;
	private String templatePath;
	CardView cardView;
	private Button resetButton;
	Button saveButton;
	private Button preButton;
	private Button nextButton;
	
	private ImageView signView;
	
	private PopupWindow saveSharePopupWindow;
	private SaveSharePopup saveSharePopup;
	
	private PopupWindow choosePicPopup;
	private View localButton;
	private View cloudButton;
	private View cameraButton;
	
	/**
	 * Path of the chosen photo: the camera's output file, or the cloud photo's large URL after a
	 * cloud pick.
	 */
	private String photoPath;
	
	/**
	 * Album of the last cloud-picked photo; it is null until one is picked, so the first popup is
	 * built with no album.
	 */
	private String albumId;
	
	final int maxWidth = 1024;
	final int maxHeight = 800;
	Bitmap bitmap;
	
	
	/**
	 * Makes the chooser popup open only once on its own, at the first window focus.
	 */
	private boolean firstFocus = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_make_card);
		// The camera may return to a recreated screen, so the capture path is kept in the state.
		if(savedInstanceState != null)
		{
			photoPath = savedInstanceState.getString("photoPath");
		}
		intent = getIntent();
		// Both extras default to 0 when absent; a count of 0 makes the next button do nothing.
		currentIndex = intent.getIntExtra("current_card", 0);
		cardCount = intent.getIntExtra("cardCount", 0);
		// Template assets are named by index, so index 3 loads "card_template/3.png".
		templatePath = "card_template/" + currentIndex + ".png";
		templateBitmap = BitmapUtils.decodeAsset(this, templatePath);
		
		resetButton = (Button)findViewById(R.id.btn_left);
		saveButton = (Button)findViewById(R.id.btn_right);
		preButton = (Button)findViewById(R.id.btn_pre);
		nextButton = (Button)findViewById(R.id.btn_next);
		preButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		
		resetButton.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setEnabled(false);
		
		resetButton.setText(R.string.edit_reset);
		saveButton.setText(R.string.save_share_text);
		
		resetButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		
		cardView = (CardView)findViewById(R.id.card_view);
		cardView.setSourceBitmap(templateBitmap);
		cardView.setListener(this);
		
		signView = (ImageView)findViewById(R.id.sign_view);
		signView.setOnClickListener(this);
		
		// Built with a null album at first; a cloud pick replaces it so that cloud saves go to
		// that photo's album.
		saveSharePopup = new SaveSharePopup(albumId, this);
		saveSharePopupWindow = saveSharePopup.getPopupWindow();
		
		View view = this.getLayoutInflater().inflate(R.layout.pop_choose_pic, null);
		cloudButton = view.findViewById(R.id.cloud_btn);
		localButton = (TextView)view.findViewById(R.id.local_btn);
		cameraButton = (TextView)view.findViewById(R.id.camera_btn);
		cloudButton.setOnClickListener(this);
		localButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		
		// Focusable and outside-touchable with a background drawable, so a tap outside the popup
		// dismisses it.
		choosePicPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		choosePicPopup.setTouchable(true);
		choosePicPopup.setFocusable(true);
		choosePicPopup.setOutsideTouchable(true);
		choosePicPopup.setBackgroundDrawable(new BitmapDrawable());
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("photoPath", photoPath);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// photo picked from the cloud album
		if(requestCode == 2014)
		{
			// Only result code 1 counts as a picked cloud photo; any other code loads nothing.
			if(resultCode == 1)
			{
				photoPath = data.getStringExtra("largeUrl");
				albumId  = data.getStringExtra("albumId");
				// The popup is rebuilt because its album is fixed when it is constructed.
				saveSharePopup = new SaveSharePopup(albumId, this);
				saveSharePopupWindow = saveSharePopup.getPopupWindow();
				// The second argument names the source: "cloud" here, and "local" for gallery and
				// camera paths.
				new MakeCardImageLoadTask(this, (byte) 0).execute(new String[]{photoPath, "cloud"});
			}
		}
		// photo picked from the local gallery
		else if(requestCode == 2013)
		{
			if (resultCode == RESULT_OK) 
			{                
				Uri selectedImage = data.getData();                
				String[] filePathColumn = { MediaStore.Images.Media.DATA };                 
                Cursor cursor = getContentResolver().query(selectedImage,                         
                filePathColumn, null, null, null);               
                // Only the first row is read, because the picked URI names a single image. With no
                // cursor, no row or no such column the path stays null, and the load reports that
                // it cannot read the picture.
                String picturePath = null;
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        picturePath = cursor.getString(columnIndex);
                    }
                    cursor.close();
                }
                new MakeCardImageLoadTask(this, (byte) 0).execute(new String[]{picturePath, "local"});
            }  
		}
		// photo taken with the camera
		else if(requestCode == 2012)
		{
			if(resultCode == RESULT_OK)
			{
				// The camera wrote its image to photoPath through EXTRA_OUTPUT, so that file is
				// loaded and data is not read.
				new MakeCardImageLoadTask(this, (byte) 0).execute(new String[]{photoPath, "local"});
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		switch(v.getId())
		{
		case R.id.btn_pre:
			// The index is stepped first and undone if it falls out of range: from index 0 a press
			// gives -1, which is reverted to 0, and no template is loaded.
			currentIndex--;
			if(currentIndex>=0)
			{
				templatePath = "card_template/" + currentIndex + ".png";
				templateBitmap = BitmapUtils.decodeAsset(this, templatePath);
				cardView.setSourceBitmap(templateBitmap);
			}
			else
			{
				currentIndex++;
			}
			break;
		case R.id.btn_next:
			// With cardCount 5 and index 4, a press gives 5, which fails the bound and is reverted
			// to 4.
			currentIndex++;
			if(currentIndex<cardCount)
			{
				templatePath = "card_template/" + currentIndex + ".png";
				templateBitmap = BitmapUtils.decodeAsset(this, templatePath);
				cardView.setSourceBitmap(templateBitmap);
			}
			else
			{
				currentIndex--;
			}
			break;
		case R.id.btn_left:
			cardView.reset();
			break;
		case R.id.btn_right:
			// The card view's composed bitmap is taken at click time, so the popup saves what is
			// shown at that moment.
			saveSharePopup.setBitmap(cardView.getResult());
			saveSharePopupWindow.showAsDropDown(v, 0, 0);
			break;
		case R.id.camera_btn:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The cache directory is created first so the camera can write into it. The file name
			// is always the same, so each capture replaces the last one.
			CacheDirectory.getCacheDir().mkdirs();
			photoPath = CacheDirectory.getCacheDir().getAbsolutePath()+File.separator+"diy_temp.jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
			intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			startActivityForResult(intent, 2012);
			choosePicPopup.dismiss();
			break;
		case R.id.cloud_btn:
			choosePicPopup.dismiss();
			// Without a login the logon screen opens under the same request code, and its result
			// arrives in onActivityResult as a cloud result.
			if(photosApp.isLoggedIn())
			{
				intent = new Intent(this, CloudAlbumActivity.class);
				intent.putExtra("isGetSinglePhoto", true);
			}else
			{
				intent = new Intent(this, LogonActivity.class);
			}
			startActivityForResult(intent, 2014);
			
			break;
		case R.id.local_btn:
			intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);           
			startActivityForResult(intent, 2013);
			choosePicPopup.dismiss();
			break;
		
		}
	}

	@Override
	public final void onUpdate() {
		choosePicPopup.showAtLocation(signView, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);
	    
	    // Shown here rather than in onCreate because the popup needs signView attached to a
	    // window, which is certain only once focus arrives.
	    if(firstFocus)
	    {
	    	choosePicPopup.showAtLocation(signView, Gravity.CENTER, 0, 0);
	    	firstFocus = false;
	    }
	}
	
}
