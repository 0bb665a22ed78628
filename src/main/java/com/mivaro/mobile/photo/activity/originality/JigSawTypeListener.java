/*
 * Toggles the jigsaw screen between template and free layout. Template mode shows the template
 * gallery and template view and labels the button for adding a frame; the other mode shows only
 * the free view and labels the button for adding a background.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.view.View;
import android.widget.RadioGroup;

import com.mivaro.mobile.photo.R;

/**
 * 拼图模式切换监听
 */
final class JigSawTypeListener implements RadioGroup.OnCheckedChangeListener {
    final JigSawActivity activity;

    JigSawTypeListener(JigSawActivity jigSawActivity) {
        this.activity = jigSawActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.template_jigsaw_btn) {
            this.activity.templateGallery.setVisibility(View.VISIBLE);
            this.activity.jigSawView.setVisibility(View.VISIBLE);
            this.activity.freeJigSawView.setVisibility(View.GONE);
            this.activity.addBgButton.setText(R.string.add_frame_text);
            return;
        }
        // Any checked id other than template_jigsaw_btn selects the free layout.
        this.activity.templateGallery.setVisibility(View.GONE);
        this.activity.jigSawView.setVisibility(View.GONE);
        this.activity.freeJigSawView.setVisibility(View.VISIBLE);
        this.activity.addBgButton.setText(R.string.add_bg_text);
    }
}
