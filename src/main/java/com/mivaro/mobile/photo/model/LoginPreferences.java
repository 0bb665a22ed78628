/*
 * Reads and writes the saved login name, password and two flags in the private shared-preferences
 * file named loginInfo. Each setter opens an editor and commits at once, so the value is written
 * before the call returns.
 */
package com.mivaro.mobile.photo.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录信息偏好设置类
 * 
 */
public final class LoginPreferences {

	private SharedPreferences preference;
	private Context context;

	public LoginPreferences(Context ctx) {
		context = ctx;
		preference = context.getSharedPreferences("loginInfo",
				Context.MODE_PRIVATE);
	}

	public final String getLoginName() {
		// Returns an empty string when no name has been saved.
		return preference.getString("loginName", "");
	}

	public final void setLoginName(String loginName) {
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("loginName", loginName);
		editor.commit();
	}

	public final void setAutoLogin(boolean autoLogin) {
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("isAutoLogin", autoLogin);
		editor.commit();
	}

	public final String getLoginPwd() {
		return preference.getString("loginPwd", "");
	}

	public final void setLoginPwd(String loginPwd) {
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("loginPwd", loginPwd);
		editor.commit();
	}

	public final boolean isAutoLogin() {
		// Both flags default to true, so a fresh install reports auto-login on and first launch
		// until a setter writes false.
		return preference.getBoolean("isAutoLogin", true);
	}

	public final boolean isFirstToApp() {
		return preference.getBoolean("isFirstToApp", true);
	}
	
	public final void markFirstLaunchDone() {
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("isFirstToApp", false);
		editor.commit();
	}
}
