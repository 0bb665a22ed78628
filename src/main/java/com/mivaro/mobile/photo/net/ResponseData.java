/*
 * A mutable holder that ResponseParser fills either with the lowercased SNRetCode and the SNRetMsg
 * text, or with the decoded response body.
 */
package com.mivaro.mobile.photo.net;

final class ResponseData {
	private String code;
	private String message;
	private String content;
	final HttpApiClient client;
	
	ResponseData(HttpApiClient apiClient) {
		client = apiClient;
	}
	
	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
