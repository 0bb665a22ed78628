/*
 * Waits one second off the main thread, then on the main thread reloads the list data, redraws the
 * list view and ends its refresh state.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.os.AsyncTask;

/**
 * 照片列表下拉刷新任务
 */
final class RefreshTask extends AsyncTask<Void, Void, Void> {
    final PullRefreshListener listener;

    RefreshTask(PullRefreshListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        try {
            // The pause is the only background work; the reload itself runs in onPostExecute on
            // the main thread.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // An interrupted sleep is printed and ignored, so the refresh still completes.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        this.listener.activity.refreshData();
        this.listener.activity.photoListView.invalidate();
        // The refresh indicator is ended after the reload request, whether or not new data has
        // arrived yet.
        this.listener.activity.photoListView.refreshComplete();
    }
}
