/*
 * Applies a gallery pick to the decoration editor. Position 0 clears the overlay; any other
 * position loads a PNG asset from a folder named after the current mode and hands it to the bubble
 * view or the decoration view.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;

import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.view.OnGalleryItemSelectedListener;

/**
 * 贴图选择监听
 */
final class DecorationItemSelectListener implements OnGalleryItemSelectedListener {
    final DecorationActivity activity;

    DecorationItemSelectListener(DecorationActivity decorationActivity) {
        this.activity = decorationActivity;
    }

    @Override
    public final void onItemSelected(int position) {
        Bitmap decorationBitmap = null;
        // Position 0 is the empty entry: both views go back to the plain activity bitmap and the
        // bubble image is cleared.
        if (position == 0) {
            this.activity.decorationView.setBackBitmap(this.activity.bitmap);
            this.activity.bubbleView.setBackBitmap(this.activity.bitmap);
            this.activity.bubbleView.setBubbleImage(null);
            return;
        }
        String selectPath;
        if (this.activity.mode.equals("bubble")) {
            // Gallery positions are one ahead of asset names, so position 3 in bubble mode loads
            // "bubble/2.png".
            selectPath = this.activity.mode + "/" + (position - 1) + ".png";
            decorationBitmap = BitmapUtils.decodeAsset(this.activity, selectPath);
            this.activity.bubbleView.setBubbleImage(decorationBitmap);
            return;
        }
        // Any mode other than "bubble" lands here; with mode "decoration", position 1 loads
        // "decoration/0.png".
        selectPath = this.activity.mode + "/" + (position - 1) + ".png";
        decorationBitmap = BitmapUtils.decodeAsset(this.activity, selectPath);
        this.activity.decorationView.setDecorationBitmap(decorationBitmap);
    }
}
