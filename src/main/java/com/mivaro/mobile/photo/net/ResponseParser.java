/*
 * Turns an HttpResponse into a ResponseData using the same SNRetCode rule as HttpApiClient. A code
 * that ends in "e" after lowercasing, such as "E01E" becoming "e01e", marks an error, and its code
 * and SNRetMsg text are stored. Otherwise the body becomes the content: decompressed if
 * gzip-encoded, then decoded with its charset or UTF-8.
 */
package com.mivaro.mobile.photo.net;

import android.util.Log;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

final class ResponseParser implements ResponseHandler {
	final HttpApiClient client;
	
	ResponseParser(HttpApiClient apiClient) {
		client = apiClient;
	}
	
	public Object handleResponse(HttpResponse httpResponse) throws IOException {
		HttpEntity entity = httpResponse.getEntity();
		ResponseData responseData = new ResponseData(client);
		Header responseCode = httpResponse.getFirstHeader("SNRetCode");
		Header responseMsg = httpResponse.getFirstHeader("SNRetMsg");
		String sign = responseCode == null ? "" : responseCode.getValue().toLowerCase();
		Log.e("Response Header", (responseCode == null ? null : responseCode.getValue()) + " " + (responseMsg == null ? null : responseMsg.getValue()));
		if (responseCode != null && sign.endsWith("e")) {
			responseData.setCode(sign);
			responseData.setMessage(responseMsg.getValue());
		} else if(entity != null){
			Header contentEncoding = entity.getContentEncoding();
			if (contentEncoding != null) {
				String enc = contentEncoding.getValue();
				if (enc != null && enc.contains("gzip")) {
					entity = new GzipHttpEntity(entity);
				}
			}
			final String charset = EntityUtils.getContentCharSet(entity) == null? "UTF-8" : EntityUtils.getContentCharSet(entity);
			final String json = new String(EntityUtils.toByteArray(entity), charset);
			responseData.setContent(json);
		}else{
			// With no error header and no entity, the result is null rather than an empty
			// ResponseData.
			responseData = null;
		}
		return responseData;
	}	
}
