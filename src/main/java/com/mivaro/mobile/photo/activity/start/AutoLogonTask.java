/*
 * Signs in in the background with a saved account name and password, then always moves on to
 * MainActivity whether or not the sign-in worked. doInBackground runs the PhotoApi login off the
 * main thread and hands its ApiResponse to onPostExecute. On code 0, onPostExecute stores the
 * parsed user, session token and account name on the app object of the StartActivity the task was
 * built with.
 */
package com.mivaro.mobile.photo.activity.start;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.UserInfo;
import com.mivaro.mobile.photo.api.PhotoApi;
import com.mivaro.mobile.photo.utils.CommonUtils;

import org.json.JSONException;

final class AutoLogonTask extends AsyncTask {
    final StartActivity activity;
    
    private String logonName;
    private String password;
    
    public AutoLogonTask(StartActivity startActivity, String logonName, String password) {
    	activity = startActivity;
    	this.logonName = logonName;
    	this.password = password;
    }
    
	@Override
	protected Object doInBackground(Object... params) {
		PhotoApi photoApi = CloudPhotosApp.getInstance().getPhotoApi();
		CommonUtils.getDeviceModel();
		return photoApi.login( logonName, password, activity.getApplicationContext());
	}

    @Override
    protected final void onPostExecute(Object obj) {
		ApiResponse apiResponse = (ApiResponse) obj;
		super.onPostExecute(apiResponse);
		if (apiResponse.getCode() == 0) {
			try {
				UserInfo userInfo = new UserInfo(apiResponse.getData());
				activity.photosApp.setUserInfo(userInfo);
				// The user id from the parsed UserInfo doubles as the session token.
				activity.photosApp.setSessionToken(userInfo.getUserId());
				activity.photosApp.setUserAccount(logonName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Navigation happens on every path, including a failed login or a JSON parse error, so the
		// start screen never stays open.
		Intent intent = new Intent(activity.context, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
    }
}
