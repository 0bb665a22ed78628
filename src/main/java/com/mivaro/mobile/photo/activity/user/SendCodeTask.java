/*
 * Requests a password reset SMS code for PasswordResetActivity. It shows the loading dialog,
 * records the phone as sentPhone and calls forgetPassword off the main thread. On success it
 * toasts that the message was sent. On failure it shows the server message, cancels the running
 * CountdownTask and resets the get-code button at once.
 */
package com.mivaro.mobile.photo.activity.user;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.api.PhotoApi;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class SendCodeTask extends AsyncTask {
    final PasswordResetActivity activity;
    private CountdownTask countdownTask;

    public SendCodeTask(PasswordResetActivity passwordResetActivity,CountdownTask countdownTask) {
        activity = passwordResetActivity;
        this.countdownTask = countdownTask;
    }

	@Override
	protected Object doInBackground(Object... params) {
		// sentPhone is written before the request, so it holds the number even when sending fails.
		activity.sentPhone = activity.getPhone();
		PhotoApi photoApi = activity.photosApp.getPhotoApi();
		String action = "1";
		return photoApi.forgetPassword( action, activity.getPhone());
	}
	
    @Override
    protected final void onPostExecute(Object obj) {
		ApiResponse apiResponse = (ApiResponse) obj;
		activity.loadingDialog.dismiss();
		if (apiResponse.getCode() == 0) {
			ToastUtil.showToastAsync(activity, "短信已发送");
		} else {
			ToastUtil.showToastAsync(activity, apiResponse.getMessage());
			if(countdownTask != null &&  !countdownTask.isCancelled()){
				// A cancelled AsyncTask does not run onPostExecute, so the button is re-enabled
				// and relabelled here instead.
				countdownTask.cancel(true);
			}
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton.setText("获取校验码");
		}
    }
    
    @Override
    protected final void onPreExecute() {
        activity.loadingDialog.show();
    }
}
