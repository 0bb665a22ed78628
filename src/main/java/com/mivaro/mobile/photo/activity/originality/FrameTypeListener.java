/*
 * Switches between plain frames and colour frames. Each branch shows one gallery and hides the
 * other, sets frameDir to "frame" or "frame_color", builds the path from that gallery's current
 * selection, and redraws the preview from a fresh copy of the shared original with that overlay.
 * frameDir is the shared state that the two frame select listeners read later when the user picks
 * within a gallery.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.RadioGroup;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.OverlayUtil;

final class FrameTypeListener implements RadioGroup.OnCheckedChangeListener {
    final FrameAddActivity activity;

    FrameTypeListener(FrameAddActivity frameAddActivity) {
        this.activity = frameAddActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than simple_frame_btn is treated as the colour frame choice.
        if (checkedId == R.id.simple_frame_btn) {
            this.activity.simpleFrameGallery.setVisibility(View.VISIBLE);
            this.activity.colorFrameGallery.setVisibility(View.GONE);
            this.activity.frameDir = "frame";
            // Reusing the gallery's own selection shows the frame last picked there; selection 3
            // gives "frame/3.png".
            this.activity.framePath = this.activity.frameDir + "/" + this.activity.simpleFrameGallery.getSelectedPosition() + ".png";
            this.activity.bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
            this.activity.bitmap = OverlayUtil.applyOverlay(this.activity, this.activity.bitmap, this.activity.framePath);
            this.activity.previewImage.setImageBitmap(this.activity.bitmap);
            return;
        }
        this.activity.simpleFrameGallery.setVisibility(View.GONE);
        this.activity.colorFrameGallery.setVisibility(View.VISIBLE);
        this.activity.frameDir = "frame_color";
        // For example, the colour gallery at position 1 gives "frame_color/1.png".
        this.activity.framePath = this.activity.frameDir + "/" + this.activity.colorFrameGallery.getSelectedPosition() + ".png";
        this.activity.bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.activity.bitmap = OverlayUtil.applyOverlay(this.activity, this.activity.bitmap, this.activity.framePath);
        this.activity.previewImage.setImageBitmap(this.activity.bitmap);
    }
}
