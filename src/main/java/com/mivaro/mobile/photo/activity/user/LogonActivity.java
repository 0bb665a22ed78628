/*
 * Login screen: it fills in the saved account name, checks that both fields are filled, hides the
 * keyboard and starts LoginTask, which closes this activity on success. The register link starts
 * RegisterActivity for a result with request code 0. When that screen returns result code 0 with a
 * new phone and password, they are written into the fields and logged in straight away. The
 * forgot-password button opens PasswordResetActivity without waiting for a result.
 */
package com.mivaro.mobile.photo.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.CommonUtils;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

public class LogonActivity extends BaseActivity implements View.OnClickListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView registerLink;

    /**
     * Package-private so LoginTask can show it before the network call and dismiss it afterwards.
     */
    LoadingDialog loadingDialog;

    /**
     * LoginTask reads this after a successful login to save the account, so the field must still
     * hold the name that was submitted.
     */
    final String getUsername() {
        return usernameEdit.getText().toString();
    }

    final String getPassword() {
        return passwordEdit.getText().toString();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// RegisterActivity returns 0 on success, and this equals Activity.RESULT_CANCELED. A back
    	// press also gives that code, but with null data, so the null check tells the two apart.
    	if(requestCode == 0 && resultCode == 0) {
    		if(data != null) {
        		String username = data.getStringExtra("username");
        		String pwd = data.getStringExtra("pwd");
        		usernameEdit.setText(username);
        		passwordEdit.setText(pwd);
        		new LoginTask(this, username, pwd).execute();
        	}
    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_regist:
        	startActivityForResult(new Intent(this, RegisterActivity.class),0);
            break;
        case R.id.btn_forget_pwd:
            startActivity(new Intent(this, PasswordResetActivity.class));
            break;
        case R.id.btn_login:
            String username = getUsername();
            // The name is checked before the password, so only the first empty field shakes and no
            // request is sent.
            if (TextUtils.isEmpty(username)) {
            	CommonUtils.shakeView(getBaseContext(), usernameEdit);
                return;
            }
            
            String password = getPassword();
            if (TextUtils.isEmpty(password)) {
            	CommonUtils.shakeView(getBaseContext(), passwordEdit);
                return;
            } 
            
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the soft keyboard, using the login button's window token, before the request
            // starts.
            manager.hideSoftInputFromWindow(loginButton.getWindowToken(), 0);
            
            new LoginTask(this, username, password).execute();
            break;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logon);
        setTitleAndRightButton(R.string.login, false);
        
        loadingDialog = DialogUtils.createProgressDialog(this, R.string.login_loading);
        
        usernameEdit = (EditText) this.findViewById(R.id.edi_login_name);
        String savedUsername  = photosApp.getSavedUsername();
        usernameEdit.setText(savedUsername);
        passwordEdit = (EditText)this.findViewById(R.id.edi_login_pwd);
        
        loginButton = (Button) this.findViewById(R.id.btn_login);
		registerLink = (TextView)this.findViewById(R.id.btn_regist); 
		registerLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		loginButton.setOnClickListener(this );
		registerLink.setOnClickListener(this );
		findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
	}
}
