/*
 * Applies a preset crop ratio: the tapped entry of scaleList gives the width and height passed to
 * the crop view, and the ratio popup then closes.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.view.View;
import android.widget.AdapterView;

/**
 * 裁剪预设比例点击监听
 */
final class EditPicItemClickListener implements AdapterView.OnItemClickListener {
    final EditPicMainActivity activity;

    EditPicItemClickListener(EditPicMainActivity editPicMainActivity) {
        this.activity = editPicMainActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.cutView.setRatio(this.activity.scaleList.get(position).width, this.activity.scaleList.get(position).height);
        this.activity.scalePopup.dismiss();
    }
}
