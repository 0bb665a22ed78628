/*
 * Turns gestures on a HorizontalListView into the list's own actions. Down and fling events go to
 * the list's handlers. Scroll distance is added to the list's nextX offset, followed by a
 * relayout. Taps and long presses are hit-tested against the on-screen bounds of each visible
 * child, and the matching adapter position and id go to any registered item listeners. Child index
 * i stands for adapter position i + leftViewIndex + 1, so these callbacks rely on leftViewIndex
 * matching the first laid-out child.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listView)
    {
        super();
        this.listView = listView;
    }

    /**
     * Builds the child's rectangle in screen coordinates from getLocationOnScreen and its size,
     * then tests the event's raw screen coordinates, so both sides use the same frame wherever the
     * list sits. Edges follow Rect.contains: left and top count as inside, right and bottom as
     * outside.
     */
    private static boolean isTouchInView(MotionEvent event, View view)
    {
        Rect rect = new Rect();
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int width = view.getWidth();
        int top = location[1];
        int height = view.getHeight();
        rect.set(left, top, left + width, top + height);
        return rect.contains((int)event.getRawX(), (int)event.getRawY());
    }

    public final boolean onDown(MotionEvent event)
    {
        return listView.handleDown();
    }

    public final boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
    {
        return listView.handleFling(velocityX);
    }

    public final void onLongPress(MotionEvent event)
    {
        // Children are scanned in order and the first one whose bounds contain the press is used;
        // if none match, nothing is reported.
        int childCount = listView.getChildCount();
        int i = 0;
        while (i < childCount)
        {
            View view = listView.getChildAt(i);
            if (!isTouchInView(event, view))
            {
                i++;
                continue;
            }
            if (listView.onItemLongClickListener != null)
            {
                // Child i maps to adapter position i + leftViewIndex + 1, because leftViewIndex is
                // the position just left of the first child. For example, leftViewIndex -1 and i 2
                // give item 2.
                int position = i + (listView.leftViewIndex + 1);
                long id = listView.adapter.getItemId(position);
                listView.onItemLongClickListener.onItemLongClick(listView, view, position, id);
            }
            // The loop stops at the hit child even when no listener is set, so at most one
            // callback fires per long press.
            break;
        }
    }

    public final boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
    {
        // The update is synchronized on the list object. GestureDetector gives a positive
        // distanceX when the finger moves left, so the offset grows then. The int cast drops
        // fractions, e.g. 2.7 becomes 2.
        synchronized (listView)
        {
            listView.nextX = listView.nextX + (int)distanceX;
        }
        listView.requestLayout();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        int i = 0;
        while (i < listView.getChildCount())
        {
            View view = listView.getChildAt(i);
            if (!isTouchInView(event, view))
            {
                i++;
                continue;
            }
            // The click and selection listeners get the same position, computed as in the
            // long-press handler, and either may be null on its own.
            if (listView.onItemClickListener != null)
            {
                int position = i + 1 + listView.leftViewIndex;
                long id = listView.adapter.getItemId(i + 1 + listView.leftViewIndex);
                listView.onItemClickListener.onItemClick(listView, view, position, id);
            }
            if (listView.onItemSelectedListener != null)
            {
                int position = 1 + i + listView.leftViewIndex;
                long id = listView.adapter.getItemId(i + 1 + listView.leftViewIndex);
                listView.onItemSelectedListener.onItemSelected(listView, view, position, id);
            }
            break;
        }
        // Returns true even when the tap hits no child, so the tap is always reported as consumed.
        return true;
    }
}
