/*
 * Bridges a click on the negative button to the builder's negativeListener, passing the dialog and
 * BUTTON_NEGATIVE.
 */
package com.mivaro.mobile.photo.utils.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * 处理dialog点击事件的类。
 */
final class NegativeClickListener implements View.OnClickListener {

	final DialogBuilder builder;

	private final CustomDialog dialog;

	NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/**
	 * Does nothing when no listener is set, and does not dismiss the dialog, so the listener has
	 * to do that itself.
	 */
	@Override
	public final void onClick(View v) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}
}
