/*
 * Handles the three clickable controls of UploadPhoto by view id. Start uploads a local photo and
 * then closes the screen, cancel closes it, and the location button toggles both the icon and the
 * label visibility along with the activity's locationOn flag. Clicks on any other view do nothing.
 */
package com.mivaro.mobile.photo.activity.square;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.upload.UploadUtils;
import com.mivaro.mobile.photo.utils.DownloadManager;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

final class UploadPhotoClickListener implements View.OnClickListener {
  final UploadPhoto activity;
  UploadPhotoClickListener(UploadPhoto uploadPhoto) {
	  activity = uploadPhoto;
  }

  @Override
  public final void onClick(View clickView) {
    switch (clickView.getId()) {
      // 开始上传
      case R.id.square_photoupload_start:
        // Cloud photos skip the upload entirely but still fall through to finish().
        if (!activity.fromCloud) {
          List<String> uploadUrls = new ArrayList<String>();
          uploadUrls.add(activity.uri);
          // An empty uri breaks out before finish(), so the screen stays open.
          if (TextUtils.isEmpty(activity.uri)) {
            break;
          }
          Log.e("debug", "uploadUrl:" + activity.uri);
          // The uri is registered as waiting before the upload starts; albumId is null when the
          // launching intent did not supply it.
          DownloadManager.getInstance().addWaiting(activity.uri);
          String description = String.valueOf(activity.descriptionEdit.getText());
          UploadUtils.startUpload(activity.uri, activity.albumId, activity.context);
          // The toast uses the application context so it can still appear after the activity
          // finishes.
          ToastUtil.showToastResAsync(CloudPhotosApp.getInstance(), R.string.uploading);
        }
        activity.finish();
        break;
      // 取消上传
      case R.id.square_photoupload_cancel:
        ((Activity)activity.context).finish();
        break;
      // 地址开关按钮
      case R.id.square_photoupload_location_oparate:
        // Each click flips between two states: on shows the open icon and visible label, and off
        // shows the closed icon and hides the label.
        if (activity.locationOn) {
          activity.locationButton.setBackgroundResource(R.drawable.ic_square_location_close);
          activity.locationText.setVisibility(View.GONE);
          activity.locationOn = false;
        } else {
          activity.locationButton.setBackgroundResource(R.drawable.ic_square_location_open);
          activity.locationText.setVisibility(View.VISIBLE);
          activity.locationOn = true;
        }
        break;
      default:
        break;
    }
  }
}
