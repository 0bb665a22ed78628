package com.mivaro.accountmanager;

import android.content.Context;
import android.os.Handler;

import com.mivaro.accountmanager.callback.ResultCallback;
import com.mivaro.accountmanager.callback.TaskListener;

import java.net.URI;

/**
 * 处理用户信息请求
 */
public final class AccountRequestSender
{
	private AccountRequestTask task;
	private Context appContext;
	private TaskListener listener;
	private int httpMethod = 1;
	private boolean showProgress = true;
	private boolean useSecure = false;

	public AccountRequestSender(Context context)
	{
		this.appContext = context;
		this.httpMethod = 1;
		this.showProgress = true;
		this.useSecure = true;
	}

	/**
	 * 请求任务，提交URI参数并处理返回结果
	 */
	public void sendRequest(ResultCallback resultCallback, URI target,
			Handler errorHandler)
	{
		// httpMethod (1) is not 2 (GET), so the request is sent as POST. A new
		// task is made per call, since a task runs only once.
		task = new AccountRequestTask(appContext, resultCallback, errorHandler, httpMethod,
				showProgress, useSecure);
		// Must be set before execute so that onPreExecute skips the built-in dialog.
		if(listener != null)
		{
			task.setListener(listener);
		}
		
		task.execute(target);
	}
}
