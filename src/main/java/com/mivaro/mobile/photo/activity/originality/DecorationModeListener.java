/*
 * Switches the decoration editor between text bubbles and stickers. Each switch swaps the
 * gallery's frame ids, shows one of the two views and hides the other, and records the mode string
 * that DecorationItemSelectListener uses as an asset folder. It also flattens the view being left
 * into activity.bitmap, which becomes the background of the view being shown, so work done in one
 * mode carries into the other.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.view.View;
import android.widget.RadioGroup;

import com.mivaro.mobile.photo.R;

/**
 * 贴图编辑类型切换监听
 */
final class DecorationModeListener implements RadioGroup.OnCheckedChangeListener {
    final DecorationActivity activity;

    DecorationModeListener(DecorationActivity decorationActivity) {
        this.activity = decorationActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.add_text_btn) {
            this.activity.galleryAdapter.setFrameIds(this.activity.bubbleRes);
            this.activity.galleryAdapter.notifyDataSetChanged();
            this.activity.bubbleView.setVisibility(View.VISIBLE);
            this.activity.decorationView.setVisibility(View.GONE);
            this.activity.mode = "bubble";
            this.activity.decorationGallery.resetSelection();
            // The decoration view is rendered before the switch so its stickers are kept. The
            // bubble image is then cleared so no old bubble sits on top.
            this.activity.bitmap = this.activity.decorationView.render();
            this.activity.bubbleView.setBubbleImage(null);
            this.activity.bubbleView.setBackBitmap(this.activity.bitmap);
        } else {
            this.activity.galleryAdapter.setFrameIds(this.activity.decorationRes);
            this.activity.galleryAdapter.notifyDataSetChanged();
            this.activity.bubbleView.setVisibility(View.GONE);
            this.activity.decorationView.setVisibility(View.VISIBLE);
            this.activity.mode = "decoration";
            this.activity.decorationGallery.resetSelection();
            // The bubble view is flattened the same way, so its text becomes part of the sticker
            // view's background.
            this.activity.bitmap = this.activity.bubbleView.render();
            this.activity.decorationView.setBackBitmap(this.activity.bitmap);
        }
    }
}
