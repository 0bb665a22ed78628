/*
 * Counts down two minutes in one-second ticks on the register screen's get-code button, showing
 * the seconds left, then enables the button with fixed text when time runs out.
 */
package com.mivaro.mobile.photo.activity.user;

import android.graphics.Color;
import android.os.CountDownTimer;

final class ResendCodeTimer extends CountDownTimer {
	final RegisterActivity activity;

    public ResendCodeTimer(RegisterActivity registerActivity)
    {
        super(120000L, 1000L);
        activity = registerActivity;
    }

    public final void onFinish()
    {
    	activity.getCodeButton.setEnabled(true);
    	activity.getCodeButton.setText("\u518d\u6b21\u53d1\u9001");
    	activity.getCodeButton.setTextColor(Color.BLACK);
    }

    public final void onTick(long millisUntilFinished)
    {
        activity.getCodeButton.setTextColor(Color.BLACK);
        // Whole seconds are truncated, so 119500 ms left shows "119s".
        activity.getCodeButton.setText((new StringBuilder(String.valueOf((int)(millisUntilFinished / 1000L)))).append("s").toString());
    }
}
