/*
 * Save button of the description editor. Empty input gets a toast asking for a description;
 * otherwise a SaveDescTask sends the text.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.photo.utils.ToastUtil;

/**
 * 照片描述保存按钮点击事件监听器
 */
final class PicDescSaveClickListener implements View.OnClickListener {
    final ModifyPicDescActivity activity;

    PicDescSaveClickListener(ModifyPicDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // TextUtils.isEmpty treats both null and "" as empty; text of only spaces passes.
        if (TextUtils.isEmpty(ModifyPicDescActivity.getInputDesc(this.activity))) {
            ToastUtil.showToastAsync(this.activity, "请编辑照片描述");
        } else {
            new SaveDescTask(this.activity).execute(new Void[0]);
        }
    }
}
