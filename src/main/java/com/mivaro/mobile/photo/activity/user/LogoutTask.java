/*
 * Runs the logout request off the main thread and acts on the reply. onPreExecute shows the
 * owner's loading dialog, and doInBackground calls the photo API's logout. onPostExecute dismisses
 * the dialog, then either clears the session and opens the logon screen or reports the server
 * message.
 */
package com.mivaro.mobile.photo.activity.user;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.api.PhotoApi;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class LogoutTask extends AsyncTask {
	final LogoutHelper owner;

    LogoutTask(LogoutHelper logoutHelper)
    {
        super();
        owner = logoutHelper;
    }

    protected final Object doInBackground(Object params[])
    {
    	PhotoApi photoapi = owner.app.getPhotoApi();
    	owner.app.getSessionToken();
        return photoapi.logout();
    }

    protected final void onPostExecute(Object obj)
    {
        ApiResponse apiresponse = (ApiResponse)obj;
        owner.loadingDialog.dismiss();
        // Code 0 means success here, and only then is the stored session cleared before the logon
        // screen is started.
        if(apiresponse.getCode() == 0)
        {
            owner.app.clearSessionAndForget();
            Intent intent1 = new Intent(owner.context, LogonActivity.class);
            owner.context.startActivity(intent1);
        }
        else {
        	
            // A code of 1 with message key "unlogin" also opens the logon screen, and the server
            // message is still toasted afterwards.
            if(apiresponse.getCode() == 1 && "unlogin".equals(apiresponse.getMessageKey()))
            {
                Intent intent = new Intent(owner.context, LogonActivity.class);
                owner.context.startActivity(intent);
            }
            ToastUtil.showToastAsync(owner.context, apiresponse.getMessage());
        }
    }

    protected final void onPreExecute()
    {
        owner.loadingDialog.show();
    }
}
