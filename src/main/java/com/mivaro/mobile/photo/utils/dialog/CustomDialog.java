/*
 * A Dialog that only applies the custom_dialog style; it adds no views or behaviour.
 */
package com.mivaro.mobile.photo.utils.dialog;

import android.app.Dialog;
import android.content.Context;

import com.mivaro.mobile.photo.R;

/**
 * Frameless dialog whose content DialogBuilder sets.
 */
public final class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.custom_dialog);
	}

}
