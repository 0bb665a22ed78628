/*
 * Reads the download-URL reply. The errorCode, flag and data keys are each optional, and only
 * data.url is exposed.
 */
package com.mivaro.mobile.photo.utils.download;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadUrlResponse
{
	private String errorCode;
	private String flag;
	
	private String url;
	
	public DownloadUrlResponse(final JSONObject obj) throws JSONException
	{
		if (obj.has("errorCode")) 
		{
			errorCode = obj.getString("errorCode");
		}
		if (obj.has("flag")) 
		{
			flag = obj.getString("flag");
		}
		if (obj.has("data")) {
			// A data object without a url string makes getString throw JSONException.
			url = obj.getJSONObject("data").getString("url");
		}
	}
	
	public final String getUrl()
	{
		return url;
	}
}
