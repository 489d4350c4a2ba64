/*
 * Fills a popup list with the videos of the current playlist, showing each one's thumbnail, title
 * and formatted duration. getView reuses rows through a holder kept in the view tag, then binds
 * the item at the requested position. A tap on a row dismisses the player's static popup window
 * and records the title in the "checktag" preferences. It then starts VideoPlayActivity again with
 * the whole list and the tapped position, so the list given to the constructor is what the new
 * screen receives.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

public final class PlaylistPopupAdapter extends BaseAdapter {
    VideoPlayActivity activity;
    Context context;
    /**
     * Set to the item being bound on each getView call; the click listener reads
     * videos.get(position) instead, because this field changes with every row bound.
     */
    VideoItem currentVideo;
    /**
     * Fallback value when no titles have been stored yet.
     */
    String defaultTag = "";
    ArrayList<VideoItem> videos;

    private final class VideoItemHolder {
        ImageView thumbnail;
        CustomTextView titleView;
        CustomTextView sizeView;
        FrameLayout rootView;

        private VideoItemHolder() {
        }
    }

    public PlaylistPopupAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public final int getCount() {
        return this.videos.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.videos.get(position);
    }

    /**
     * The id is the first index of an equal element, so for a list without duplicates it equals
     * position.
     */
    @Override
    public final long getItemId(int position) {
        return this.videos.indexOf(getItem(position));
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        VideoItemHolder holder;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.activity = new VideoPlayActivity();
        // Only a fresh row is inflated and given a holder; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.menu_list_item, null);
            holder = new VideoItemHolder();
            holder.rootView = (FrameLayout) convertView.findViewById(R.id.menu_rootview);
            holder.sizeView = (CustomTextView) convertView.findViewById(R.id.menu_size);
            holder.titleView = (CustomTextView) convertView.findViewById(R.id.menu_name);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.menu_img);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }
        this.currentVideo = this.videos.get(position);
        // Duration is read as milliseconds: 3725000 gives 3725 seconds, which splits into 1 hour,
        // 2 minutes and 5 seconds. The string form of duration must parse as an int, otherwise
        // NumberFormatException is thrown.
        int totalSeconds = Integer.parseInt(String.valueOf(this.currentVideo.duration)) / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder builder = new StringBuilder();
        Formatter formatter = new Formatter(builder, Locale.getDefault());
        builder.setLength(0);
        // Hours appear only when non-zero: the example above shows "1:02:05", while 125000 ms
        // shows "02:05".
        String timeString = hours > 0 ? formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString() : seconds == -1 ? formatter.format("", new Object[0]).toString() : formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        holder.sizeView.setText(timeString);
        holder.titleView.setText(this.currentVideo.title);
        // Glide loads the local file into the thumbnail and shows the placeholder until the image
        // is ready; both listener callbacks return false, so Glide keeps its default handling.
        Glide.with(this.context).load(Uri.fromFile(new File(this.currentVideo.path))).centerCrop().placeholder(R.drawable.play_menu_button).listener(new RequestListener<Uri, GlideDrawable>() {
            @Override
            public final boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public final boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        }).crossFade().into(holder.thumbnail);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // popupWindow is a static field of VideoPlayActivity and must be non-null when a
                // row is tapped.
                VideoPlayActivity.popupWindow.dismiss();
                VideoPlayActivity.resumeFromIntent = false;
                SharedPreferences.Editor editor;
                SharedPreferences sp = PlaylistPopupAdapter.this.context.getSharedPreferences("checktag", Context.MODE_PRIVATE);
                // Titles already opened are kept in one string, separated by "@#@#"
                String playedTitles = sp.getString("isnewtag", PlaylistPopupAdapter.this.defaultTag);
                // This is a substring check, so a title already contained inside a stored title is
                // not appended again.
                if (!playedTitles.contains(PlaylistPopupAdapter.this.videos.get(position).title)) {
                    playedTitles = new StringBuilder(String.valueOf(playedTitles)).append("@#@#").append(PlaylistPopupAdapter.this.videos.get(position).title).toString();
                }
                editor = sp.edit();
                // commit writes synchronously, so the stored titles are saved before the next
                // activity starts.
                editor.putString("isnewtag", playedTitles).commit();
                Bundle bundle = new Bundle();
                // The full list is passed, so the new screen can move through the same playlist
                // starting at the tapped position.
                bundle.putSerializable("Data", PlaylistPopupAdapter.this.videos);
                Intent intent = new Intent(PlaylistPopupAdapter.this.context, VideoPlayActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("type", "folder");
                intent.putExtras(bundle);
                PlaylistPopupAdapter.this.context.startActivity(intent);
            }
        });
        return convertView;
    }
}
