/*
 * Screen for uploading one photo, set up entirely from intent extras. A cloud photo's uri is shown
 * through the app image loader, and a local one is parsed and set directly. With no uri it shows a
 * toast and finishes. UploadPhotoClickListener handles every click and reads and writes the
 * package-visible fields here.
 */
package com.mivaro.mobile.photo.activity.square;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.ToastUtil;

/**
 * 照片上传页面
 */
public class UploadPhoto extends BaseActivity {
  private boolean locationAllowed = true;
  /**
   * When true, the start button closes the screen without uploading.
   */
  boolean fromCloud = Boolean.FALSE;
  private Button cancelButton;
  private Button startButton;
  private ImageView showImage;
  EditText descriptionEdit;
  /**
   * Read by the listener as both the upload source and the value handed to DownloadManager.
   */
  String uri;
  Context context;
  ImageView locationButton;
  /**
   * Starts on; the listener flips it together with the button background and label visibility.
   */
  boolean locationOn = true;
  TextView locationText;
  /**
   * Built in a field initializer, which works because the listener only stores the activity
   * reference until a click.
   */
  private View.OnClickListener clickListener = new UploadPhotoClickListener(this);
  String albumId;
  private String picId;
  private String activeId;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_square_upload);
    // The listener later casts this back to Activity to finish the screen.
    context = this;
    cancelButton = (Button) findViewById(R.id.square_photoupload_cancel);
    cancelButton.setOnClickListener(clickListener);
    startButton = (Button) findViewById(R.id.square_photoupload_start);
    startButton.setOnClickListener(clickListener);
    showImage = (ImageView) findViewById(R.id.square_photoupload_show);
    showImage.setOnClickListener(clickListener);
    descriptionEdit = (EditText) findViewById(R.id.square_photoupload_description_show);
    locationButton = (ImageView) findViewById(R.id.square_photoupload_location_oparate);
    locationButton.setOnClickListener(clickListener);
    locationText = (TextView) findViewById(R.id.square_photoupload_location_show);
    Intent intent = getIntent();
    if (intent != null) {
      fromCloud = intent.getBooleanExtra("isFromCloud", false);
      uri = intent.getStringExtra("uri");
      if (!TextUtils.isEmpty(uri)) {
        if (fromCloud) {
          CloudPhotosApp.getInstance().getImageLoader()
            .displayImage(uri, showImage, R.drawable.ic_personpage_otherhead_default);
        } else {
          showImage.setImageURI(Uri.parse(uri));
        }
      } else {
        // finish() only schedules closing, so onCreate still reads the remaining extras below.
        ToastUtil.showToastResAsync(context, R.string.space_not_enough);
        finish();
      }
      activeId = intent.getStringExtra("activeId");
      picId = intent.getStringExtra("picId");
      albumId = intent.getStringExtra("albumId");
      // Defaults to true when the extra is absent, so the location controls show unless a caller
      // passes false.
      locationAllowed = intent.getBooleanExtra("isGetLoc", true);
    }
    if (!locationAllowed) {
      locationText.setVisibility(View.GONE);
      locationButton.setVisibility(View.GONE);
    }
  }
}
