package com.video.popup;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter where the item position doubles as the item id.
 */
public abstract class ItemListAdapter<T> extends BaseAdapter {

	// List that keeps the items
	public List<T> items = new ArrayList<T>();

	// Public method to pass in new data to be displayed in the UI. This also
	// clears the existing list to remove any
	// data that is already present.
	public void replaceItems(List<T> items) {
		// These locals are fixed, so every call replaces the whole list and appends at the end.
		Boolean clear = true;
		Boolean addToStart = false;

		if (clear) {
			this.items.clear();
		}

		// A null list just empties the adapter, and observers are still notified.
		if (items != null) {
			if (addToStart) {
				this.items.addAll(0, items);
			} else {
				this.items.addAll(items);
			}
		}

		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	public T getItem(int position) {

		// Out-of-range positions return null instead of throwing.
		if (position >= 0 && position < getCount()) {
			return items.get(position);
		}

		return null;
	}

	public long getItemId(int position) {
		return position;
	}

}
