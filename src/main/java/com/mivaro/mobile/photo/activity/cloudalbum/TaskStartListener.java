/*
 * Load-more callback for the photo list; each call starts a new PhotoListTask on the activity.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import com.mivaro.mobile.photo.utils.loadmore.LoadMoreCallback;

final class TaskStartListener implements LoadMoreCallback {
    final PhotoListActivity activity;

    TaskStartListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // A new task is needed on each call, because an AsyncTask instance can run only once.
        new PhotoListTask(this.activity).execute(new Void[0]);
    }
}
