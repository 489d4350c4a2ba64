/*
 * Lists video files by name under a fixed folder on external storage, builds each row's thumbnail
 * from the file itself, and offers play, share and delete. The adapter holds only file names in
 * videoPaths; each full path is baseDir plus a name. VideoViewHolder keeps the context of the most
 * recently created row in a static field, and all click and menu handlers start activities through
 * it. Playing opens VideoPlayActivity with the full path as "VURL" and type "URL"; sharing sends a
 * file Uri through a chooser; deleting removes the file first and the list entry after.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.io.File;
import java.util.ArrayList;

public final class VideoThumbAdapter extends RecyclerView.Adapter {
    /**
     * Holds the file of the latest play or share action.
     */
    File currentFile;
    String mimeType = "video/mp4";

    /**
     * Built once per adapter and ends in a slash, so a name can be appended directly: "clip.mp4"
     * gives the external storage root followed by "/Video trimmer/clip.mp4".
     */
    String baseDir = Environment.getExternalStorageDirectory()+"/Video trimmer/";
/**
 * Replaced by the constructor's list, so this adapter and the caller share one list and see each
 * other's removals.
 */
ArrayList<String> videoPaths= new ArrayList<>();

    public static final class VideoViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnLongClickListener {
        /**
         * Static and overwritten by each new holder, so it holds the context of the most recently
         * created row and is shared by all instances.
         */
        public static Context context;

         FrameLayout mainLayout;
         CustomTextView nameView;
         ImageView thumbView;
        ImageView menuButton;

          VideoViewHolder(View itemView) {
            super(itemView);
            this.mainLayout = (FrameLayout) itemView.findViewById(R.id.mainlayout);
            this.nameView = (CustomTextView) itemView.findViewById(R.id.video_name);
            this.thumbView = (ImageView)itemView.findViewById(R.id.video_photo);
            this.menuButton = (ImageView) itemView.findViewById(R.id.menu_more_item_video);

            context = itemView.getContext();
        }

        @Override
        public boolean onLongClick(View v) {
            return true;
        }

        @Override
        public  void onClick(View v) {
        }
    }

    @Override

    public int getItemCount() {
        return videoPaths.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public VideoThumbAdapter(ArrayList<String> paths) {
        this.videoPaths = paths;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the XML layout params apply and
        // RecyclerView attaches the row itself.
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video, parent, false));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VideoViewHolder h = (VideoViewHolder) holder;
        // Decodes a video frame on the UI thread on every bind. A null result leaves whatever
        // image the recycled row showed before.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(baseDir+videoPaths.get(position), MediaStore.Images.Thumbnails.MINI_KIND);
        if (thumb != null) {
            h.thumbView.setImageBitmap(thumb);
        }
        h.nameView.setText(videoPaths.get(position));
        // A tap plays this row's file: the full path goes in as VURL, with type "URL" and a
        // position extra of 0.
        h.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = baseDir + VideoThumbAdapter.this.videoPaths.get(position);
                VideoThumbAdapter.this.currentFile = new File(path);
                Intent intent = new Intent(VideoThumbAdapter.VideoViewHolder.context, VideoPlayActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("VURL", path);
                intent.putExtra("type", "URL");
                VideoThumbAdapter.VideoViewHolder.context.startActivity(intent);
            }
        });

        h.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup uses the MyPopupMenu style on top of the static holder context.
                PopupMenu menuPopup = new PopupMenu(new ContextThemeWrapper(VideoViewHolder.context, R.style.MyPopupMenu), v);
                menuPopup.inflate(R.menu.popup_item_video);
                menuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.menu_item_del:
                                // Delete acts on the position captured when this row was bound.
                                VideoThumbAdapter.this.deleteFromRingtone(position,VideoViewHolder.context);
                                return true;
                            case R.id.menu_item_play:
                                String path = VideoThumbAdapter.this.baseDir + VideoThumbAdapter.this.videoPaths.get(position);
                                VideoThumbAdapter.this.currentFile = new File(path);
                                Intent intent = new Intent(VideoViewHolder.context, VideoPlayActivity.class);
                                intent.putExtra("position", 0);
                                intent.putExtra("VURL", path);
                                intent.putExtra("type", "URL");
                                VideoViewHolder.context.startActivity(intent);
                                return true;
                            case R.id.menu_item_sre:
                                VideoThumbAdapter.this.currentFile = new File(VideoThumbAdapter.this.baseDir + VideoThumbAdapter.this.videoPaths.get(position));
                                Intent shareIntent = new Intent("android.intent.action.SEND");
                                shareIntent.setType("video/*");
                                shareIntent.putExtra("android.intent.extra.SUBJECT", "Title");
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(VideoThumbAdapter.this.currentFile));
                                VideoViewHolder.context.startActivity(Intent.createChooser(shareIntent, "share:"));
                                return true;
                            default:
                                return false;
                        }

                    }
                });
                menuPopup.show();

            }
        });


    }

    /**
     * Deletes the file at baseDir plus the name at index, then removes that entry. A missing path
     * is first created as a directory and then deleted. If the delete fails, a toast is shown and
     * the list stays unchanged.
     */
    public void deleteFromRingtone(int index,Context context) {
        File file = new File(this.baseDir + this.videoPaths.get(index));
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(this.baseDir + this.videoPaths.get(index));
        if (file.exists() && !file.delete()) {
            Toast.makeText(context, "File Does Not Delete...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The list entry is removed only once the file is gone.
        this.videoPaths.remove(index);
        // Removed only after the file is gone; notifyItemRemoved animates the row away.
        notifyItemRemoved(index);
        Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
        // Asks the media scanner to rescan the deleted path so the media store can update; the
        // completion callback does nothing.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath().toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
        // Rebinds every row, so each click handler captures its position after the shift caused by
        // the removal.
        notifyDataSetChanged();
    }
}
