/*
 * Collects a title, a message, button texts with their listeners and an optional custom view
 * through chained setters, then create() inflates the dialog layout and fills a CustomDialog from
 * whatever was set. Setters only store values, so they may be called in any order, but they must
 * be called before create(). The button listeners that create() attaches read positiveListener and
 * negativeListener from this builder at click time, not at creation time, which is why those two
 * fields are package-visible.
 */
package com.mivaro.mobile.photo.utils.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaro.mobile.photo.R;

/**
 * 自定义dialog 生成类
 */
public final class DialogBuilder {

	private Context context;

	private String title;

	private String message;

	private String positiveText;

	private String negativeText;

	/**
	 * PositiveClickListener reads this when the button is clicked, so a later setter call changes
	 * what an already created dialog's button does.
	 */
	DialogInterface.OnClickListener positiveListener;

	DialogInterface.OnClickListener negativeListener;

	private View customView;

	public DialogBuilder(Context context) {
		this.context = context;
	}

	/**
	 * The button area is shown only when at least one button text is set, and a button with no
	 * text is hidden. A non-null message wins over customView, so setting both leaves the custom
	 * view unused. With neither set, the content area stays as inflated.
	 */
	public final CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		CustomDialog dialog = new CustomDialog(context);
		View layout = inflater.inflate(R.layout.dialog_custom, null);
		dialog.addContentView(layout, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.title)).setText(title);

		if (positiveText != null || negativeText != null) {
			layout.findViewById(R.id.btnLayout).setVisibility(View.VISIBLE);
		}

		if (positiveText != null) {

			((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
			((Button) layout.findViewById(R.id.positiveButton))
					.setOnClickListener(new PositiveClickListener(this, dialog));
		}
		else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (negativeText != null) {
			((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
			((Button) layout.findViewById(R.id.negativeButton))
					.setOnClickListener(new NegativeClickListener(this, dialog));
		}
		else {
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}

		if (message != null) {
			((TextView) layout.findViewById(R.id.message)).setText(message);
		}
		else if (customView != null) {
			((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
			((LinearLayout) layout.findViewById(R.id.content)).addView(customView, new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		dialog.setContentView(layout);
		return dialog;
	}

	public final DialogBuilder setTitle(int titleId) {
		this.title = (String) context.getText(titleId);
		return this;
	}

	/**
	 * Fills the positive slot with the cancel string and replaces any text and listener from
	 * setPositiveButton; whichever of the two runs last wins.
	 */
	public final DialogBuilder setCancelButton(final DialogInterface.OnClickListener listener) {
		this.positiveText = (String) context.getText(R.string.cancel);
		this.positiveListener = listener;
		return this;
	}

	public final DialogBuilder setCustomView(View customView) {
		this.customView = customView;
		return this;
	}

	public final DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public final DialogBuilder setPositiveButton(String positiveButton, final DialogInterface.OnClickListener listener) {
		this.positiveText = positiveButton;
		this.positiveListener = listener;
		return this;
	}

	/**
	 * Fills the negative slot, so this call and setNegativeButton overwrite each other.
	 */
	public final DialogBuilder setConfirmButton(final DialogInterface.OnClickListener listener) {
		this.negativeText = (String) context.getText(R.string.determine);
		this.negativeListener = listener;
		return this;
	}

	public final DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public final DialogBuilder setNegativeButton(String negativeButton, final DialogInterface.OnClickListener listener) {
		this.negativeText = negativeButton;
		this.negativeListener = listener;
		return this;
	}

}
