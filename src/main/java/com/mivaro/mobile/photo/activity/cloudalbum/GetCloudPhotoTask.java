/*
 * Fetches one page of an album's photos for GetCloudPhotoActivity and appends it to photoAdapter.
 * doInBackground reads the page size and index from the activity's scrollListener. onPostExecute
 * reports the page to that listener through onPageLoaded, or calls showRetry on a parse failure or
 * error code. While countPending is set, it also passes the total count to the activity and calls
 * markCountRead.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.os.AsyncTask;

import com.mivaro.mobile.photo.model.ApiResponse;
import com.mivaro.mobile.photo.model.PhotoInfo;
import com.mivaro.mobile.photo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GetCloudPhotoTask extends AsyncTask {
    final GetCloudPhotoActivity activity;
    /**
     * A fresh list per task holds only this page, so addAll never re-adds earlier pages.
     */
    private List photos;

    public GetCloudPhotoTask(GetCloudPhotoActivity getcloudphotoactivity) {
        photos = new ArrayList();
        activity = getcloudphotoactivity;
    }

    protected final Object doInBackground(Object params[]) {
        return activity.photosApp.getPhotoApi().listPhotos(activity.albumId, activity.photosApp.getSessionToken(), activity.scrollListener.getPageSize(), activity.scrollListener.getPageIndex());
    }

    protected final void onPostExecute(Object obj) {
        ApiResponse apiresponse = (ApiResponse)obj;
        if(apiresponse.getCode() == 0)
        {
            JSONObject data = apiresponse.getData();
            try
            {
                // The total count is read only while countPending is set.
                if(activity.countPending)
                {
                    // A missing "count" throws JSONException here, which skips the files as well
                    // and leads to the retry path.
                    int count = data.getInt("count");
                    activity.updatePhotoCount(count);
                    activity.markCountRead();
                }
                JSONArray jsonarray = data.getJSONArray("files");
                int length = jsonarray.length();
                for(int i = 0; i < length; i++)
                {
                    PhotoInfo photoinfo = new PhotoInfo(jsonarray.getJSONObject(i));
                    photos.add(photoinfo);
                }

                // The listener gets this page's size, for example 20 for twenty photos; an empty
                // page reports 0.
                activity.scrollListener.onPageLoaded(photos.size());
                activity.photoAdapter.addAll(photos);
                activity.photoAdapter.notifyDataSetChanged();
            }
            catch(JSONException jsonexception)
            {
                // On a parse failure nothing is added and the scroll listener offers a retry.
                jsonexception.printStackTrace();
                activity.scrollListener.showRetry();
            }
        } else
        {
            // Any non-zero code toasts and offers a retry; unlike PhotoListTask there is no logon
            // redirect.
            ToastUtil.showToastAsync(activity, apiresponse.getMessage());
            activity.scrollListener.showRetry();
        }
    }

    /**
     * No loading view is shown for a page fetch.
     */
    protected final void onPreExecute() {
    }
}
