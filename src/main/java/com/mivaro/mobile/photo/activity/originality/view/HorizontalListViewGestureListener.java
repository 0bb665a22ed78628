package com.mivaro.mobile.photo.activity.originality.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns gesture callbacks into scroll, fling and item click or long-press events on the owning
 * HorizontalListView.
 */
final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HorizontalListView listView;

    HorizontalListViewGestureListener(HorizontalListView listview1)
    {
        super();
        listView = listview1;
    }

    /**
     * Uses raw screen coordinates against the child's on-screen rectangle, so the test does not
     * depend on where the child sits in the list. Right and bottom edges are exclusive.
     */
    private static boolean isTouchInView(MotionEvent motionevent, View view)
    {
        android.graphics.Rect rect = new Rect();
        int ai[] = new int[2];
        view.getLocationOnScreen(ai);
        int i = ai[0];
        int j = view.getWidth();
        int k = ai[1];
        int l = view.getHeight();
        rect.set(i, k, i + j, k + l);
        return rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY());
    }

    public final boolean onDown(MotionEvent motionevent)
    {
        return listView.handleDown();
    }

    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return listView.handleFling(f);
    }

    public final void onLongPress(MotionEvent motionevent)
    {
        int i = listView.getChildCount();
        int j = 0;
        while (j < i)
        {
            View view = listView.getChildAt(j);
            if (!isTouchInView(motionevent, view))
            {
                j++;
                continue;
            }
            if (listView.onItemLongClickListener != null)
            {
                // Child j maps to adapter position j + leftViewIndex + 1, because leftViewIndex is
                // the position just left of the first child. For example, leftViewIndex -1 and j 2
                // give item 2.
                int k = j + (listView.leftViewIndex + 1);
                long l = listView.adapter.getItemId(k);
                listView.onItemLongClickListener.onItemLongClick(listView, view, k, l);
            }
            // Only the first child containing the touch counts, and the loop stops there even when
            // no listener is set.
            break;
        }
    }

    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        // nextX is shared with layout code, hence the lock. The cast drops the fractional part of
        // each scroll delta.
        synchronized (listView)
        {
            listView.nextX = listView.nextX + (int)f;
        }
        listView.requestLayout();
        return true;
    }

    public final boolean onSingleTapConfirmed(MotionEvent motionevent)
    {
        int i = 0;
        while (i < listView.getChildCount())
        {
            View view = listView.getChildAt(i);
            if (!isTouchInView(motionevent, view))
            {
                i++;
                continue;
            }
            if (listView.onItemClickListener != null)
            {
                HorizontalListView horizontallistview = listView;
                // Uses the same child-to-position mapping as onLongPress.
                int j = i + 1 + listView.leftViewIndex;
                long l = listView.adapter.getItemId(i + 1 + listView.leftViewIndex);
                horizontallistview.onItemClickListener.onItemClick(horizontallistview, view, j, l);
            }
            if (listView.onItemSelectedListener != null)
            {
                HorizontalListView horizontallistview1 = listView;
                int k = 1 + i + listView.leftViewIndex;
                long l1 = listView.adapter.getItemId(i + 1 + listView.leftViewIndex);
                horizontallistview1.onItemSelectedListener.onItemSelected(horizontallistview1, view, k, l1);
            }
            break;
        }
        return true;
    }
}
