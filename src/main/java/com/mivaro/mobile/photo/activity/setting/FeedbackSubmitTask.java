/*
 * Sends the feedback text through the app's photo API off the main thread, together with the
 * platform tag "android", a device string, the app version, a fixed string literal and the user
 * account. onPreExecute shows the activity's loading dialog. onPostExecute hides it and closes the
 * activity on code 0; otherwise it shows the response message, opening the logon screen first when
 * the code is 1 with message key "unlogin".
 */
package com.mivaro.mobile.photo.activity.setting;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class FeedbackSubmitTask extends AsyncTask
{
    final FeedbackActivity activity;
    private String content;
    private String userId;

    public FeedbackSubmitTask(FeedbackActivity feedbackactivity, String sessionToken, String text)
    {
        super();
        activity = feedbackactivity;
        userId = sessionToken;
        content = text;
    }

    protected final Object doInBackground(Object params[])
    {
        // The device string is the model and OS version joined by a slash; for example, model M
        // and version 4.4 give "M/4.4".
        StringBuilder device = new StringBuilder(String.valueOf(CommonUtils.getDeviceModel()));
        device.append("/").append(CommonUtils.getOsVersion());
        return activity.photosApp.getPhotoApi().sendFeedback(content, "android", device.toString(), activity.photosApp.getVersionName(), "\u5B89\u667A", activity.photosApp.getUserAccount());
    }

    protected final void onPostExecute(Object result)
    {
        ApiResponse       resp=(ApiResponse)result;
        activity.loadingDialog.dismiss();
        if (resp.getCode()== 0)
        {
            ToastUtil.showToastResAsync(activity, R.string.feedback_success);
            activity.finish();
        } else
        {
            if (resp.getCode() == 1 && "unlogin".equals(resp.getMessageKey()))
            {
            	Intent intent = new Intent(activity, LogonActivity.class);
                activity.startActivity(intent);
            }
            ToastUtil.showToastAsync(activity, resp.getMessage());
        }
    }

    protected final void onPreExecute()
    {
        activity.loadingDialog.show();
    }
}
