/*
 * Confirm handler of the create-album dialog. It trims the typed name and rejects an empty one
 * with a toast. It starts CreateAlbumTask only when isAlbumNameTaken returns false.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.mivaro.mobile.photo.utils.ToastUtil;

final class CreateAlbumConfirmListener implements DialogInterface.OnClickListener {
    final CloudAlbumActivity activity;
    private final EditText nameInput;

    CreateAlbumConfirmListener(CloudAlbumActivity cloudalbumactivity, EditText edittext) {
        activity = cloudalbumactivity;
        nameInput = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int which) {
        // Trimming first means input such as "   " counts as empty.
        String albumName = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(albumName)) {
            ToastUtil.showToastAsync(activity, "\u8BF7\u8F93\u5165\u76F8\u518C\u540D");
            return;
        } else {
            // When the name is taken, no task starts and the dialog is not dismissed here.
            if (!activity.isAlbumNameTaken(albumName)) {
                (new CreateAlbumTask(activity, albumName)).execute(new Void[0]);
                // The dialog is dismissed only after the task has been started.
                activity.createDialog.dismiss();
                return;
            }
        }
    }
}
