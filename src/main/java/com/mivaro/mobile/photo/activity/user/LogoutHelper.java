/*
 * Sets up a logout: the constructor stores the context, builds a loading dialog and fetches the
 * app singleton, and logout() runs a new LogoutTask, which reads these three package-visible
 * fields.
 */
package com.mivaro.mobile.photo.activity.user;

import android.content.Context;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

public final class LogoutHelper
{
	Context context;

    LoadingDialog loadingDialog;

    CloudPhotosApp app;

    public LogoutHelper(Context context)
    {
        this.context = context;
        loadingDialog = DialogUtils.createProgressDialog(context, R.string.loading);
        app = CloudPhotosApp.getInstance();
    }

    public final void logout()
    {
        (new LogoutTask(this)).execute(new Void[0]);
    }
}
