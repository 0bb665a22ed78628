/*
 * Registration screen that talks to the account service through AccountRequestSender. Get-code and
 * register each build a query string, encrypt it with PbeCipher into the encryptMT parameter of a
 * SNMTUserRegister URI, and send it with responseHandler. Both replies reach onResult in the same
 * shape, so pendingAction records which request was sent. A successful code request starts
 * ResendCodeTimer and sets codeSent, which register requires. A successful registration returns
 * result 0 with the phone and password to LogonActivity.
 */
package com.mivaro.mobile.photo.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaro.accountmanager.AccountRequestSender;
import com.mivaro.accountmanager.callback.ResultCallback;
import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.activity.setting.StatementActivity;
import com.mivaro.mobile.photo.api.ApiUrls;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.PasswordValidator;
import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,ResultCallback {
	
    private EditText phoneEdit;
    private EditText pwdEdit;
    private EditText confirmPwdEdit;
	private EditText checkCodeEdit;
	private CheckBox agreeCheckBox;
    private Button registerButton;
    /**
     * Package-private, unlike the other views; onResult disables it after a successful code
     * request.
     */
    Button getCodeButton;
    private LoadingDialog  loadingDialog;
    
    
    private String getPhone() {
        return phoneEdit.getText().toString();
    }
    
    private String getPassword() {
        return pwdEdit.getText().toString();
    }
    
    private String getConfirmPassword() {
        return confirmPwdEdit.getText().toString();
    }
	Context context;
	private AccountRequestSender registerRequest;
    @Override
	public void onClick(View v) {
    	int id = v.getId();
    	// The checks are chained with else-if, so only the first failure is reported. The order is
    	// empty fields, phone format, password match, PasswordValidator, the agreement box, then
    	// whether a code was sent.
    	if(id == R.id.btn_register){
			if ( TextUtils.isEmpty(getPhone()) ) {
				CommonUtils.shakeView(getBaseContext(), phoneEdit);
			}else if ( TextUtils.isEmpty(getPassword() ) ) {
				CommonUtils.shakeView(getBaseContext(), pwdEdit);
			}else if ( TextUtils.isEmpty(getConfirmPassword() ) ) {
				CommonUtils.shakeView(getBaseContext(), confirmPwdEdit);
			}else if ( TextUtils.isEmpty(checkCodeEdit.getText().toString() ) ) {
				CommonUtils.shakeView(getBaseContext(), checkCodeEdit);
			}else {

				// 验证手机格式
				String regex = "(1(([35][0-9])|(47)|[8][0-9]))\\d{8}$";
				Pattern p = Pattern.compile(regex);
				Matcher m = p.matcher(getPhone());
				if (!m.matches()) {
					ToastUtil.showToastResAsync(this, R.string.phone_format_wrong);
				} else if (!PasswordValidator.isEqualNonEmpty(getConfirmPassword(),getPassword()) ) {
					ToastUtil.showToastResAsync(this, R.string.pwd_not_same);
				} else if (PasswordValidator.validate(getPassword(), this)) {
				} else if(!agreeCheckBox.isChecked()){
					ToastUtil.showToastResAsync(this, R.string.register_read_agreement);//提示阅读并同意注册协议
				} else if(!codeSent){
					ToastUtil.showToastAsync(this, "请点击获取验证码");
				} else{
					// Set before sending so that onResult treats the reply as a registration.
					pendingAction = ACTION_REGISTER;
					List<NameValueParam> list = new ArrayList<NameValueParam>();
			        list.add(new NameValueParam("storeId", "10052"));
			        list.add(new NameValueParam("registerId", phoneEdit.getText().toString()));
			        list.add(new NameValueParam("registerPassword", pwdEdit.getText().toString()));
			        list.add(new NameValueParam("registerPasswordVerify", pwdEdit.getText().toString()));
			        list.add(new NameValueParam("registerType", "1"));
			        

			        // The check code comes first, and each NameValueParam is appended after "&"
			        // using its toString. For example, code 123456 starts the string as
			        // "cellPhoneOfValidateCode=123456".
			        String params ="cellPhoneOfValidateCode="+checkCodeEdit.getText().toString();
			        for (NameValueParam param : list)
			        	params += "&" + param;
					URI uri = null;
					try {
						 // Only storeId and the hex ciphertext appear in the URI, never the plain
						 // parameters. The operation name "SNMTUserRegister" is passed to
						 // encryptParam as the passphrase. If the URI cannot be built, the click
						 // is dropped with no message.
						 uri = new URI(ApiUrls.registerWebapp + "SNMTUserRegister?storeId=10052&encryptMT="+ encryptParam("SNMTUserRegister",params));
					} catch (URISyntaxException e) {
						return;
					}

					registerRequest = new AccountRequestSender(this);
					registerRequest.sendRequest(this, uri, responseHandler);
				}
			}
    	}else if(id == R.id.btn_get_checkcode){
			if (TextUtils.isEmpty(getPhone())) {
				CommonUtils.shakeView(getBaseContext(), phoneEdit);
			} else {
				// 验证手机格式
				String phoneregex = "(1(([35][0-9])|(47)|[8][0-9]))\\d{8}$";
				Pattern pattern = Pattern.compile(phoneregex);
				Matcher matcher = pattern.matcher(getPhone());
				if (!matcher.matches()) {
					ToastUtil.showToastResAsync(this, R.string.phone_format_wrong);
				} else {
					// Code request: the query string carries the phone, the password field and
					// fixed client flags with actionType=sendVerifyCode. It goes through the same
					// encryption and URI as registration.
					pendingAction = ACTION_SMS_CODE;
					registerRequest = new AccountRequestSender(this);
					String params ="registerId="+phoneEdit.getText().toString()+
							"&registerPassword="+pwdEdit.getText().toString()+
							"&registerPasswordVerify="+pwdEdit.getText().toString()+
							"&imgCode=null&client=Android&appType=account&channel=appStore&version=2&actionType=sendVerifyCode";


					URI uri = null;
					try {
						uri = new URI(ApiUrls.registerWebapp + "SNMTUserRegister?storeId=10052&encryptMT="+ encryptParam("SNMTUserRegister",params));
					} catch (URISyntaxException e) {
						return;
					}

					registerRequest.sendRequest(this, uri, responseHandler);
				}
			}
		}else if(id == R.id.content_agree){
    		Intent intent = new Intent(this, StatementActivity.class);
            startActivity(intent);
		}
	}
    
	/**
	 * Returns the uppercase hex of the encrypted param. If any exception is thrown it returns an
	 * empty string, and encryptMT is then sent empty.
	 */
	private static String encryptParam(String password,String param){
		String result = "";
		try {
			result = PbeCipher.toHexString(PbeCipher.encrypt(param
					.getBytes(), password, PbeCipher.salt));
		} catch (Exception e) {
		}
		return result;
	}
	    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setTitleAndRightButton(R.string.register2, false);
		 loadingDialog = DialogUtils.createProgressDialog(this, R.string.loading);
		phoneEdit = (EditText) this.findViewById(R.id.edit_register_name);
		 pwdEdit = (EditText) this.findViewById(R.id.edit_pwd);
		 confirmPwdEdit = (EditText) this.findViewById(R.id.edit_confirm_pwd);
		 checkCodeEdit = (EditText)this.findViewById(R.id.edit_checkcode);
		 agreeCheckBox = (CheckBox)findViewById(R.id.chk_agree);
		 TextView statement = (TextView) findViewById(R.id.content_agree);
		 statement.setText(Html.fromHtml("<u>"+"注册协议"+"</u>"));
		 statement.setOnClickListener(this);
		getCodeButton = (Button) this.findViewById(R.id.btn_get_checkcode);
		getCodeButton.setOnClickListener(this);
		 registerButton = (Button) this.findViewById(R.id.btn_register);
		registerButton.setOnClickListener(this);
		context = this;
		countdownTimer = new ResendCodeTimer(this);
		codeSent = false;
	}

	private ResendCodeTimer countdownTimer;
	
	private static final int ACTION_SMS_CODE = 18;
	private static final int ACTION_REGISTER = 19;
	/**
	 * Defaults to the code request; each send overwrites it just before the request goes out, so a
	 * reply is read against the most recent send.
	 */
	private int pendingAction = ACTION_SMS_CODE;
	
	private boolean codeSent = false;//是否已成功获取验证码
	/**
	 * Created along with the field initializers, before onCreate runs, and passed to every
	 * sendRequest call.
	 */
	private Handler responseHandler = new RegisterHandler(this);

	@Override
	public final void onResult(JSONObject result) {
		// A null result is treated as a network failure and shown only as a toast.
		if (result == null) {
			Toast.makeText(getApplicationContext(), R.string.err_networks,Toast.LENGTH_SHORT).show();
		} else {
			Log.d("dbg.9.14","----2----------"+result);	
			String code;
			String msg = null;
			try {
				// Without an errorCode the reply is dropped with no message. The code is taken
				// with toString, so numeric and string codes both compare as text.
				code = result.get("errorCode").toString();
			} catch (JSONException e) {
				return;
			}

			try {
				msg = result.get("errorMessage").toString();
			} catch (JSONException e) {
			}
			// Any non-empty errorMessage wins: it is shown as it is, and neither the success
			// branch nor the code table below runs.
			if (!TextUtils.isEmpty(msg)) {
				Toast.makeText(this, msg,Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(code)) {
				//成功
				switch (pendingAction) {
				case ACTION_SMS_CODE:
					Log.d("dbg.9.14","----1----------");	
					//验证码已发送
					Toast.makeText(context, R.string.has_send_yanzheng,Toast.LENGTH_SHORT).show();
					getCodeButton.setEnabled(false);//验证码按钮不能点击
					
					countdownTimer.start();
					// Clears any earlier code so the user types the new one.
					checkCodeEdit.setText("");
					codeSent = true;
					break;
				case ACTION_REGISTER:
					Toast.makeText(context, R.string.regist_succ,Toast.LENGTH_SHORT).show();
					// Result code 0 with "username" and "pwd" extras is what
					// LogonActivity.onActivityResult looks for before logging in.
					setResult(0, new Intent().putExtra("username", getPhone()).putExtra("pwd", getPassword()));
					finish();
					codeSent = false;
					break;
				default:
					break;
				}
			} else if ("2200".equals(code)) {
				Toast.makeText(context, R.string.err_pwd_illegal,Toast.LENGTH_SHORT).show();
			} else if ("2080".equals(code)) {
				Toast.makeText(context, R.string.err_pwd_diff,Toast.LENGTH_SHORT).show();
			} else if ("2030".equals(code)) {
				Toast.makeText(context, R.string.err_email_exist,Toast.LENGTH_SHORT).show();
			} else if ("2031".equals(code)) {
				Toast.makeText(context, R.string.err_phone_exist,Toast.LENGTH_SHORT).show();
			} else if ("9050".equals(code)) {
				Toast.makeText(context, R.string.err_uid_logon,Toast.LENGTH_SHORT).show();
			} else if ("9010".equals(code)) {
				Toast.makeText(context, R.string.err_wrong_ver_code,Toast.LENGTH_SHORT).show();
			} else if ("1001".equals(code)) {
				Toast.makeText(context, R.string.err_phone_exist_bind,Toast.LENGTH_SHORT).show();
			}  else if ("1005".equals(code)) {
				Toast.makeText(context, R.string.err_phone_null_wrong,Toast.LENGTH_SHORT).show();
			}  else {
				Toast.makeText(context, R.string.err_others,Toast.LENGTH_SHORT).show();
			}
		}
	}
}
