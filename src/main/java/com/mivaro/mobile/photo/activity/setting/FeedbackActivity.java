/*
 * Shows the feedback form: a text input, a progress dialog with the feedback loading message, and
 * the title bar's right button relabelled as send.
 */
package com.mivaro.mobile.photo.activity.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.CloudPhotosApp;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

public class FeedbackActivity extends BaseActivity
{

    EditText feedbackInput;
    LoadingDialog loadingDialog;
    
    public FeedbackActivity()
    {
    }

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_feedback);
        setTitleAndRightButton(R.string.feedback, true);
        loadingDialog = DialogUtils.createProgressDialog(this, R.string.feedback_loading_text);
        // The session token is read once, when the screen is created, and that value is the one
        // handed to the submit listener.
        String sessionToken = CloudPhotosApp.getInstance().getSessionToken();
        feedbackInput = (EditText)findViewById(R.id.edit_feedback);
        Button button = (Button)findViewById(R.id.btn_right);
        button.setText(R.string.feedback_send);
        button.setOnClickListener(new FeedbackSubmitListener(this, sessionToken));
    }
}
