/*
 * Bridges a click on the positive button to the builder's positiveListener, passing the dialog and
 * BUTTON_POSITIVE.
 */
package com.mivaro.mobile.photo.utils.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 处理dialog点击事件的类。
 */
final class PositiveClickListener implements View.OnClickListener {

	private final CustomDialog dialog;

	final DialogBuilder builder;

	PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/**
	 * Does nothing when no listener is set, and does not dismiss the dialog, so the listener has
	 * to do that itself.
	 */
	@Override
	public final void onClick(View v) {
		if (builder.positiveListener != null) {
			builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		}
	}
}
