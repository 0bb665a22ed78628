/*
 * Previews a colour frame. The position selects "<frameDir>/<position>.png", that overlay is drawn
 * on a fresh copy of the shared original bitmap, and the result replaces activity.bitmap and the
 * preview.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;

import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.OverlayUtil;
import com.mivaro.mobile.photo.utils.view.OnGalleryItemSelectedListener;

final class FrameColorSelectListener implements OnGalleryItemSelectedListener {
    final FrameAddActivity activity;

    FrameColorSelectListener(FrameAddActivity frameAddActivity) {
        this.activity = frameAddActivity;
    }

    @Override
    public final void onItemSelected(int position) {
        // There is no offset here: with frameDir "frame_color", position 2 gives
        // "frame_color/2.png".
        this.activity.framePath = this.activity.frameDir + "/" + position + ".png";
        // Copying from the shared original each time keeps frames from piling up as the user
        // switches between them.
        this.activity.bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.activity.bitmap = OverlayUtil.applyOverlay(this.activity,
                this.activity.bitmap, this.activity.framePath);
        this.activity.previewImage.setImageBitmap(this.activity.bitmap);
    }
}
