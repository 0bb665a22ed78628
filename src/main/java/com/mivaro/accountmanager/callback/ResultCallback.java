package com.mivaro.accountmanager.callback;

import org.json.JSONObject;

/**
 * 用于AccountRequestTask通知调用程序结果的回调函数
 * 
 */
public interface ResultCallback
{
	/**
	 * AccountRequestTask结束异步调用后的回调函数
	 * 
	 * @param jResult json格式的结果
	 */
	public void onResult(JSONObject jResult);
}
