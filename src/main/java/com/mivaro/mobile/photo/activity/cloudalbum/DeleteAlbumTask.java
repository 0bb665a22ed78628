/*
 * Deletes one cloud album on the server and removes it from the grid on success. It uses the
 * activity's shared loadingDialog, showing it in onPreExecute and dismissing it on every outcome.
 * Success removes the album at selectedIndex from both the adapter and albums, and switches to the
 * no-content view when none remain. Failure toasts the server message, opening the logon screen
 * first for an expired session.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

final class DeleteAlbumTask extends AsyncTask {
    final CloudAlbumActivity activity;
    private String albumId;

    public DeleteAlbumTask(CloudAlbumActivity cloudalbumactivity, String albumId) {
        activity = cloudalbumactivity;
        this.albumId = albumId;
    }

    protected final Object doInBackground(Object params[]) {
        return activity.photosApp.getPhotoApi().deleteAlbum(activity.photosApp.getSessionToken(), albumId);
    }

    protected final void onPostExecute(Object object) {
        ApiResponse apiresponse = (ApiResponse)object;
        activity.loadingDialog.dismiss();
        if (apiresponse.getCode() == 0) {
            ToastUtil.showToastAsync(activity, "\u5220\u9664\u6210\u529F");
            // Removal is by index, so selectedIndex must still point at the deleted album when the
            // response arrives. The album also leaves the list that the photo screen gets to move into.
            activity.albums.remove(activity.albumAdapter.removeItem(activity.selectedIndex));
            // removeItem's return value was passed to albums.remove, so the same object leaves
            // both collections before the grid is refreshed.
            activity.albumAdapter.notifyDataSetChanged();
            // Deleting the last album gives the same no-content view as an empty list in
            // AlbumListTask.
            if(activity.albumAdapter.getCount() == 0)
            {
                activity.hideAlbumGrid();
                activity.loadingViewHelper.setCreateAlbumText();
                activity.loadingViewHelper.showNoContent();
            }
            return;
        } else {
            // An expired session (code 1 with this key) opens the logon screen, and the toast
            // still follows.
            if (apiresponse.getCode() == 1 && "pan_interceptor_0000_e".equals(apiresponse.getMessageKey())) {
                Intent intent = new Intent(activity, LogonActivity.class);
                activity.startActivity(intent);
            }
            ToastUtil.showToastAsync(activity, apiresponse.getMessage());
            return;
        }
    }

    protected final void onPreExecute() {
        activity.loadingDialog.show();
    }
}
