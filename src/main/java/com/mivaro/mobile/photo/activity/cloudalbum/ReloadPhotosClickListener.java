/*
 * Click handler that passes every tap to PhotoListActivity.refreshData, so the list is loaded
 * again from the start of that method.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ReloadPhotosClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    ReloadPhotosClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any tap on the retry button reloads the list; the current mode is not checked.
        this.activity.refreshData();
    }
}
