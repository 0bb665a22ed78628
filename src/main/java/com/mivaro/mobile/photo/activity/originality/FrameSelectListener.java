/*
 * Previews a plain frame. The position becomes an asset path, the overlay is drawn on a fresh copy
 * of the shared original, and the result becomes activity.bitmap and the preview.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;

import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.OverlayUtil;
import com.mivaro.mobile.photo.utils.view.OnGalleryItemSelectedListener;

final class FrameSelectListener implements OnGalleryItemSelectedListener {
    final FrameAddActivity activity;

    FrameSelectListener(FrameAddActivity frameAddActivity) {
        this.activity = frameAddActivity;
    }

    @Override
    public final void onItemSelected(int position) {
        // frameDir is set by FrameTypeListener; with "frame", position 0 gives "frame/0.png".
        this.activity.framePath = this.activity.frameDir + "/" + position + ".png";
        // Starting from the original means only the newly chosen frame shows.
        this.activity.bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.activity.bitmap = OverlayUtil.applyOverlay(this.activity, this.activity.bitmap, this.activity.framePath);
        this.activity.previewImage.setImageBitmap(this.activity.bitmap);
    }
}
