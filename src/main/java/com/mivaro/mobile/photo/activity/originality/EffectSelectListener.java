/*
 * Previews the effect picked in the gallery. Each pick starts from a fresh copy of the shared
 * original bitmap, so effects do not stack. It then either runs the entry's filter in an
 * EffectApplyTask or shows the copy unchanged.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;

import com.mivaro.mobile.photo.utils.BitmapUtils;
import com.mivaro.mobile.photo.utils.image.PixelBuffer;
import com.mivaro.mobile.photo.utils.filter.ImageFilter;
import com.mivaro.mobile.photo.utils.view.OnGalleryItemSelectedListener;

import java.util.Map;

/**
 * 特效选择监听
 */
final class EffectSelectListener implements OnGalleryItemSelectedListener {
    final EffectHandleActivity activity;

    EffectSelectListener(EffectHandleActivity effectHandleActivity) {
        this.activity = effectHandleActivity;
    }

    @Override
    public final void onItemSelected(int position) {
        // The shared bitmap is the one ModifyPicImageLoadTask stores after loading.
        this.activity.bitmap = BitmapUtils.getInstance().getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        ImageFilter filter = (ImageFilter) ((Map) this.activity.effectItems.get(position)).get(this.activity.filterKey);
        // An entry with no filter under filterKey shows the unfiltered copy at once, with no
        // background task.
        if (filter != null) {
            new EffectApplyTask(this.activity, (byte) 0).execute(new Object[]{new PixelBuffer(this.activity.bitmap), filter});
        } else {
            this.activity.previewImage.setImageBitmap(this.activity.bitmap);
        }
    }
}
