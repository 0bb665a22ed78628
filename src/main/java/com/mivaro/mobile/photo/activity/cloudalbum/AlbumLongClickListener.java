/*
 * Handles a long press on an album cell. An album with privacy 3 is refused with a fixed toast.
 * Any other album's position is stored in selectedIndex, and the manage dialog opens; it is
 * created on first use.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;
import android.widget.AdapterView;

import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class AlbumLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final CloudAlbumActivity activity;

    AlbumLongClickListener(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
        // Both branches return true, consuming the long press so it is not also handled as a plain
        // click.
        if(((AlbumInfo)activity.albumAdapter.getItem(position)).getPrivacy() == 3)
        {
            ToastUtil.showToastAsync(activity, "\u7cfb\u7edf\u76f8\u518c\u4e0d\u53ef\u7f16\u8f91");
            return true;
        }
        // selectedIndex is stored before the dialog opens because the manage, share and delete
        // handlers later read the album at this position.
        activity.selectedIndex = position;
        if(activity.manageDialog == null)
            activity.createManageDialog();
        activity.manageDialog.show();
        return true;
    }
}
