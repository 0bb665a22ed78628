/*
 * Progress dialog styled with progress_dialog, whose message is a string resource shown in the
 * layout's message view.
 */
package com.mivaro.mobile.photo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;

/**
 * 进度Dialog。
 */
public final class LoadingDialog extends Dialog {

	/**
	 * Kept to resolve the string resources that setMessage receives.
	 */
	private Context context;

	/**
	 * Null until setContentView runs.
	 */
	private TextView messageView;

	protected LoadingDialog(Context context) {
		super(context, R.style.progress_dialog);
		this.context = context;
	}

	/**
	 * 设置进度条显示文字。
	 * 
	 * @param resId
	 *            文本ID
	 */
	public final void setMessage(int resId) {
		// Call only after setContentView, which is where messageView is assigned.
		messageView.setText(context.getResources().getString(resId));
	}

	@Override
	public final void setContentView(int resId) {
		super.setContentView(resId);
		// The layout must contain a TextView with id message.
		messageView = (TextView) findViewById(R.id.message);

	}

}
