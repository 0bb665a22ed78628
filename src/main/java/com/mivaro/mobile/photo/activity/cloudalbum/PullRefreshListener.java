/*
 * Pull-to-refresh callback for the photo list. Each pull starts a RefreshTask, which reaches the
 * activity through this listener.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import com.mivaro.mobile.photo.utils.view.RefreshListener;

final class PullRefreshListener implements RefreshListener {
    final PhotoListActivity activity;

    PullRefreshListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        new RefreshTask(this).execute(new Void[0]);
    }
}
