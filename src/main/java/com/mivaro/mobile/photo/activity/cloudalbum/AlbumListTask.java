/*
 * Loads the cloud album list off the main thread and rebuilds the album grid from it. The
 * constructor empties the activity's album list and adapter straight away. onPreExecute hides the
 * grid, shows the loading view and sets isLoading. doInBackground calls listAlbums with the
 * session token. onPostExecute then fills the screen or resets it according to the response code.
 * All state lives on the activity (albums, albumAdapter, albumGrid, loadingViewHelper,
 * lastLoginCount, isLoading), so each new task starts from that shared state.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.AlbumInfo;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AlbumListTask extends AsyncTask {
    final CloudAlbumActivity activity;

    /**
     * Clearing happens when the task is built, before execute is called. Without it, each reload
     * would append a second copy of every album already in albums and the adapter.
     */
    public AlbumListTask(CloudAlbumActivity cloudalbumactivity) {
        activity = cloudalbumactivity;
        activity.albums.clear();
        activity.albumAdapter.clear();
    }

    protected final Object doInBackground(Object params[]) {
        return activity.photosApp.getPhotoApi().listAlbums(activity.photosApp.getSessionToken());
    }

    protected final void onPostExecute(Object obj) {
        ApiResponse apiresponse = (ApiResponse)obj;
        // The loading layer is hidden and the refresh flag cleared whatever the outcome.
        activity.loadingViewHelper.hideLoading();
        activity.disableRefresh();
        // Only code 0 counts as success; every other code ends on the offline view with the server
        // message.
        if(apiresponse.getCode() == 0)
        {
            JSONObject jsonobject = apiresponse.getData();
            try
            {
                JSONArray jsonarray = jsonobject.getJSONArray("files");
                int length = jsonarray.length();
                // A successful response with an empty "files" array shows the no-content view with
                // the create-album text instead of an empty grid.
                if(length != 0)
                {
                    for(int i = 0; i < length; i++)
                    {
                        // An album is kept unless its privacy is 3 and its count is 0. For
                        // example, privacy 3 with 5 photos is kept, while privacy 3 with 0 photos
                        // is dropped.
                        AlbumInfo albuminfo = new AlbumInfo(jsonarray.getJSONObject(i));
                        // Skip system albums that contain no photos
                        if(albuminfo.getPrivacy() != 3 || albuminfo.getPhotoCount() != 0)
                            activity.albums.add(albuminfo);
                    }

                    // The adapter is filled from albums after filtering, so both hold the same
                    // albums in the same order; later code indexes the adapter with selectedIndex.
                    activity.albumAdapter.addAll(activity.albums);
                    activity.albumGrid.setAdapter(activity.albumAdapter);
                    activity.albumAdapter.notifyDataSetChanged();
                    activity.showAlbumGrid();
                    // The login count is recorded and the upload-pending flag is cleared only
                    // after a non-empty successful load.
                    activity.lastLoginCount = activity.photosApp.getLoginCount();
                    activity.photosApp.setUploadPending(false);
                } else
                {
                    activity.hideAlbumGrid();
                    activity.loadingViewHelper.setCreateAlbumText();
                    activity.loadingViewHelper.showNoContent();
                }
            }
            catch(JSONException jsonexception)
            {
                // On a parse failure the grid stays hidden from onPreExecute and the error view shows.
                jsonexception.printStackTrace();
                activity.loadingViewHelper.showOffline();
            }
        } else
        {
            // Code 1 with this message key opens the logon screen. The grid is still hidden, the
            // offline view shown and the message toasted afterwards.
            if(apiresponse.getCode() == 1 && "pan_interceptor_0000_e".equals(apiresponse.getMessageKey()))
            {
                Intent intent = new Intent(activity, LogonActivity.class);
                activity.startActivity(intent);
            }
            activity.hideAlbumGrid();
            activity.loadingViewHelper.showOffline();
            ToastUtil.showToastAsync(activity, apiresponse.getMessage());
        }
        // This sits after both branches and the catch, so isLoading is reset on success, on a
        // parse failure and on an error code.
        activity.isLoading = false;
    }

    protected final void onPreExecute() {
        activity.hideAlbumGrid();
        activity.loadingViewHelper.showLoading();
        activity.isLoading = true;
    }
}
