/*
 * Asks the photo API whether an upgrade exists and reacts on the UI thread. Code 1 means no
 * update, code 0 carries data whose "upgrade" flag decides the next step, and any other code
 * toasts the server message. Every path stops the service except the one that shows the update
 * dialog. Toasts appear only when the host reports it is ready.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

//----------检查版本是否需要更新---------
 final class CheckUpdateTask extends AsyncTask<Void, Void, ApiResponse>  {
	final UpdateDownloadService service;
	CheckUpdateTask(UpdateDownloadService  service){
		this.service=service;
	}
	@Override
	protected final ApiResponse doInBackground(Void... params) {
		return service.host.getPhotoApi().checkUpgrade();
	}

	@Override
	protected final void onPostExecute(ApiResponse response) {
		if (response.getCode() == 1) {
			if ( service.host.isReady()) {
				ToastUtil.showToastResAsync( service.context,
						R.string.no_need_update_toast_message);
			}
			service.stopSelf();
		} else if (response.getCode() == 0) {
			JSONObject data = response.getData();
			Log.d("dev.9.16", "------"+data);
			try {

				if (data.getString("upgrade").equals("Y")) {
					JSONObject jsonObj = data.getJSONObject("version");
					// Only the exact string "Y" marks a forced update; any other value gives
					// false.
					boolean isForced = jsonObj.getString("isForce").equals("Y");
					 service.host.setForceUpdate(isForced);
					 // Must be set before the dialog appears, because ApkDownloadTask reads this
					 // URL once the user confirms.
					 service.downloadUrl = jsonObj.getString("downloadUrl");
					 // The service is left running here; the dialog's cancel listener or the
					 // finished download stops it.
					 service.showDialog();

				} else {
					if ( service.host.isReady()) {
						ToastUtil.showToastAsync(
								service.context, "没有需要升级的版本");
					}
					 service.stopSelf();
				}
			} catch (JSONException e) {
				if ( service.host.isReady()) {
					ToastUtil.showToastAsync(
							 service.context, "解析失败!");
				}
				 service.stopSelf();
			}

		} else {
			if (service.host.isReady()) {
				ToastUtil.showToastAsync( service.context,
						 response.getMessage());
			}
			service.stopSelf();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

	}

}
