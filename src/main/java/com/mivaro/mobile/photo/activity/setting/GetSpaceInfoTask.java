/*
 * Fetches the user's storage figures and shows them on the settings screen. onPreExecute shows the
 * loading dialog, and onPostExecute dismisses it whatever the result. On code 0 it parses the
 * data, stores the free-disk value on the app as a scale, writes the total and used labels and
 * sizes the progress bar.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.StorageInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

//获取容量信息
final class GetSpaceInfoTask extends AsyncTask<String, Long, ApiResponse> {
  /**
   * Comes from the constructor; the String parameters passed to execute are ignored.
   */
  private String userId;
  final SettingActivity  activity;

  public GetSpaceInfoTask(SettingActivity  settingactivity, String userId){
	  activity=settingactivity;
	  this.userId = userId;
	  
  
  }

  @Override
  protected final ApiResponse doInBackground(String... params) {
    // 调用接口获取容量信息
    return activity.photosApp.getPhotoApi().getUserSpace(userId);
  }

  @Override
  protected final void onPostExecute(ApiResponse response) {
    super.onPostExecute(response);
    activity.loadingDialog.dismiss();
    if (response.getCode() == 0) {
      try {
        StorageInfo storageInfo = new StorageInfo(response.getData());
        activity.photosApp.setScale(Double.parseDouble(storageInfo
          .getFreeDisk()));
        // 总容量
        activity.totalCapacityView
          .setText(activity.getResources().getString(
            R.string.setting_total_capacity)
            +  activity.formatSize(storageInfo
              .getInitialSize()));
        // 已使用容量
        activity.usedCapacityView
          .setText(activity.getResources().getString(
            R.string.setting_already_in_use)
            +  activity.formatSize(storageInfo
              .getUsedSize()));
        // Dividing by 1024 * 1024 keeps the values small for the int bar. Initial "1073741824"
        // gives max 1024, and used "536870912" gives progress 512, a half-full bar.
        float total =
          Float.parseFloat(storageInfo.getInitialSize()) / (1024F * 1024F);
        float used =
          Float.parseFloat(storageInfo.getUsedSize()) / (1024F *1024F);
        activity.progressBar.setMax((int) total);
        activity.progressBar.setProgress((int) used);
      }
      catch (Exception e) {
        // A parse failure partway through leaves any labels already set with their new text and
        // the bar unchanged.
        e.printStackTrace();
      }
    }
    else {
      ToastUtil.showToastAsync( activity, response.getMessage());
    }
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    activity.loadingDialog.setMessage(R.string.setting_get_space_info);
    activity.loadingDialog.show();
  }
}
