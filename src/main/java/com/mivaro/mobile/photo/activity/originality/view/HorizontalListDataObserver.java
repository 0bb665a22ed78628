/*
 * Passes adapter notices to a HorizontalListView. A change reprocesses the data while holding the
 * view's monitor, and invalidation resets the view; both cases then redraw and relayout.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.database.DataSetObserver;

final class HorizontalListDataObserver extends DataSetObserver {
    final HorizontalListView listView;

    HorizontalListDataObserver(HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        synchronized (listView) {
            listView.handleDataChanged();
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
