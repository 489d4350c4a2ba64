package com.video.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ThumbnailAdapter extends ItemListAdapter<VideoItem> {

	/**
	 * Tag used for logging.
	 */
	private static final String TAG = "e";
	private Context context;

	ThumbnailAdapter(Context context) {
		this.context = context;
	}

	public static final class ThumbnailViewHolder {
		public ImageView thumbnail;
		public VideoItem item;
		public CustomTextView durationText;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailViewHolder holder = null;

		if (convertView == null) {

			LayoutInflater vi = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Create a new holder which we use to bind data and cache the
			// views.
			holder = new ThumbnailViewHolder();

			convertView = vi.inflate(R.layout.list_item_gallery, parent, false);

			holder.thumbnail = (ImageView) convertView
					.findViewById(R.id.imgThumbnail);

			
			
			holder.durationText = (CustomTextView) convertView
					.findViewById(R.id.txtDuration);
			
			
		
		} else {
			// Get the holder again.
			holder = (ThumbnailViewHolder) convertView.getTag();
		}

		// The view id is set to the row position, which gives each recycled ImageView a
		// position-based id.
		holder.thumbnail.setId(position);
		// A loading placeholder is shown first, so a recycled row never shows the previous item's
		// thumbnail while the new one loads.
		holder.thumbnail.setImageResource(R.drawable.exit_sample_loading);
		holder.item = getItem(position);

		convertView.setTag(holder);

		if (loadThumbnails) {

			ThumbnailLoadTask task = new ThumbnailLoadTask(context,
					holder.thumbnail, holder.durationText, holder.item.path,
					holder.item.duration);

			if (loadingTasks == null) {
				loadingTasks = new HashSet<ThumbnailLoadTask>();
			}

			// Finished tasks leave the set, so a row bound again after its thumbnail loaded gets
			// a new task instead of keeping the loading placeholder.
			Iterator<ThumbnailLoadTask> done = loadingTasks.iterator();
			while (done.hasNext()) {
				if (done.next().getStatus() == AsyncTask.Status.FINISHED) {
					done.remove();
				}
			}

			// This duplicate check only catches repeats if ThumbnailLoadTask defines equals and
			// hashCode. Otherwise every new task is distinct and each bind starts another task.
			if (!loadingTasks.contains(task)) {
				try {
					// Tasks that fail to start are not added to the set and are silently dropped.
					task.execute();

					loadingTasks.add(task);
				} catch (Exception e) {
				
				}
			}

		} else {
			// Binding any row while loading is off cancels all outstanding tasks, not just this
			// row's.
			try {

				// Thumbnails are off: stop every task that is still loading.
				cancelLoadingTasks();

			} catch (Exception e) {

			}

			holder.durationText.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	public Set<ThumbnailLoadTask> loadingTasks = new HashSet<ThumbnailLoadTask>();
	
	
	boolean loadThumbnails = true;

	
	@Override
	public final void replaceItems(List<VideoItem> items) {
		if (items != null) {
			// The caller's list is sorted in place before it is copied, newest first by timestamp.
			Collections.sort(items);
		}
		super.replaceItems(items);
	}

	
	// Cancels every pending ThumbnailLoadTask and removes it from the set.
	private void cancelLoadingTasks() {
		// Removing through the iterator avoids a ConcurrentModificationException while the set is
		// emptied.
		Iterator<ThumbnailLoadTask> i = loadingTasks.iterator();
		while (i.hasNext()) {
			i.next().cancel(true);
			i.remove();
		}
	}
}
