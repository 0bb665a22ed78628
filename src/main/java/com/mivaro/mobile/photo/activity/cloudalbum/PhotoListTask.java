/*
 * Loads one page of an album's photos for PhotoListActivity, with the mode picked by
 * activity.refreshing. In a refresh, onPreExecute shows the loading view. The total count then
 * picks the empty view or the list view, and any failure shows the error view. A plain page load
 * reports failures through a toast and the scroll listener's retry instead. Both modes take the
 * page size and index from scrollListener and append parsed photos to cloudAdapter.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.content.Intent;
import android.os.AsyncTask;

import com.mivaro.mobile.photo.activity.user.LogonActivity;
import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PhotoListTask extends AsyncTask {
    /**
     * A fresh list per task holds only this page's photos.
     */
    private List photos = new ArrayList();
    final PhotoListActivity activity;

    public PhotoListTask(PhotoListActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object params[]) {
        return activity.photosApp.getPhotoApi().listPhotos(activity.albumId, activity.sessionToken, activity.scrollListener.getPageSize(), activity.scrollListener.getPageIndex());
    }

    protected final void onPostExecute(Object object) {
        ApiResponse apiresponse = (ApiResponse)object;
        if (apiresponse.getCode() == 0) {
            JSONObject jsonobject = apiresponse.getData();
            try {
                // refreshing is read again after the request, so it decides the result path as
                // well as the loading view. For example, a count of 0 shows the empty view and 37
                // shows the list view.
                if (activity.refreshing) {
                    int totalCount = jsonobject.getInt("count");
                    PhotoListActivity.setPhotoCount(activity, totalCount);
                    PhotoListActivity.markRefreshDone(activity);
                    if (totalCount == 0) {
                        PhotoListActivity.showEmptyView(activity);
                    } else {
                        PhotoListActivity.showListView(activity);
                    }
                }

                JSONArray jsonarray = jsonobject.getJSONArray("files");
                int length = jsonarray.length();
                // An empty "files" array skips onPageLoaded entirely, whereas GetCloudPhotoTask
                // reports 0.
                if(length > 0)
                {
                    for(int i = 0; i < length; i++)
                    {
                        PhotoInfo photoinfo = new PhotoInfo(jsonarray.getJSONObject(i));
                        photos.add(photoinfo);
                    }

                    activity.scrollListener.onPageLoaded(photos.size());
                    activity.cloudAdapter.addAll(photos);
                    activity.cloudAdapter.notifyDataSetChanged();
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
                // A parse error during a refresh shows the error view; during paging it offers a
                // retry.
                if (activity.refreshing)
                    PhotoListActivity.showErrorView(activity);
                else
                    activity.scrollListener.showRetry();
            }
        } else if (activity.refreshing) {
            // Only in a refresh does an expired session (code 1 with this key) open the logon
            // screen; in paging it just toasts and offers a retry.
            PhotoListActivity.showErrorView(activity);
            if (apiresponse.getCode() == 1 && "pan_interceptor_0000_e".equals(apiresponse.getMessageKey())) {
                Intent intent = new Intent(activity, LogonActivity.class);
                activity.startActivity(intent);
            }
        } else {
            ToastUtil.showToastAsync(activity, apiresponse.getMessage());
            activity.scrollListener.showRetry();
        }
    }

    protected final void onPreExecute() {
        // Page loads after a refresh show no loading view here.
        if(activity.refreshing)
            PhotoListActivity.showLoadingView(activity);
    }
}
