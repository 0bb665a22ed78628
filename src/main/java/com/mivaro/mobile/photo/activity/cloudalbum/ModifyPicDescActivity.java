/*
 * Screen for editing one picture's description. onCreate reads the "picId" extra, prepares a
 * loading dialog and passes this activity to the save button's PicDescSaveClickListener.
 * getInputDesc supplies the trimmed text from the edit box.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaro.mobile.photo.BaseActivity;
import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.dialog.DialogUtils;
import com.mivaro.mobile.photo.utils.dialog.LoadingDialog;

/**
 * 修改图片描述界面
 */
public class ModifyPicDescActivity extends BaseActivity {

    
    EditText descEdit;
    
    String picId;

    LoadingDialog loadingDialog;
    
    // 输入的图片描述（去掉首尾空白）
    static String getInputDesc(ModifyPicDescActivity activity) {
        return activity.descEdit.getText().toString().trim();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pic_desc);
        
        picId = getIntent().getStringExtra("picId");
        
        loadingDialog = DialogUtils.createProgressDialog(this,R.string.modify_loading);
        descEdit = (EditText) findViewById(R.id.edit_pic_desc);
        TextView saveButton = (TextView) findViewById(R.id.btn_modify_desc);
        saveButton.setOnClickListener(new PicDescSaveClickListener(this));
    }
}
