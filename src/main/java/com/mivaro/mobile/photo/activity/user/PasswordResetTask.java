/*
 * Sends a password reset off the main thread, using the phone, check code and both new-password
 * fields read from the owning activity, with its loading dialog shown for the duration.
 */
package com.mivaro.mobile.photo.activity.user;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class PasswordResetTask extends AsyncTask {
    final PasswordResetActivity activity;

    PasswordResetTask(PasswordResetActivity passwordResetActivity) {
        super();
        activity = passwordResetActivity;
    }

    protected final Object doInBackground(Object params[])
    {
      return activity.photosApp.getPhotoApi().resetPassword(activity.getPhone(),activity.getCheckCode(),activity.getNewPassword(),activity.getConfirmPassword());
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResponse apiresponse = (ApiResponse)obj;
        activity.loadingDialog.dismiss();
        // Code 0 shows the success string and closes the activity; any other code shows the
        // server's message and leaves the form open.
        if(apiresponse.getCode() == 0 )
        {
            ToastUtil.showToastResAsync(activity, R.string.reset_pwd_success);
            activity.finish();
        }
        else
        {
            ToastUtil.showToastAsync(activity, apiresponse.getMessage());
        }
    }

    protected final void onPreExecute()
    {
        activity.loadingDialog.show();
    }
}
