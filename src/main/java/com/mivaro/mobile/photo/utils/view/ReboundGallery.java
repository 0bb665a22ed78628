/*
 * Horizontal scroll view holding one LinearLayout row whose children are rebuilt from a
 * BaseAdapter. Setting an adapter registers a data observer, so every change or invalidation
 * rebuilds all item views. Each item's click handler records its position, marks only that child
 * selected and notifies the listener. The selected position survives rebuilds unless it falls past
 * the new count, when it goes back to 0.
 */
package com.mivaro.mobile.photo.utils.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal strip of items for the editor screens. The items are built from the adapter and
 * rebuilt when its data changes; the selected item is shown as selected and a tap is reported to
 * the listener.
 */
public class ReboundGallery extends HorizontalScrollView {
	private LinearLayout container;
	private BaseAdapter adapter;
	private OnGalleryItemSelectedListener listener;
	private int selectedPosition;

	/**
	 * One observer instance, so it can be unregistered from the old adapter before the new one is
	 * registered.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildItems();
		}

		@Override
		public void onInvalidated() {
			buildItems();
		}
	};

	public ReboundGallery(Context context) {
		super(context);
		initGallery();
	}

	public ReboundGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGallery();
	}

	public ReboundGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGallery();
	}

	/**
	 * Empties the strip and puts the selection back on the first item.
	 */
	public void initGallery() {
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
		// The row is created once and reused, so repeated calls never add a second row.
		if (container == null) {
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.HORIZONTAL);
			addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		container.removeAllViews();
		selectedPosition = 0;
		// No adapter is set while the constructors run, so items are rebuilt only on later calls.
		if (adapter != null) {
			buildItems();
		}
	}

	public void setGalleryAdapter(BaseAdapter galleryAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(dataObserver);
		}
		adapter = galleryAdapter;
		adapter.registerDataSetObserver(dataObserver);
		buildItems();
	}

	public void setGalleryListener(OnGalleryItemSelectedListener galleryListener) {
		listener = galleryListener;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void resetSelection() {
		selectedPosition = 0;
		showSelection();
		scrollTo(0, 0);
	}

	private void buildItems() {
		container.removeAllViews();
		int count = adapter.getCount();
		// Example: selection 5 with a new count of 3 goes back to 0; with count 0 the strip stays
		// empty.
		if (selectedPosition >= count) {
			selectedPosition = 0;
		}
		for (int i = 0; i < count; i++) {
			// Views are never recycled: getView always gets null as its convertView.
			View item = adapter.getView(i, null, container);
			final int position = i;
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					showSelection();
					// The listener must be set before items can be tapped; it is called without a
					// null check.
					listener.onItemSelected(position);
				}
			});
			container.addView(item);
		}
		showSelection();
	}

	private void showSelection() {
		for (int i = 0; i < container.getChildCount(); i++) {
			container.getChildAt(i).setSelected(i == selectedPosition);
		}
	}
}
