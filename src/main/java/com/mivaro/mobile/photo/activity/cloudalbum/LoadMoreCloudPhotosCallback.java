/*
 * Connects the load-more helper to GetCloudPhotoActivity. Every onLoadMore runs a fresh
 * GetCloudPhotoTask, because one AsyncTask instance can only be executed once.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import com.mivaro.mobile.photo.utils.loadmore.LoadMoreCallback;

final class LoadMoreCloudPhotosCallback implements LoadMoreCallback {
    final GetCloudPhotoActivity activity;

    LoadMoreCloudPhotosCallback(GetCloudPhotoActivity getcloudphotoactivity) {
        activity = getcloudphotoactivity;
    }

    /**
     * Each load-more request starts a new task, which reads the page index when it runs.
     */
    @Override
    public final void onLoadMore() {
        (new GetCloudPhotoTask(activity)).execute(new Void[0]);
    }
}
