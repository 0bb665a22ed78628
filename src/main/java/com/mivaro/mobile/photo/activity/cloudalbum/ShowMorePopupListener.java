/*
 * Click handler that opens PhotoListActivity's morePopup anchored below the tapped view. The popup
 * is built on demand through the static createMorePopup.
 */
package com.mivaro.mobile.photo.activity.cloudalbum;

import android.view.View;

final class ShowMorePopupListener implements View.OnClickListener {
    final PhotoListActivity activity;

    ShowMorePopupListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Built on the first tap and reused after that. It opens under the tapped view with no
        // offset.
        if (this.activity.morePopup == null) {
            PhotoListActivity.createMorePopup(this.activity);
        }
        // createMorePopup has to assign morePopup, or this line meets null.
        this.activity.morePopup.showAsDropDown(v, 0, 0);
    }
}
