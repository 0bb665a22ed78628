/*
 * Horizontal adapter view for picked photos. Each layout pass takes nextX from the Scroller, which
 * a fling or setSelection starts, clamps it to 0..maxX and shifts the children by currentX -
 * nextX. Children pushed fully past either edge are removed and queued for reuse, the gaps are
 * filled with adapter views, and all children are then placed side by side from displayOffset.
 * While the Scroller runs, onLayout posts another layout, which animates the scroll. Touches reach
 * handleDown and handleFling through the GestureDetector listener, and adapter changes set
 * dataChanged through the observer; Scroller state changes under the view's monitor, as onLayout
 * is synchronized.
 */
package com.mivaro.mobile.photo.activity.originality.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Horizontal list of the chosen photos. Only the children that fit on screen are built; views
 * that scroll out are kept and handed back to the adapter. leftViewIndex is the adapter position
 * just left of the first child and rightViewIndex the one just right of the last child.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    ListAdapter adapter;
    /**
     * -1 means no item lies left of the first child.
     */
    int leftViewIndex;
    /**
     * Equals adapter.getCount() once the last item is on screen.
     */
    private int rightViewIndex;
    /** Scroll position of the current layout, and the one the next layout moves to. */
    private int currentX;
    int nextX;
    /** Largest scroll position; known once the last item has been laid out. */
    private int maxX;
    /** How far the first child sits left of the view's edge. */
    private int displayOffset;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    /**
     * Views taken off screen, given back to the adapter as convertView; poll returns null when the
     * queue is empty, so the adapter builds a new view.
     */
    private final Queue<View> recycledViews = new LinkedList<View>();
    private boolean dataChanged;
    private final DataSetObserver dataObserver = new HorizontalListDataObserver(this);
    /**
     * One instance is reused for every posted layout step.
     */
    private final Runnable requestLayoutRunnable = new RequestLayoutRunnable(this);
    AdapterView.OnItemClickListener onItemClickListener;
    AdapterView.OnItemSelectedListener onItemSelectedListener;
    AdapterView.OnItemLongClickListener onItemLongClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new HorizontalListViewGestureListener(this));
        resetPositions();
    }

    private void resetPositions() {
        // -1 and 0 mean no item on either side yet, so the first fillRight starts at position 0.
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        // Unbounded until fillRight reaches the last item.
        maxX = Integer.MAX_VALUE;
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter listAdapter) {
        // The observer is taken off the old adapter first, so its changes stop reaching this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = listAdapter;
        // listAdapter must not be null, as it is used at once.
        adapter.registerDataSetObserver(dataObserver);
        reset();
    }

    /**
     * The list keeps no selected item.
     */
    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at the position becomes the first one shown. Items are taken to be
     * as wide as the first child.
     */
    @Override
    public void setSelection(int position) {
        if (getChildCount() > 0) {
            // With children 100 px wide, position 3 scrolls to x 300.
            scrollTo(position * getChildAt(0).getMeasuredWidth());
        }
    }

    private synchronized void scrollTo(int x) {
        // startScroll takes a distance: going from nextX 100 to x 300 passes 200.
        scroller.startScroll(nextX, 0, x - nextX, 0);
        requestLayout();
    }

    /**
     * Called by the data observer under the view's lock; the next layout rebuilds the children.
     */
    void handleDataChanged() {
        dataChanged = true;
    }

    synchronized void reset() {
        // Positions are cleared and all children dropped; the recycle queue is kept.
        resetPositions();
        removeAllViewsInLayout();
        requestLayout();
    }

    boolean handleDown() {
        // A touch stops any fling at once, and returning true lets the detector follow the rest of
        // the gesture.
        scroller.forceFinished(true);
        return true;
    }

    boolean handleFling(float velocityX) {
        synchronized (this) {
            // A leftward fling has negative velocity, so it is negated to scroll towards larger x;
            // the range is 0..maxX, and maxX may still be Integer.MAX_VALUE before the last item
            // is laid out.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the detector sees it too whatever they return.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= gestureDetector.onTouchEvent(ev);
        return handled;
    }

    private void addChild(View child, int viewIndex) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            // Children with no params get wrap-content width and the full height.
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // addViewInLayout adds the child without asking for another layout while onLayout runs.
        addViewInLayout(child, viewIndex, params, true);
        // AT_MOST lets a child be at most as wide and as high as this view.
        child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // After a data change the children are built again from the same scroll position.
        if (dataChanged) {
            // currentX is saved before resetPositions clears it and restored as nextX, so the list
            // keeps its place.
            int oldX = currentX;
            resetPositions();
            removeAllViewsInLayout();
            nextX = oldX;
            dataChanged = false;
        }
        // computeScrollOffset advances the Scroller's animation and returns false once it is done.
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Stopping the Scroller at either end keeps it from posting further layouts there.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }

        // dx is how far the children move: scrolling from x 0 to 40 gives dx -40, shifting
        // everything 40 px left.
        int dx = currentX - nextX;
        // Order matters: removal uses the old child bounds plus dx, filling starts from the edges
        // left after removal, and placing applies dx to the final set.
        removeHiddenChildren(dx);
        fillChildren(dx);
        placeChildren(dx);
        currentX = nextX;

        // A fling in progress asks for the next layout step.
        if (!scroller.isFinished()) {
            post(requestLayoutRunnable);
        }
    }

    private void fillChildren(int dx) {
        // With no children both edges start at 0, so an empty list fills from the left edge.
        int rightEdge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            rightEdge = child.getRight();
        }
        fillRight(rightEdge, dx);

        int leftEdge = 0;
        child = getChildAt(0);
        if (child != null) {
            leftEdge = child.getLeft();
        }
        fillLeft(leftEdge, dx);
    }

    private void fillRight(int rightEdge, int dx) {
        // In a 300 px view with dx -40 and a right edge at 320, 280 < 300, so one more child is
        // added.
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, recycledViews.poll(), this);
            addChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // The last item fixes how far the list can scroll.
            if (rightViewIndex == adapter.getCount() - 1) {
                // currentX + rightEdge is the list's total width, and minus the view width it is
                // the last scroll position: three 100 px items in a 250 px view give maxX 50, and
                // a list narrower than the view gives 0.
                maxX = Math.max(currentX + rightEdge - getWidth(), 0);
            }
            rightViewIndex++;
        }
    }

    private void fillLeft(int leftEdge, int dx) {
        // leftViewIndex >= 0 means an item remains to the left of the first child.
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, recycledViews.poll(), this);
            addChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // The offset moves left by each added width, so the new first child is placed before
            // the old ones.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeHiddenChildren(int dx) {
        View child = getChildAt(0);
        // A child whose right edge after the shift is at or left of 0 is off screen.
        while (child != null && child.getRight() + dx <= 0) {
            // The offset grows by the removed width, so the next child takes its place at the
            // left.
            displayOffset += child.getMeasuredWidth();
            recycledViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }

        child = getChildAt(getChildCount() - 1);
        // A child whose left edge after the shift is at or past the view's width is off screen on
        // the right.
        while (child != null && child.getLeft() + dx >= getWidth()) {
            recycledViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void placeChildren(int dx) {
        if (getChildCount() > 0) {
            // dx is applied once here, to the first child's offset; the others follow by width.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = child.getMeasuredWidth();
                // Every child is laid out from y 0 at its measured height.
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
    }
}
