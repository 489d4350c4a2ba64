/*
 * Lists video titles for a search screen and narrows them as the user types. At its first run, the
 * filter copies the current items into originalItems and matches every later query against that
 * copy. It then replaces items with the result, so getCount, getItem and getView show only the
 * matches. Rows are recycled through a holder kept in the view tag, and a row gets a highlight
 * color when its position is marked in selectedItems.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.Locale;

public final class SearchAdapter extends BaseAdapter implements Filterable {
    Context context;
    LayoutInflater inflater;
    /**
     * Holds the list currently shown; it is replaced as a whole each time filter results are
     * published.
     */
    public ArrayList<VideoItem> items = new ArrayList();
    /**
     * Null until the first filter run. After that it is the source for every query, so later
     * changes to items do not reach it.
     */
    ArrayList<VideoItem> originalItems;
    private SparseBooleanArray selectedItems;
    SearchFilter searchFilter;

    public final class SearchItemHolder {
        CustomTextView titleView;
    }

    private final class SearchFilter extends Filter {
        private SearchFilter() {
        }

        @Override
        protected final FilterResults performFiltering(CharSequence constraint) {
            Locale locale = Locale.getDefault();
            FilterResults results = new FilterResults();
            // Keep the unfiltered list the first time a filter runs
            if (SearchAdapter.this.originalItems == null) {
                SearchAdapter.this.originalItems = new ArrayList(SearchAdapter.this.items);
            }
            // An empty or null query returns the stored list itself, not a copy, so items and
            // originalItems then refer to the same list.
            if (constraint == null || constraint.toString().length() <= 0) {
                synchronized (this) {
                    results.values = SearchAdapter.this.originalItems;
                    results.count = SearchAdapter.this.originalItems.size();
                }
            } else {
                ArrayList<VideoItem> filList = new ArrayList();
                // Matching ignores case in the default locale: the query "Cat" becomes "cat" and
                // matches a title "My cat clip".
                String query = constraint.toString().toLowerCase(locale);
                int N = SearchAdapter.this.originalItems.size();
                for (int i = 0; i < N; i++) {
                    VideoItem item = SearchAdapter.this.originalItems.get(i);
                    String name = SearchAdapter.this.originalItems.get(i).title.toLowerCase(locale);
                    if (name.contains(query)) {
                        filList.add(item);
                    }
                }
                results.count = filList.size();
                results.values = filList;
            }
            return results;
        }

        @Override
        protected final void publishResults(CharSequence constraint, FilterResults results) {
            SearchAdapter.this.items = (ArrayList) results.values;
            // With no matches the view is told the data is invalid; items still holds the empty
            // result, so getCount returns 0.
            if (results.count > 0) {
                SearchAdapter.this.notifyDataSetChanged();
            } else {
                SearchAdapter.this.notifyDataSetInvalidated();
            }
        }
    }

    public SearchAdapter(Context mContext, ArrayList<VideoItem> items) {
        this.context = mContext;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.selectedItems = new SparseBooleanArray();
    }

    @Override
    public final int getCount() {
        // Any exception while reading the size, such as a null list, gives an empty adapter.
        try {
            return this.items.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SearchItemHolder holder;
        if (convertView == null) {
            row = this.inflater.inflate(R.layout.search_item, null);
            holder = new SearchItemHolder();
            holder.titleView = (CustomTextView) row.findViewById(R.id.search_title);
            row.setTag(holder);
        } else {
            holder = (SearchItemHolder) row.getTag();
        }
        // Marked positions get a fixed highlight color and all others get 0, which also resets the
        // color a recycled row had.
        row.setBackgroundColor(this.selectedItems.get(position) ? -1724598812 : 0);
        holder.titleView.setText(this.items.get(position).title);
        return row;
    }

    @Override
    public final Filter getFilter() {
        // One filter is created lazily and reused for every query.
        if (this.searchFilter == null) {
            this.searchFilter = new SearchFilter();
            notifyDataSetChanged();
        }
        return this.searchFilter;
    }
}
