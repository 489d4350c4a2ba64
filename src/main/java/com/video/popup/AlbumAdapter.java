package com.video.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

public final class AlbumAdapter extends ItemListAdapter<AlbumItem> {
	private Context context;

	public AlbumAdapter(Context context) {
		this.context = context;
	}

	private final class AlbumViewHolder {
		CustomTextView nameText;
		CustomTextView countText;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// This is the view-holder pattern: views are looked up once at inflation and then cached
		// in the row's tag.
		AlbumViewHolder holder = null;

		if (convertView == null) {
			// The convertView is null when an existing view is not reused.
			// In this case we need to inflate the view at this point rather
			// than
			// reusing one. We get the inflater
			LayoutInflater vi = (LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Create a new holder which we use to bind data and cache the
			// views.
			holder = new AlbumViewHolder();

			// Inflate the layout for the row.
			convertView = vi.inflate(R.layout.list_item_gallery_album, null);

			
			holder.nameText = (CustomTextView) convertView
					.findViewById(R.id.list_gallery_album_tv_albumname);
			holder.countText = (CustomTextView) convertView.findViewById(R.id.list_gallery_album_tv_count);
		} else {
			// Get the holder again.
			holder = (AlbumViewHolder) convertView.getTag();
		}

		// Get the item to be rendered in this view and use it quickly bind the
		// data into the view holder
		AlbumItem item = getItem(position);

			
		// getItem returns null for an out-of-range position, which would throw here; the list only
		// asks for positions below getCount.
		holder.nameText.setText(item.albumName);
		holder.countText.setText(String.valueOf(item.videoCount));

		
		// The tag is set after binding on every call, so a recycled row always carries its holder.
		convertView.setTag(holder);
		return convertView;
	}

}
