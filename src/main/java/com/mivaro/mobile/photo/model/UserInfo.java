/*
 * Parses the logged-in user's profile and session data from a server JSON object and works out the
 * space the user has left. A null object yields an instance with every field unset, and each key
 * is copied only when it is present.
 */
package com.mivaro.mobile.photo.model;

import android.util.Log;

import com.mivaro.mobile.photo.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo {
	private String sex, name, birthday, nickName, phoneNo, account,
			portraitUrl;
	private String userAddr, userBio, userLevel;
	private int remainingSpace;
	private String sessionId,albumId,defaultAlbumId,userId,phoneNum;

	/**
	 * JSON errors are thrown to the caller, so a bad value aborts construction instead of leaving
	 * a partly filled object.
	 */
	public UserInfo(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			if (jsonObject.has("name")) {
				name = jsonObject.getString("name");
			}
			if (jsonObject.has("sex")) {
				sex = jsonObject.getString("sex");
			}
			if (jsonObject.has("birthday")) {
				birthday = jsonObject.getString("birthday");
			}
			if (jsonObject.has("nickName")) {
				nickName = jsonObject.getString("nickName");
			}
			if (jsonObject.has("phoneNo")) {
				phoneNo = jsonObject.getString("phoneNo");
			}
			if (jsonObject.has("account")) {
				account = jsonObject.getString("account");
			}
			if (jsonObject.has("userId")) {
				userId = jsonObject.getString("userId");
			}
			if (jsonObject.has("portraitUrl")) {
				portraitUrl = jsonObject.getString("portraitUrl");
			}
			if (jsonObject.has("userLevel")) {
				userLevel = jsonObject.getString("userLevel");
			}
			if (jsonObject.has("usedSpace")) {
				jsonObject.getString("usedSpace");
				// usedSpace is parsed as a long, converted by CommonUtils.formatMegabytes, and
				// that result is parsed as an int; both parses throw NumberFormatException on text
				// that is not a whole number.
				int usedMegabytes = Integer.valueOf(CommonUtils.formatMegabytes(Long.valueOf(jsonObject.getString("usedSpace"))));
				// Subtracts from 5120: for example, 120 used megabytes gives 5000, and usage above
				// 5120 gives a negative result.
				remainingSpace =     1024 * 5  - usedMegabytes;
				Log.d("hyt.9.22", "--------"+jsonObject.getString("usedSpace")+"---------"+usedMegabytes+"---"+remainingSpace);
			}
			if (jsonObject.has("userAddr")) {
				userAddr = jsonObject.getString("userAddr");
			}
			if (jsonObject.has("userBio")) {
				userBio = jsonObject.getString("userBio");
			}
			if (jsonObject.has("sessionId")) {
				sessionId = jsonObject.getString("sessionId");
			}
			if (jsonObject.has("albumId")) {
				albumId = jsonObject.getString("albumId");
			}
			if (jsonObject.has("defaultAlbumId")) {
				defaultAlbumId = jsonObject.getString("defaultAlbumId");
			}
			if (jsonObject.has("phoneNum")) {
				phoneNum = jsonObject.getString("phoneNum");
			}
		}
	}
	public String getUserId() {
		return userId;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	/**
	 * 0 when the JSON had no usedSpace key.
	 */
	public int getRemainingSpace() {
		return remainingSpace;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getAlbumId() {
		return albumId;
	}

	public String getDefaultAlbumId() {
		return defaultAlbumId;
	}
}
