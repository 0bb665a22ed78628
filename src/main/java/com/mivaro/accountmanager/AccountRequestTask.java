/*
 * Runs one HTTP request on a background thread and turns its JSON reply into messages for a
 * caller's Handler. doInBackground calls fetchJson, which sends the request through
 * executeRequest, reads the body with readResponseBody and parses it; a failure on that path posts
 * an error id through notifyHandler and cancels the task. onPreExecute shows a progress dialog
 * unless a listener is set. onPostExecute closes it, checks a success field chosen by requestType,
 * posts a success id, may save a status flag, then passes the JSON to resultCallback.
 * progressShowing is the shared state that keeps the dialog from being closed twice.
 */
package com.mivaro.accountmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.mivaro.accountmanager.remote.AccountManagerService;
import com.mivaro.accountmanager.callback.ResultCallback;
import com.mivaro.accountmanager.callback.TaskListener;
import com.mivaro.accountmanager.http.CookieStoreHelper;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequestTask extends AsyncTask<URI, Void, JSONObject>
{
	private Context appContext;
	private DefaultHttpClient httpClient;
	private Handler handler;
	private ResultCallback resultCallback;
	private TaskListener listener;
	private CookieStore cookieStore;
	/**
	 * Selects which reply field onPostExecute checks; values 1 to 5 have a branch, and any other
	 * value posts nothing but still reaches resultCallback.
	 */
	private int requestType = -1;
	/**
	 * 2 sends a GET; every other value sends a POST.
	 */
	private int httpMethod;
	private boolean showProgress = false;
	private boolean keepCookies = false;
	private ProgressDialog progressDialog;
	/**
	 * True from onPreExecute until the first dismissProgress call; a listener sets it even though
	 * no dialog is shown.
	 */
	private boolean progressShowing = false;
	private boolean useSecure = false;
	private boolean bindOnSuccess = false;
	/**
	 * Package-visible so AccountServiceConnection can store the bound service proxy here and clear
	 * it again on disconnect.
	 */
	AccountManagerService accountService;

	// 与服务绑定的回调函数
	private ServiceConnection serviceConnection = new AccountServiceConnection(
			this);

	private AccountRequestTask(Context appContext,
			ResultCallback resultCallback, Handler handler, int requestType,
			int httpMethod, boolean showProgress, boolean useSecure)
	{
		this.appContext = appContext;
		this.resultCallback = resultCallback;
		this.requestType = requestType;
		this.handler = handler;
		this.httpMethod = httpMethod;
		this.showProgress = showProgress;
		this.useSecure = useSecure;
		// Every task built here starts with cookies off: executeRequest adds no Cookie header and
		// readResponseBody saves none unless these fields are changed later.
		this.keepCookies = false;
		this.cookieStore = null;
	}

	public AccountRequestTask(Context appContext,
			ResultCallback resultCallback, Handler handler,
			int httpMethod, boolean showProgress, boolean useSecure)
	{
		// Tasks built through this constructor always have requestType 3, so onPostExecute applies
		// the case-3 check (an empty errorCode).
		this(appContext, resultCallback, handler, 3, httpMethod, showProgress,
				useSecure);
	}

	public void setListener(TaskListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Returns null for a missing response, a non-200 status or an unreadable body; the status case
	 * and a body read that fails report an error id. It reads the httpClient field, so it must run
	 * after executeRequest.
	 */
	private String readResponseBody(HttpResponse response)
	{
		String jsonString = null;
		if (response != null)
		{
			if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode())
			{
				// 成功获取http请求，检查后续操作
				if (keepCookies && 1 == requestType)
				{
					CookieStore clientCookies = httpClient.getCookieStore();
					if (clientCookies != null)
					{
						if (clientCookies.getCookies().size() > 0)
							CookieStoreHelper.saveCookies(clientCookies);
					}
				}
				// 将response entity的内容转换成字符串
				try
				{
					jsonString = EntityUtils.toString(response.getEntity());
				}
				catch (ParseException e)
				{
					Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "ParseException = " + e);
				}
				catch (IOException e)
				{
					Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "IOException = " + e);
					notifyHandler(4194305, e, true);
				}
			}
			else
			{
				if (HttpStatus.SC_NOT_FOUND == response.getStatusLine()
						.getStatusCode())
				{
					notifyHandler(4194307, null, true);
				}
				else
				{
					notifyHandler(4194310, null, true);
					Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww",
							"StatusCode = "
									+ response.getStatusLine().getStatusCode());
				}
			}
		}
		return jsonString;
	}

	/**
	 * 读取JSON串中某一项，存在则返回其值，否则返回null
	 */
	private static String getJsonString(JSONObject obj, String jname)
	{
		String jvalue = null;
		try
		{
			// getString throws JSONException when the key is absent, so a missing field yields
			// null instead of an exception.
			jvalue = obj.getString(jname);
		}
		catch (JSONException e)
		{
			Log.e("wwwwwwwwwwwwwwwwwwwwwwwwwww",
					"JSONException = " + e.getMessage());
		}
		return jvalue;
	}

	private HttpResponse executeRequest(URI target)
	{
		HttpResponse response = null;
		httpClient = CookieStoreHelper.createHttpClient(useSecure);
		HttpUriRequest request;
		if (2 == httpMethod)
		{
			request = new HttpGet(target);
		}
		else
		{
			request = new HttpPost(target);
		}

		HttpContext localContext = null;
		if (cookieStore != null)
		{
			StringBuffer buf = new StringBuffer();
			List<Cookie> cookies = cookieStore.getCookies();
			final int N = cookies.size();
			for (int i = 0; i < N; i++)
			{
				buf.append(cookies.get(i).getName()).append("=");
				buf.append(cookies.get(i).getValue()).append(";");
			}
			localContext = new BasicHttpContext();
			localContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
			request.setHeader("Cookie", buf.toString());
		}

		// The connect, timeout and protocol exceptions are IOException subtypes, so they must be
		// caught before IOException. All except ClientProtocolException post the same id. After
		// any caught failure, response stays null and fetchJson ends up returning null.
		try
		{
			if (localContext != null)
			{
				response = httpClient.execute(request, localContext);
			}
			else
			{
				response = httpClient.execute(request);
			}
		}
		catch (HttpHostConnectException exception)
		{
			notifyHandler(4194305, exception, true);
		}
		catch (SocketTimeoutException exception)
		{
			notifyHandler(4194305, exception, true);
		}
		catch (ConnectTimeoutException exception)
		{
			notifyHandler(4194305, exception, true);
		}
		catch (ClientProtocolException exception)
		{
			notifyHandler(4194306, exception, true);
		}
		catch (IOException exception)
		{
			notifyHandler(4194305, exception, true);
		}
		catch (Exception exception)
		{
			notifyHandler(4194305, exception, true);
		}
		return response;
	}

	private JSONObject fetchJson(URI... uris)
	{
		// 执行http访问，并获取json格式的返回值
		HttpResponse response = executeRequest(uris[0]);
		// A null response gives a null string here, and fetchJson then returns null without
		// posting a second message.
		String jString = readResponseBody(response);

		// Only a readable 200 body gets this far; a body that is not a JSON object posts the
		// parse-error id and cancels the task.
		if (jString != null)
		{
			try
			{
				// 解析为JSON对象
				return new JSONObject(jString);
			}
			catch (JSONException exception)
			{
				notifyHandler(4194308, exception, true);
			}
		}
		return null;
	}

	private void dismissProgress()
	{
		// With a listener there is no dialog, so only the flag is reset; the progressShowing check
		// turns every call after the first into a no-op.
		if (listener != null && progressShowing == true)
		{
			progressShowing = false;
		}
		else if (progressDialog != null && progressShowing == true)
		{
			progressShowing = false;
			try
			{
				progressDialog.dismiss();
				progressDialog = null;
			}
			catch (Exception e)
			{
				Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "e = " + e.getMessage());
			}
		}
	}

	/**
	 * Posts messageId to the handler and closes the progress display. With byCancel the task is
	 * cancelled, so onPostExecute does not run and resultCallback is not called. Success ids pass
	 * false to avoid that.
	 */
	private void notifyHandler(int messageId, Exception exception,
			boolean byCancel)
	{
		if (byCancel)
		{
			try
			{
				cancel(true);
			}
			catch (Exception e)
			{
				Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww",
						"Exception = " + e.getMessage());
			}
		}
		
		if(exception != null)
		{
			Log.d("wwwwwwwwwwwwwwwwwwwwwwwwwww", "e = " + exception.getMessage());
		}
		
		// 将消息发送给调用方的Handler
		if (handler != null)
		{
			// A delay of 0 queues the message at the current time; with no handler the id is
			// dropped, but the progress display is still closed.
			handler.sendEmptyMessageDelayed(messageId, 0);
		}
		dismissProgress();
	}

	@Override
	protected JSONObject doInBackground(URI... params)
	{
		return fetchJson(params);
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		super.onPostExecute(result);
		// A null result means the request already failed and its error was posted; nothing more is
		// posted and resultCallback is not called.
		if (result != null)
		{
			// The later dismissProgress call inside notifyHandler is then a no-op, because
			// progressShowing is already false.
			dismissProgress();
			String errorCode = null;

			switch (requestType)
			{
				case 1:
					// Case 1 accepts two reply shapes: a "result" field equal to "0", or, when
					// that field is absent, an "errorCode" that is empty or "2002". Example:
					// {"errorCode":"2002"} posts 4194311 and stores true under "account_status".
					if (result.has("result"))
					{
						errorCode = getJsonString(result, "result");
						if (errorCode != null && "0".equals(errorCode))
						{
							notifyHandler(4194311, null, false);
							AccountStatusPrefs.saveStatusFlag(appContext,
									"account_status", true);
						}
					}
					else
					{
						errorCode = getJsonString(result, "errorCode");
						if (errorCode != null
								&& ("".equals(errorCode) || "2002"
										.equals(errorCode)))
						{
							notifyHandler(4194311, null, false);
							AccountStatusPrefs.saveStatusFlag(appContext,
									"account_status", true);
						}
					}
					break;
				case 2:
					errorCode = getJsonString(result, "errorCode");
					// Success here is an empty errorCode, and it stores false under
					// "account_status", the opposite of case 1.
					if (errorCode != null && "".equals(errorCode))
					{
						// 成功时按需绑定账户服务
						if (bindOnSuccess)
						{
							appContext
									.getApplicationContext()
									.bindService(
											new Intent(
													"com.mivaro.account.services.AccountManager"),
											serviceConnection,
											Context.BIND_AUTO_CREATE);
						}
						notifyHandler(4194312, null, false);
						AccountStatusPrefs.saveStatusFlag(appContext,
								"account_status", false);
					}
					break;
				case 3:
					errorCode = getJsonString(result, "errorCode");
					if (errorCode != null && "".equals(errorCode))
					{
						notifyHandler(4194313, null, false);
					}
					break;
				case 4:
					// Cases 4 and 5 read "isSuccess" and succeed only on "1"; getString also turns
					// a numeric 1 into "1".
					String isSuccess = getJsonString(result, "isSuccess");
					if (isSuccess != null && "1".equals(isSuccess))
					{
						notifyHandler(4194320, null, false);
					}
					break;
				case 5:
					isSuccess = getJsonString(result, "isSuccess");
					if (isSuccess != null && "1".equals(isSuccess))
					{
						notifyHandler(4194321, null,
								false);
					}
					break;
				default:
					break;
			}

			// Every non-null reply reaches the callback, including replies whose success check
			// failed, so callers must inspect the error fields themselves.
			if (resultCallback != null)
				resultCallback.onResult(result);
		}
	}

	@Override
	protected void onPreExecute()
	{
		if (listener != null)
		{
			progressShowing = true;
		}
		else if (showProgress && appContext != null)
		{
			if (progressDialog == null)
			{
				progressDialog = new ProgressDialog(appContext);
				// Not cancelable, so the back key cannot close the dialog; it stays up until
				// dismissProgress runs.
				progressDialog.setCancelable(false);
				progressDialog.setIndeterminate(true);
			}
			progressDialog.setMessage("正在处理，请稍后...");
			progressDialog.show();
			progressShowing = true;
		}
		super.onPreExecute();
	}
}
