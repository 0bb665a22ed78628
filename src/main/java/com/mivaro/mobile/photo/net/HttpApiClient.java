/*
 * Sends HTTP GET requests to the cloud API through one pooled HttpClient and turns each reply into
 * an ApiResponse. requestApi and requestUrl build the URL, add headers and execute the request.
 * They then branch on the HTTP status and the SNRetCode header. A successful body is decompressed
 * when it is gzip-encoded, decoded with its declared charset or UTF-8, and passed to
 * parseJsonResult. Network, protocol and parse failures come back as code 2 plus a message on the
 * returned ApiResponse instead of being thrown. requestApi also shares session cookies through
 * CookieStoreHolder.
 */
package com.mivaro.mobile.photo.net;

import android.text.TextUtils;
import android.util.Log;

import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.api.ApiUrls;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.upload.CookieStoreHolder;
import com.mivaro.mobile.photo.utils.CommonUtils;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpApiClient {
	private final DefaultHttpClient httpClient;
	/**
	 * Handed to the HttpClient in the constructor, this decides whether a request that failed with
	 * an IOException is sent again.
	 */
	private HttpRequestRetryHandler retryHandler = new RetryHandler(this);
	private ResponseHandler responseHandler = new ResponseParser(this);
	private CloudPhotosApp app = CloudPhotosApp.getInstance();
	
	public HttpApiClient() {
		//创建 schemeRegistry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", new TlsSocketFactory(), 443));
		
		//创建 HttpParams 用以创建 HttpClient
		HttpParams params = new BasicHttpParams();
		
		// 设置 HttpConnectionParams.setStaleCheckingEnabled 为"false"
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		//设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(params, 15000);
		// This is separate from the connect timeout: it bounds, in milliseconds, how long a
		// request waits to lease a pooled connection.
		ConnManagerParams.setTimeout(params, 15000L);
		HttpConnectionParams.setSoTimeout(params, 15000);
		//设置 Socket 缓存大小
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		//关闭重定向
		HttpClientParams.setRedirecting(params, false);
		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		
		//设置代理
		String networkType = CommonUtils.getNetworkType(CloudPhotosApp.getInstance().getBaseContext());
		Log.e("SubookApi", "++++++++++++++++++++++++++" + networkType);
		// Only a network type equal to "wap", ignoring case, routes requests through a fixed HTTP
		// proxy on port 80. Any other or empty type clears the proxy, so connections go direct.
		if (!TextUtils.isEmpty(networkType) && networkType.toLowerCase().equals("wap")) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost("10.0.0.172", 80));
		} else {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
		}
		
		//创建一个 HttpClient 的实例
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);
		// ThreadSafeClientConnManager pools connections for several threads, so one instance can
		// serve concurrent calls, and the 15000 ms limits set above apply to the requests it runs.
		httpClient = new DefaultHttpClient(conMgr, params);
		//添加重试处理
		httpClient.setHttpRequestRetryHandler(retryHandler);
	}
	
	/**
	 * 解析云端接口返回数据
	 */
	private ApiResponse parseJsonResult(ApiResponse response, String jsonStr) {
		// Two reply shapes are accepted, one keyed by isSuccess and one keyed by result. The
		// passed response is changed in place and also returned.
		try {
			JSONObject json = new JSONObject(jsonStr);
			if (json.has("isSuccess")) {
				if(json.has("isSuccess")){
					// An isSuccess of "1" maps to code 0 and anything else to code 2. Example:
					// {"isSuccess":"0","errorCode":"E1","errorDesc":"x"} gives code 2, key "E1"
					// and message "x". No data is copied in this shape.
					if("1".equals(json.getString("isSuccess"))){
						response.setCode(0);
					}else{
						response.setCode(2);
						if(json.has("errorCode"))
							response.setMessageKey(json.getString("errorCode"));
						if(json.has("errorDesc"))
							response.setMessage(json.getString("errorDesc"));
					}
				}
			}else{
				// Fields missing from the JSON leave the matching ApiResponse values unchanged.
				// Example: {"result":1,"errorCode":"unlogin"} sets code 1 and key "unlogin", which
				// clears the app session.
				if (json.has("result"))
					response.setCode(json.getInt("result"));
				if (json.has("errorCode"))
					response.setMessageKey(json.getString("errorCode"));
				if (json.has("msg"))
					response.setMessage(json.getString("msg"));
				if ("unlogin".equals(response.getMessageKey())) {
					app.clearSession();
				}
				// getJSONObject throws if data is not an object. The catch below then sets code 2,
				// while the fields already set above keep their values.
				if(json.has("data"))
					response.setData(json.getJSONObject("data"));
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Malformed JSON ends as code 2 with a fixed error message.
			response.setCode(2);
			response.setMessage("\u6570\u636e\u89e3\u6790\u5f02\u5e38");
		}
		return response;
	}
	
	/**
	 * 以浏览器 User-Agent 发起 GET 请求并解析返回数据
	 */
	public ApiResponse requestUrl(List<NameValuePair> urlParams, String base, String path) {
		ApiResponse response = new ApiResponse();
		// The query string is added after "?" even when urlParams is empty, and values are
		// form-encoded as UTF-8.
		String url = base + path + "?" +  URLEncodedUtils.format(urlParams, "UTF-8");

		HttpGet request = new HttpGet(url);
		//支持Zip压缩
		request.addHeader("Accept-Encoding", "gzip");

		StringBuffer userAgent = new StringBuffer();
		// This fixed mobile-browser User-Agent is sent in place of the dcode and versionCode
		// headers that requestApi adds.
		userAgent.append("Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
		request.addHeader("User-Agent", userAgent.toString());
		Log.d("http url", request.getURI().toString());
		String json = null;
		try {
			// 执行HTTP请求
			HttpResponse httpResponse = httpClient.execute(request);
			// 分析HTTP响应
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Header responseCode = httpResponse.getFirstHeader("SNRetCode");
				Header responseMsg = httpResponse.getFirstHeader("SNRetMsg");
				// An SNRetCode ending in "e", in any case, marks a server-side error. Its
				// lowercased value becomes the message key; the body is only consumed, which hands
				// the connection back to the pool.
				String sign = responseCode == null ? "" : responseCode.getValue().toLowerCase();
				Log.e("Response Header",  (responseCode == null ? null : responseCode.getValue()) + " " + (responseMsg == null ? null : responseMsg.getValue()));
				if (responseCode == null || !sign.endsWith("e")){
					HttpEntity entity = httpResponse.getEntity();
					if(entity != null){
						// 获取响应字符串
						Header contentEncoding = entity.getContentEncoding();
						if (contentEncoding != null) {
							String enc = contentEncoding.getValue();
							if (enc != null && enc.contains("gzip")) {
								entity = new GzipHttpEntity(entity);
							}
						}
						// The charset parameter of Content-Type is used when present, otherwise
						// UTF-8. The bytes are read in full before decoding.
						final String charset = EntityUtils.getContentCharSet(entity) == null? "UTF-8" : EntityUtils.getContentCharSet(entity);
						json = new String(EntityUtils.toByteArray(entity), charset);
						response = parseJsonResult(response, json);
					}
				}else{
					// The early return skips the final logging. The code is left at the
					// ApiResponse starting value, so only the message key reports the error.
					response.setMessageKey(sign);
					if (httpResponse.getEntity() != null) httpResponse.getEntity().consumeContent();
					return response;
				}
			} else {
				// A non-200 status gives code 2 and a message that includes the numeric status.
				// Consuming the body releases the pooled connection.
				response.setCode(2);
				response.setMessage("\u670d\u52a1\u5668" + httpResponse.getStatusLine().getStatusCode() + "\u9519\u8bef");
				if (httpResponse.getEntity() != null) httpResponse.getEntity().consumeContent();
			}
			Log.d("http result", json == null? "" : json);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			response.setCode(2);
			response.setMessage("\u7f51\u7edc\u5f02\u5e38");
		} catch (IOException e) {
			e.printStackTrace();
			response.setCode(2);
			response.setMessage("\u7f51\u7edc\u5f02\u5e38");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		if (json == null) {
			json = "result is null";
		}
		Log.d("http result", json);
		return response;
	}


	/**
	 * 公共http请求方法
	 */
	public ApiResponse requestApi(List<NameValuePair> urlParams, String path, boolean secure) {
		ApiResponse response = new ApiResponse();
		// secure picks ApiUrls.panApiSecure over ApiUrls.panApi as the base. "?" and the encoded
		// query are added only when urlParams is non-empty, e.g. path "/list" with no params
		// yields base + "/list".
		String url = secure ? ApiUrls.panApiSecure : ApiUrls.panApi;
		if(urlParams.size() != 0){
			url = url + path + "?" +  URLEncodedUtils.format(urlParams, "UTF-8");
		}else{
			url = url + path;
		}

		HttpGet request = new HttpGet(url);
		//支持Zip压缩
		request.addHeader("Accept-Encoding", "gzip");
		// Each request carries the device id from app.getImei() and the app version code as
		// headers.
		request.addHeader("dcode",app.getImei());
		request.addHeader("versionCode", String.valueOf(app.getVersionCode()));

		Log.d("http url", request.getURI().toString());
		String json = null;
		try {
			// When the holder has a cookie store, it replaces the client's before execution.
			// Because httpClient is shared, that store then applies to all later requests through
			// this instance.
			if(CookieStoreHolder.getCookieStore() != null){
				httpClient.setCookieStore(CookieStoreHolder.getCookieStore());
			}
			// 执行HTTP请求
			HttpResponse httpResponse = httpClient.execute(request);
			Log.d("hyt.9.10", "-------response = " + httpResponse);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String sign = "";
				Header responseCode = httpResponse.getFirstHeader("SNRetCode");
				Header responseMsg = httpResponse.getFirstHeader("SNRetMsg");
				sign = responseCode == null ? "" : responseCode.getValue().toLowerCase();
				// Cookies are written back to the holder only on HTTP 200, after execute has
				// stored any Set-Cookie values in the client's store.
				CookieStoreHolder.setCookieStore(httpClient.getCookieStore());
				Log.e("Response Header",  (responseCode == null ? null : responseCode.getValue()) + " " + (responseMsg == null ? null : responseMsg.getValue()));
				if (responseCode == null || !sign.endsWith("e")){
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						Header contentEncoding = entity.getContentEncoding();
						if (contentEncoding != null) {
							String enc = contentEncoding.getValue();
							if (enc != null && enc.contains("gzip")) {
								entity = new GzipHttpEntity(entity);
							}
						}
						final String charset = EntityUtils.getContentCharSet(entity) == null? "UTF-8" : EntityUtils.getContentCharSet(entity);
						json = new String(EntityUtils.toByteArray(entity), charset);
						Log.d("hyt.9.10", "-------result = " + json);
						response = parseJsonResult(response, json);
					}
				}else {
					Log.d("hyt.9.10", "-------sign = " + sign);
					// There is no early return here, unlike requestUrl, but the outcome matches:
					// only the message key is set and the body is discarded.
					response.setMessageKey(sign);
					if (httpResponse.getEntity() != null) httpResponse.getEntity().consumeContent();
				}
			} else {
				response.setCode(2);
				// Any non-200 status gets a fixed network-error message that does not include the
				// status code.
				response.setMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
				if (httpResponse.getEntity() != null) httpResponse.getEntity().consumeContent();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			response.setCode(2);
			response.setMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
		} catch (IOException e) {
			e.printStackTrace();
			response.setCode(2);
			response.setMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return response;
	}
}
