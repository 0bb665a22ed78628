/*
 * Runs a login entered on LogonActivity. onPreExecute shows the activity's loading dialog, and
 * doInBackground calls the PhotoApi login off the main thread. onPostExecute dismisses the dialog,
 * then either toasts the server message or, on code 0, stores the user, session token and account
 * on the app. It also remembers the account with an encrypted password for the next start, closes
 * the activity and counts the login.
 */
package com.mivaro.mobile.photo.activity.user;

import android.os.AsyncTask;
import android.util.Log;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.UserInfo;
import com.mivaro.mobile.photo.api.PhotoApi;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.DesCrypto;
import com.mivaro.mobile.photo.utils.ToastUtil;

import org.json.JSONException;

final class LoginTask extends AsyncTask {
    final LogonActivity activity;

	private String logonName;
	private String password;

	public LoginTask(LogonActivity logonActivity, String logonName, String password) {
		activity = logonActivity;
		this.logonName = logonName;
		this.password = password;
	}

	@Override
	protected Object doInBackground(Object... params) {
		PhotoApi photoApi = activity.photosApp.getPhotoApi();
		CommonUtils.getDeviceModel();
		return photoApi.login( logonName, password, activity.getApplicationContext());
	}
    
    @Override
    protected final void onPostExecute(Object obj) {
		ApiResponse apiResponse = (ApiResponse) obj;
		super.onPostExecute(apiResponse);
		activity.loadingDialog.dismiss();
		if (apiResponse.getCode() == 0) {
			ToastUtil.showToastResAsync(activity, R.string.login_success);
			try {
				UserInfo userInfo = new UserInfo(apiResponse.getData());
				Log.d("dbg.9.10", "---" + userInfo + "----" + userInfo.getUserId() + "----" + activity.getUsername());
				activity.photosApp.setUserInfo(userInfo);
				activity.photosApp.setSessionToken(userInfo.getUserId());
				  // The account is read back from the activity's field rather than the logonName
				  // passed in; both callers fill the field with the same name before starting the
				  // task, so they match.
				  activity.photosApp.setUserAccount(activity.getUsername());
				  
				  activity.photosApp.saveUsername(activity.getUsername());
				  activity.photosApp.setRememberAccount(true);
				  // If encryption throws, the trace is printed and no new password is saved, but
				  // the login still completes.
				  try {
				  // 加密了用户密码之后，再将用户密码进行存储
				  activity.photosApp.savePassword(DesCrypto.encrypt(activity.getPassword()));
				  } catch (Exception e) {
				  e.printStackTrace();
				  }
				  
				// Closing and counting only happen when UserInfo parsing succeeds; a JSONException
				// leaves the activity open and the login uncounted.
				activity.finish();
				activity.photosApp.incrementLoginCount();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			ToastUtil.showToastAsync(activity, apiResponse.getMessage());
		}
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingDialog.show();
    }
}
