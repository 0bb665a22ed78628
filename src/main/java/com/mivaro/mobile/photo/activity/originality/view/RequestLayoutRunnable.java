/*
 * Wraps a requestLayout call on the HorizontalListView in a Runnable so it can be posted or run
 * later.
 */
package com.mivaro.mobile.photo.activity.originality.view;

final class RequestLayoutRunnable
    implements Runnable
{
    final HorizontalListView listView;

    RequestLayoutRunnable(HorizontalListView listView)
    {
        this.listView = listView;
    }

    public final void run()
    {
        listView.requestLayout();
    }
}
