/*
 * Carries the result of one server call: a numeric code, a message or message key, and an optional
 * JSON payload. Until they are set, code is 1 and message holds a generic retry prompt.
 */
package com.mivaro.mobile.photo.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.mivaro.mobile.photo.errors.ErrorMessages;

/**
 * API接口响应抽象封装
 * 
 */
public final class ApiResponse implements Serializable {

	private int code = 1;
	private String message = "请求失败，请重试";
	private String messageKey;
	private JSONObject data;

	/**
	 * @return the code
	 */
	public final int getCode() {
		return code;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public final void setCode(int code) {
		this.code = code;
	}

	public final void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}

	public final void setData(JSONObject data) {
		this.data = data;
	}

	public final String getMessageKey() {
		return messageKey;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the message, looked up by its key when one is set and known
	 */
	public final String getMessage() {
		// A key with no entry in ErrorMessages falls back to the stored message, so setting only
		// an unknown key still yields the default text.
		if (messageKey != null && ErrorMessages.getInstance().getMessage(messageKey) != null) {
			return ErrorMessages.getInstance().getMessage(messageKey);
		}
		return message;
	}

	public final JSONObject getData() {
		return data;
	}

}
