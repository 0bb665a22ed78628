/*
 * Share action in the manage dialog. It dismisses the dialog and reads the cover URL of the album
 * at selectedIndex. With a cover, it downloads a resized cover through ShareBitmapTask and shares
 * it with a fixed message. With no cover, it shares the same message with a null image.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.text.TextUtils;
import android.view.View;

import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.utils.CommonUtils;

final class ShareAlbumClickListener implements android.view.View.OnClickListener {
    final CloudAlbumActivity activity;

    ShareAlbumClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final void onClick(View view) {
        activity.manageDialog.dismiss();
        // selectedIndex must still match the long-pressed album when this runs.
        String coverUrl = ((AlbumInfo)activity.albumAdapter.getItem(activity.selectedIndex)).getCover();
        // The array order must match ShareBitmapTask: index 0 is the image URL after
        // replaceImageSize with 1, and index 1 is the message.
        if(!TextUtils.isEmpty(coverUrl))
            (new ShareBitmapTask(activity)).execute(new String[] {
                    CommonUtils.replaceImageSize(1, coverUrl), "\u6211\u6B63\u5728\u4F7F\u7528\u82CF\u5B81\u4E91\u76F8\u518C\uFF0C\u8D76\u5FEB\u6765\u4F53\u9A8C\u4E0B\u5427\uFF01"
            });
        else
            CommonUtils.shareImage(activity, "\u6211\u6B63\u5728\u4F7F\u7528\u82CF\u5B81\u4E91\u76F8\u518C\uFF0C\u8D76\u5FEB\u6765\u4F53\u9A8C\u4E0B\u5427\uFF01", null);
    }
}
