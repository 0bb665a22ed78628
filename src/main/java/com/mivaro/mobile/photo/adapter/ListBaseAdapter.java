/*
 * Base adapter that owns a single list of items and offers add, remove and clear on it; subclasses
 * supply only getView. Item ids are positions.
 */
package com.mivaro.mobile.photo.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class ListBaseAdapter extends BaseAdapter {
	protected final List items = new ArrayList();

	/**
	 * Removes by index and returns the removed item; later items shift down one place.
	 */
	public final Object removeItem(int position) {
		return this.items.remove(position);
	}

	public final void addItem(Object item) {
		this.items.add(item);
	}

	public final boolean addAll(List list) {
		return this.items.addAll(list);
	}

	public final void clear() {
		if (this.items != null)
			this.items.clear();
	}

	@Override
	public int getCount() {
		return (this.items == null ? 0 : this.items.size());
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which change when items are removed, so they are not stable.
		return false;
	}

	@Override
	public boolean isEmpty() {
		return (this.items == null ? true : this.items.isEmpty());
	}
}
