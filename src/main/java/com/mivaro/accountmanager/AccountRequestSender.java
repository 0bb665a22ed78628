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
	private int requestType = 1;
	private boolean showProgress = true;
	private boolean useSecure = false;

	public AccountRequestSender(Context context)
	{
		this.appContext = context;
		this.requestType = 1;
		this.showProgress = true;
		this.useSecure = true;
	}

	/**
	 * 请求任务，提交URI参数并处理返回结果
	 */
	public void sendRequest(ResultCallback rCallback, URI target,
			Handler errorhandler)
	{
		// requestType (1) fills the httpMethod argument, so the request is sent as POST. A new
		// task is made per call, since a task runs only once.
		task = new AccountRequestTask(appContext, rCallback, errorhandler, requestType,
				showProgress, useSecure);
		// Must be set before execute so that onPreExecute skips the built-in dialog.
		if(listener != null)
		{
			task.setListener(listener);
		}
		
		task.execute(target);
	}
}
