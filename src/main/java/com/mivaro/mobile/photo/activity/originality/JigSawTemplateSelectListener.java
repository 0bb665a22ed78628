/*
 * Applies the template picked in the gallery. It decodes the template drawable, parses it into
 * piece rectangles and gives those slots to the jigsaw view; if parsing fails, it shows a toast
 * and closes the screen.
 */
package com.mivaro.mobile.photo.activity.originality;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivaro.mobile.photo.utils.ToastUtil;
import com.mivaro.mobile.photo.utils.view.OnGalleryItemSelectedListener;

/**
 * 模板拼图选择监听
 */
final class JigSawTemplateSelectListener implements OnGalleryItemSelectedListener {
    final JigSawActivity activity;

    JigSawTemplateSelectListener(JigSawActivity jigSawActivity) {
        this.activity = jigSawActivity;
    }

    @Override
    public final void onItemSelected(int position) {
        // templateList is indexed by the picture count minus two, so three pictures use entry 1.
        // That entry's int array holds the resource ids, and the gallery position selects one of
        // them.
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(),
                ((int[]) this.activity.templateList.get(this.activity.picCount - 2))[position]);
        // For two pictures, positions 4 and 5 are parsed with the true flag. They differ only in
        // the third setSlots argument.
        boolean unbalance = this.activity.picCount == 2 && (position == 4 || position == 5);
        // The result is kept on the activity as pieceRects, and null means the parse failed.
        this.activity.pieceRects = JigSawActivity.parseTemplateRects(this.activity, bitmap, unbalance);
        if (this.activity.pieceRects == null) {
            ToastUtil.showToastAsync(this.activity, "拼图模板数据解析失败");
            this.activity.finish();
            return;
        }
        // The third argument is true only for two pictures at position 4.
        this.activity.jigSawView.setSlots(this.activity.pieceRects, unbalance, unbalance && position == 4);
    }
}
