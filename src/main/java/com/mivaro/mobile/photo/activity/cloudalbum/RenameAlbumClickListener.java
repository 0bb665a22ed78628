/*
 * Confirm handler of the rename dialog for one album. It trims the typed name and toasts on an
 * empty one. When isAlbumNameTaken returns false, it starts AlbumRenameTask with the album's id
 * and closes renameDialog.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class RenameAlbumClickListener implements DialogInterface.OnClickListener {
    final CloudAlbumActivity activity;
    /**
     * The album is fixed when the listener is built, so the rename targets it even if
     * selectedIndex changes afterwards.
     */
    private final AlbumInfo album;
    private final EditText nameInput;

    RenameAlbumClickListener(CloudAlbumActivity cloudalbumactivity, EditText edittext, AlbumInfo albuminfo) {
        activity = cloudalbumactivity;
        nameInput = edittext;
        album = albuminfo;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        String newName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(newName)) {
            ToastUtil.showToastAsync(activity, "\u8bf7\u8f93\u5165\u76f8\u518c\u540d");
            return;
        } else {
            // When the name is taken, no task starts and the dialog stays open.
            if (!activity.isAlbumNameTaken(newName)) {
                new AlbumRenameTask(activity, album.getAlbumId(), newName).execute(new Void[0]);
                activity.renameDialog.dismiss();
                return;
            }
        }
    }
}
