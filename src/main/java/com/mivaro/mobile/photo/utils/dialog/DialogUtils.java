/*
 * Static shortcuts that configure a DialogBuilder for common cases, or build a LoadingDialog on
 * the progress layout. Each call builds and returns a new dialog and does not show it.
 */
package com.mivaro.mobile.photo.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.mivaro.mobile.photo.R;

/**
 * 自定义dialog Util类
 */
public final class DialogUtils {

	/**
	 * No message is set, so create() puts contentView into the content area. No button text is
	 * set, so the button area keeps its inflated visibility.
	 */
	public static CustomDialog createCustomDialog(Context context, int titleId, View contentView) {

		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(context.getResources().getString(titleId));
		builder.setCustomView(contentView);
		return builder.create();
	}

	/**
	 * 生成取消、确定对话框
	 * 
	 * @param cancelListener
	 *            取消按钮监听器
	 * @param okListener
	 *            确定按钮监听器
	 */
	public static CustomDialog createConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener) {

		// A new builder per call, so no texts or listeners carry over from another dialog.
		DialogBuilder builder = new DialogBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// Cancel goes in the positive slot with cancelListener, and OK goes in the negative slot
		// with okListener.
		builder.setPositiveButton(context.getResources().getString(R.string.btn_cancel), cancelListener);
		builder.setNegativeButton(context.getResources().getString(R.string.btn_ok), okListener);
		return builder.create();
	}

	/**
	 * 创建一个进度条dialog
	 */
	public static LoadingDialog createProgressDialog(Context context) {
		LoadingDialog pDialog = new LoadingDialog(context);
		pDialog.setContentView(R.layout.dialog_progress);
		return pDialog;
	}

	/**
	 * Same as the one-argument overload, then passes the int straight to LoadingDialog.setMessage
	 * once the layout is set.
	 */
	public static LoadingDialog createProgressDialog(Context context, int message) {

		LoadingDialog pDialog = new LoadingDialog(context);
		pDialog.setContentView(R.layout.dialog_progress);
		pDialog.setMessage(message);
		return pDialog;
	}
}
