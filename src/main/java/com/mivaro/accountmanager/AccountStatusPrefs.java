/*
 * Stores one boolean per key in the private "account_status_info" preferences file. commit writes
 * synchronously. A null or empty key is only logged, and nothing is written.
 */
package com.mivaro.accountmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

/**
 * 本地用户操作状态（登录、登出等）分别持久化保存
 * 
 */
public final class AccountStatusPrefs
{
	public static void saveStatusFlag(Context context, String prefKey, boolean flag)
	{
		if (!TextUtils.isEmpty(prefKey))
		{
			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"account_status_info", Context.MODE_PRIVATE);

			SharedPreferences.Editor preferenceEditor = sharedPreferences.edit();
			preferenceEditor.putBoolean(prefKey, flag);
			preferenceEditor.commit();
		}
		else
		{
			Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww", "commit preference key is null");
		}
	}
}
