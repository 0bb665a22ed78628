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
  final UploadPhoto photo;
  UploadPhotoClickListener(UploadPhoto uploadphoto) {
	  photo = uploadphoto;
  }

  @Override
  public final void onClick(View clickView) {
    switch (clickView.getId()) {
      // 开始上传
      case R.id.square_photoupload_start:
        if (!photo.fromCloud) {
          List<String> uploadUrls = new ArrayList<String>();
          uploadUrls.add(photo.uri);
          if (TextUtils.isEmpty(photo.uri)) {
            break;
          }
          Log.e("debug", "uploadUrl:" + photo.uri);
          DownloadManager.getInstance().addWaiting(photo.uri);
          String description = String.valueOf(photo.descriptionEdit.getText());
          UploadUtils.startUpload(photo.uri, photo.albumId, photo.context);
          ToastUtil.showToastResAsync(CloudPhotosApp.getInstance(), R.string.uploading);
        }
        photo.finish();
        break;
      // 取消上传
      case R.id.square_photoupload_cancel:
        ((Activity)photo.context).finish();
        break;
      // 地址开关按钮
      case R.id.square_photoupload_location_oparate:
        if (photo.locationOn) {
          photo.locationButton.setBackgroundResource(R.drawable.ic_square_location_close);
          photo.locationText.setVisibility(View.GONE);
          photo.locationOn = false;
        } else {
          photo.locationButton.setBackgroundResource(R.drawable.ic_square_location_open);
          photo.locationText.setVisibility(View.VISIBLE);
          photo.locationOn = true;
        }
        break;
      default:
        break;
    }
  }
}
