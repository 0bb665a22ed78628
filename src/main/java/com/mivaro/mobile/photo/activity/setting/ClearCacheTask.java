/*
 * Clears cached files off the main thread for SettingActivity. onPreExecute shows the activity's
 * loading dialog. doInBackground first deletes files under the external app cache folder and the
 * CacheDirectory folder when external storage is mounted, then under the internal cache folder.
 * onPostExecute hides the dialog and shows a success toast.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.AsyncTask;
import android.os.Environment;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.cache.CacheDirectory;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.io.File;

final class ClearCacheTask extends AsyncTask
{
    final SettingActivity activity;

    ClearCacheTask(SettingActivity settingactivity)
    {
        super();
        activity = settingactivity;
    }

    protected final Object doInBackground(Object params[])
    {
        // The external folders are only touched when the storage state is MEDIA_MOUNTED; the
        // internal cache is cleared either way.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            StringBuilder path = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath()));
            path.append("/Android/data/").append(activity.getPackageName()).append("/cache");
            File file = new File(path.toString());
            if (file.exists())
            {
                activity.deleteRecursive(file);
            }
            file = CacheDirectory.getCacheDir();
            if (file.exists())
            {
                activity.deleteRecursive(file);
            }
        }
        File cacheDir = new File(activity.getCacheDir().getPath());
        if (cacheDir.exists())
        {
            activity.deleteRecursive(cacheDir);	
        }
        return null;
    }

    protected final void onPostExecute(Object result)
    {
        activity.loadingDialog.dismiss();
        ToastUtil.showToastResAsync(activity, R.string.clear_cache_success);
    }

    protected final void onPreExecute()
    {
        activity.loadingDialog.setMessage(R.string.setting_clear_cache_loading);
        activity.loadingDialog.show();
    }
}
