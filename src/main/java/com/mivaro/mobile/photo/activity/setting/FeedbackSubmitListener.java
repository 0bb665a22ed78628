/*
 * Checks the trimmed feedback text on each click and starts a FeedbackSubmitTask only when the
 * text is non-empty and at least 10 characters long; otherwise it shows a hint toast.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.ToastUtil;

//意见反馈界面，"确定"提交意见
final class FeedbackSubmitListener
    implements android.view.View.OnClickListener
{
    final FeedbackActivity activity;
    private final String userId;

    FeedbackSubmitListener(FeedbackActivity feedbackactivity, String sessionToken)
    {
        super();
        activity = feedbackactivity;
        userId = sessionToken;
    }

    public final void onClick(View view)
    {
        // Example: input of "  short  " trims to 5 characters, so it gets the more-text hint
        // rather than the empty hint.
        if (TextUtils.isEmpty(activity.feedbackInput.getText().toString().trim()))
        {
            ToastUtil.showToastResAsync(activity, R.string.feedback_empty_hint);
        } else
        if (activity.feedbackInput.getText().toString().trim().length() < 10)
        {
            ToastUtil.showToastResAsync(activity, R.string.feedback_more);
        } else
        {
            (new FeedbackSubmitTask(activity, userId, activity.feedbackInput.getText().toString().trim())).execute(new Void[0]);
        }
    }
}
