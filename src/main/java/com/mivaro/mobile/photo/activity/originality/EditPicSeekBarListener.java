/*
 * Drives the rotate and sharpen seek bars of the picture editor. On touch start it may snapshot
 * activity.bitmap into trackingBitmap. On release it either rotates that snapshot by the bar's
 * progress or starts a SharpenTask on it; both replace activity.bitmap and the shown image.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import com.mivaro.mobile.photo.R;
import com.mivaro.mobile.photo.utils.image.RotateUtil;

/**
 * 图片编辑旋转角度和锐化调整监听
 */
final class EditPicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    Bitmap trackingBitmap;
    final EditPicMainActivity activity;
    /**
     * Stays true until the first release that has a snapshot. While it is false, touches take no
     * new copy and later releases work from the same snapshot.
     */
    public boolean copyPending;

    private EditPicSeekBarListener(EditPicMainActivity editPicMainActivity) {
        this.activity = editPicMainActivity;
        this.copyPending = true;
    }

    EditPicSeekBarListener(EditPicMainActivity editPicMainActivity, byte marker) {
        this(editPicMainActivity);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        if (this.copyPending) {
            // The snapshot is a separate mutable ARGB_8888 copy of activity.bitmap.
            this.trackingBitmap = this.activity.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // With no snapshot there is nothing to edit, so copyPending is set and the next touch
        // takes one.
        if (this.trackingBitmap == null) {
            this.copyPending = true;
            return;
        }
        if (seekBar.getId() == R.id.rotate_seek_bar) {
            // Rotation is applied to the unchanged snapshot, so the result does not build on the
            // previous activity.bitmap.
            this.activity.bitmap = new RotateUtil().rotate(this.trackingBitmap, seekBar.getProgress());
            this.activity.picImage.setImageBitmap(this.activity.bitmap);
        } else if (seekBar.getId() == R.id.sharp_seek_bar) {
            new SharpenTask(this.activity, (byte) 0).execute(new Object[]{this.trackingBitmap, Integer.valueOf(seekBar.getProgress())});
        }
        this.copyPending = false;
    }
}
