/*
 * Chooses the first screen after the splash delay. On first launch it shows the help screen and
 * marks the launch done, so the help screen appears once. When an account is remembered it logs in
 * automatically; otherwise it opens the main screen directly.
 */
package com.mivaro.mobile.photo.activity.start;

import android.content.Intent;
import android.util.Log;

import com.mivaro.mobile.photo.activity.home.MainActivity;
import com.mivaro.mobile.photo.activity.setting.HelpActivity;
import com.mivaro.mobile.photo.utils.DesCrypto;

final class NavigateRunnable implements Runnable {
	final StartActivity activity;

	NavigateRunnable(StartActivity startActivity) {
		activity = startActivity;
	}

	@Override
	public final void run() {
		if (activity.photosApp.isFirstLaunch()) {
			activity.photosApp.markFirstLaunchDone();
			activity.startActivity(new Intent(activity.context, HelpActivity.class));
			activity.finish();
		} else if (activity.photosApp.isRememberAccount()) {
			Log.d("dbg.9.10", "---------------------");
			String logonName = activity.photosApp.getSavedUsername();
			// If decryption throws, the empty password is kept and the automatic login still runs
			// with it.
			String logonPwd = "";
			try {
				// 保存的密码是加密的，登录前先解密
				logonPwd = DesCrypto.decrypt(activity.photosApp.getSavedPassword());
			} catch (Exception e2) {
			}
			Log.d("dbg.9.12", "dbg------logonName = " + logonName);
			// AutoLogonTask finishes the activity itself after the login, so this branch has no
			// finish call.
			new AutoLogonTask(activity, logonName, logonPwd).execute();
		} else {
			activity.startActivity(new Intent(activity.context, MainActivity.class));
			activity.finish();
		}
	}
}
