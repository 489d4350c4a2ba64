/*
 * Fills a grid of thumbnails from a list of VideoItem, reusing cell views through a holder kept in
 * each view's tag, and passes touches to the callback set by the caller. Each cell is sized to
 * thumbSize. It shows a dimming overlay when its item is checked and an album label strip when the
 * item is a folder, and Glide loads its image from the item's file path. A tap sends the folder's
 * children, or the whole list for a file, to callback.onProgress. A long press sends the whole
 * list to callback.onResult with a folder flag, and the more button calls callback.clear.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.callback.ItemActionCallback;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.io.File;
import java.util.ArrayList;

public final class AlbumGridAdapter extends BaseAdapter {
    protected Activity activity;
    /**
     * Not set by the constructor; the caller assigns it, and every cell listener calls into it.
     */
    public ItemActionCallback<ArrayList<VideoItem>, Integer, Boolean, View> callback;
    protected Context context;
    protected ArrayList<VideoItem> items;
    /**
     * Edge length in pixels, applied to both the image and the overlay on every getView; it stays
     * 0 until setThumbSize is called.
     */
    protected int thumbSize;

    private static final class GridViewHolder {
        public RelativeLayout albumLayout;
        public RelativeLayout viewAlpha;
        public CustomTextView albumNameView;
        public CustomTextView albumSizeView;
        public ImageView imageView;
        ImageView moreButton;

        private GridViewHolder() {
        }
    }

    public AlbumGridAdapter(Activity act, Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
        this.activity = act;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    /**
     * The position serves as the id, so ids shift when items are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public void setThumbSize(int thumbSize) {
        this.thumbSize = thumbSize;
    }

    @Override
    public View getView(final int position, View cv, ViewGroup parent) {
        GridViewHolder holder;
        // A new cell is inflated only when there is no view to reuse; a reused view carries its
        // holder in its tag.
        if (cv == null) {
            cv = LayoutInflater.from(this.context).inflate(R.layout.hide_photo_grid_row, null);
            holder = new GridViewHolder();
            holder.imageView = (ImageView) cv.findViewById(R.id.hide_photo_row_image);
            holder.viewAlpha = (RelativeLayout) cv.findViewById(R.id.view_alpha);
            holder.albumLayout = (RelativeLayout) cv.findViewById(R.id.albumViewLayout);
            holder.albumNameView = (CustomTextView) cv.findViewById(R.id.text_view_album_name);
            holder.albumSizeView = (CustomTextView) cv.findViewById(R.id.text_view_album_size);
            holder.moreButton = (ImageView) cv.findViewById(R.id.btnMoreDetails);
            cv.setTag(holder);
        } else {
            holder = (GridViewHolder) cv.getTag();
        }
        // Sizes are set on every call, because a reused cell may have been sized for an earlier
        // thumbSize.
        holder.imageView.getLayoutParams().width = this.thumbSize;
        holder.imageView.getLayoutParams().height = this.thumbSize;
        holder.viewAlpha.getLayoutParams().width = this.thumbSize;
        holder.viewAlpha.getLayoutParams().height = this.thumbSize;
        // Visibility is set in both branches of this check and the folder check, so a recycled
        // cell does not keep the previous item's overlay or label.
        if (this.items.get(position).checked) {
            holder.viewAlpha.setVisibility(View.VISIBLE);
        } else {
            holder.viewAlpha.setVisibility(View.GONE);
        }
        // Decodes a bitmap at 200x200, center-cropped, whatever thumbSize is, and with no fade, so
        // a reused cell swaps images at once.
        Glide.with(this.context).load(Uri.fromFile(new File(this.items.get(position).path))).asBitmap().override( 200,  200).centerCrop().dontAnimate().into(holder.imageView);
        if (this.items.get(position).isFolder) {
            holder.albumLayout.setVisibility(View.VISIBLE);
        } else {
            holder.albumLayout.setVisibility(View.GONE);
        }
        // Listeners are attached again on each call, so they capture this call's position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    if (AlbumGridAdapter.this.items.get(position).isFolder) {
                        // A folder passes its own children with true; a file passes the full list
                        // with false, so the position indexes into the list that was sent.
                        AlbumGridAdapter.this.callback.onProgress(AlbumGridAdapter.this.items.get(position).children, position, true);
                        return;
                    }
                    AlbumGridAdapter.this.callback.onProgress(AlbumGridAdapter.this.items, position, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                try {
                    if (AlbumGridAdapter.this.items.get(position).isFolder) {
                        // Both branches send the same list and position and differ only in the
                        // folder flag.
                        AlbumGridAdapter.this.callback.onResult(AlbumGridAdapter.this.items, Integer.valueOf(position), Boolean.valueOf(true));
                    } else {
                        AlbumGridAdapter.this.callback.onResult(AlbumGridAdapter.this.items, Integer.valueOf(position), Boolean.valueOf(false));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });


        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // clear takes no arguments, so the receiver is not told which cell's button was
                // pressed.
                AlbumGridAdapter.this.callback.clear();
            }
        });


        return cv;
    }
}
