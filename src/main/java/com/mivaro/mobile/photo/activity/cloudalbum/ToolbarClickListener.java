package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ToolbarClickListener implements View.OnClickListener {
    final PhotoListActivity activity;

    ToolbarClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any toolbar tap reloads the list; the current mode is not checked.
        this.activity.refreshData();
    }
}
