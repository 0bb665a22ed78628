/*
 * Password reset screen. Get-code checks the phone, then starts CountdownTask and SendCodeTask;
 * SendCodeTask records sentPhone and cancels the countdown if the server rejects the request.
 * Confirm checks every field and requires the phone to equal sentPhone and the two passwords to
 * match before it runs PasswordResetTask. The package-private fields getCodeButton, sentPhone and
 * loadingDialog are read and written by those tasks.
 */
package com.mivaro.mobile.photo.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.PasswordValidator;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private EditText checkCodeEdit;
    private Button confirmButton;
    /**
     * CountdownTask and SendCodeTask both change this button's enabled state and label.
     */
    Button getCodeButton;
    /**
     * Set by SendCodeTask from its background thread when a code is requested; it is null until
     * then.
     */
    String sentPhone;
    LoadingDialog  loadingDialog;
    
    final String getPhone() {
        return phoneEdit.getText().toString();
    }
    
    final String getNewPassword() {
        return newPwdEdit.getText().toString();
    }
    
    final String getConfirmPassword() {
        return confirmPwdEdit.getText().toString();
    }
    
    final String getCheckCode() {
        return checkCodeEdit.getText().toString();
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_get_checkcode:
			if (TextUtils.isEmpty(getPhone())) {
				CommonUtils.shakeView(getBaseContext(), phoneEdit);
				return;
			}
			// 验证手机格式
			String phoneregex = "(1(([35][0-9])|(47)|[8][0-9]))\\d{8}$";
			Pattern pattern = Pattern.compile(phoneregex);
			Matcher matcher = pattern.matcher(getPhone());
			if (!matcher.matches()) {
				ToastUtil.showToastResAsync(this, R.string.phone_format_wrong);
				return;
			}

			CountdownTask countdownTask = new CountdownTask(this);
			// CountdownTask sleeps for two minutes, so it runs on THREAD_POOL_EXECUTOR. On the
			// default serial executor it would hold back SendCodeTask until the countdown ended.
			countdownTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			new SendCodeTask(this,countdownTask).execute();
			break;
		case R.id.btn_confirm:
			// Checks run in field order and stop at the first failure, so each tap shows only one
			// shake or toast.
			if (TextUtils.isEmpty(getPhone())) {
				CommonUtils.shakeView(getBaseContext(), phoneEdit);
				return;
			}
			
			if (TextUtils.isEmpty(getNewPassword())) {
				CommonUtils.shakeView(getBaseContext(), newPwdEdit);
				return;
			}
			
			if (TextUtils.isEmpty(getConfirmPassword())) {
				CommonUtils.shakeView(getBaseContext(), confirmPwdEdit);
				return;
			}
			
			if (TextUtils.isEmpty(getCheckCode())) {
				CommonUtils.shakeView(getBaseContext(), checkCodeEdit);
				return;
			}

			// 验证手机格式
			String regex = "(1(([35][0-9])|(47)|[8][0-9]))\\d{8}$";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(getPhone());
			if (!m.matches()) {
				ToastUtil.showToastResAsync(this, R.string.phone_format_wrong);
				return;
			}
			
			// The phone must still equal sentPhone, the number the code was requested for, so a
			// number edited after the request is turned away.
			if(!PasswordValidator.isEqualNonEmpty(getPhone(), sentPhone)) {
				ToastUtil.showToastAsync(this, "和获取验证码的手机号码不一致");
				return;
			}
			
			if(!PasswordValidator.isEqualNonEmpty(getNewPassword(), getConfirmPassword())) {
				ToastUtil.showToastResAsync(this, R.string.pwd_not_same);
				return;
			}
			
			// A true result from PasswordValidator.validate, which is given this activity, ends
			// the handler without starting the reset.
			if(PasswordValidator.validate(getNewPassword(), this)) {
				return;
			}
			new PasswordResetTask(this).execute();
			break;
		}
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pwd);
		setTitleAndRightButton(R.string.retrieve_password, false);
		 loadingDialog = DialogUtils.createProgressDialog(this, R.string.loading);
		phoneEdit = (EditText) this.findViewById(R.id.edit_phoneNum);
		 newPwdEdit = (EditText) this.findViewById(R.id.edit_new_pwd);
		 confirmPwdEdit = (EditText) this.findViewById(R.id.edit_confirm_pwd);
		 checkCodeEdit = (EditText) this.findViewById(R.id.edit_checkcode);
		confirmButton = (Button) this.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		getCodeButton = (Button) this.findViewById(R.id.btn_get_checkcode);
		getCodeButton.setOnClickListener(this);
	}
}
