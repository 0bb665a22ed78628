/*
 * Copies the dialog's EditText contents into the activity's bubble view when the dialog button is
 * pressed.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.content.DialogInterface;
import android.widget.EditText;

final class BubbleTextConfirmListener implements DialogInterface.OnClickListener {
    final DecorationActivity activity;
    private final EditText text;

    BubbleTextConfirmListener(DecorationActivity decorationActivity, EditText editText) {
        this.activity = decorationActivity;
        this.text = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked. The text is read when the button is clicked, not when
        // the listener is built.
        this.activity.bubbleView.setText(this.text.getText().toString());
    }
}
