/*
 * Shows one row per video folder (AlbumItem) in a RecyclerView, using either a list or a grid
 * layout chosen by isListView, and runs multi-select through selectedItems and selectionMode.
 * onBindViewHolder fills each row from buckets and from SharedPreferences. The "colorPicker" color
 * tints the folder icon, the "last_played" and "last_bucket" values highlight one folder, and the
 * "checktag" string decides whether the new-album tag shows. A tap opens VideoListActivity with
 * the folder's videos, unless selection mode is on; then it toggles the row, as a long press does.
 * Every selection change goes through setItemSelected, which recomputes selectionMode and calls
 * host.updateMenuVisibility so the fragment's menu follows the selection.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Extra.PrefsHelper;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoListActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.AlbumListFragment;
import com.zenneren.allvidplayer.playerforandroid.model.AlbumItem;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.ArrayList;

public final class AlbumFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    public ArrayList<AlbumItem> buckets;
    /**
     * Starts at 0 and is read by the click handler to pick which bucket has its selectedFlag
     * reset.
     */
    int lastClickedPosition;
    /**
     * Maps adapter position to selected state. setItemSelected deletes a position when it is
     * deselected, so only true entries are kept and size() is the number of selected rows.
     */
    public SparseBooleanArray selectedItems;
    private StoragePaths store;
    public boolean selectionMode;
    public boolean isListView;
    AlbumListFragment host;
    /**
     * Reloaded from the "colorPicker" preferences on every bind.
     */
    Integer selectedColor;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;


    public static final class AlbumViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootView;
        RelativeLayout selectionBg;
        CustomTextView folderName;
        CustomTextView noVideoText;
        ImageView folderImage;
        ImageView newAlbumTag;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.rootView = (FrameLayout) itemView.findViewById(R.id.rootview);
            this.selectionBg = (RelativeLayout) itemView.findViewById(R.id.selection_bg);
            this.folderName = (CustomTextView) itemView.findViewById(R.id.folder_name);
            this.noVideoText = (CustomTextView) itemView.findViewById(R.id.no_video);
            this.folderImage = (ImageView) itemView.findViewById(R.id.folder_img);
            this.newAlbumTag = (ImageView) itemView.findViewById(R.id.new_album_tag);
        }
    }

    /**
     * The given list is kept by reference, not copied, so later changes to it, or to the public
     * buckets field, appear after a notify call.
     */
    public AlbumFolderAdapter(AlbumListFragment host, Context context, ArrayList<AlbumItem> buckets) {
        this.buckets = new ArrayList();
        this.isListView = true;
        this.selectionMode = false;
        this.lastClickedPosition = 0;
        this.selectedColor = null;
        System.out.println("DDDDDDDD-------Data------>>>>>>>"+buckets);
        this.buckets = buckets;
        this.context = context;
        this.host = host;
        this.store = new StoragePaths(context);
        this.selectedItems = new SparseBooleanArray();
    }

    /**
     * All rows share one type taken from isListView: 0 selects the list layout and 1 the grid
     * layout in onCreateViewHolder.
     */
    public int getItemViewType(int position) {
        return this.isListView ? 0 : 1;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (viewType == 0) {
            // Inflated with a null parent, so the inflater does not apply the row root's layout
            // params from XML.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items, null);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_album_items_grid, null);
        }
        return new AlbumViewHolder(v);
    }
    String defaultTag="";
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The color is read again on each bind, so a color picked elsewhere shows on rows as they
        // are rebound.
        this.prefs = context.getSharedPreferences("colorPicker", 0);
        this.prefsEditor = prefs.edit();
        this.selectedColor = this.prefs.getInt("color", this.host.getResources().getColor(R.color.colorPrimary));
        AlbumViewHolder albumHolder = (AlbumViewHolder) holder;

        try {
            // A bucket titled "0" is shown as "Internal Memory", and any other title as it is. The
            // try block also wraps the color steps, so an exception leaves the row with the text
            // and colors it had before.
            if (this.buckets.get(position).title.equalsIgnoreCase("0")) {
                albumHolder.folderName.setText("Internal Memory");
            } else {
                albumHolder.folderName.setText(this.buckets.get(position).title);
            }

            // Count label: a folder with 3 videos gives "3 Video".
            albumHolder.noVideoText.setText(this.buckets.get(position).videos.size() + " Video");
            // Only the folder whose title equals "last_bucket" is shown in the accent color, and
            // only while "last_played" equals "1.3". Every other case resets to black and gray, so
            // a recycled row loses an earlier highlight.
            if (PrefsHelper.getStringPref(context,"last_played").equals("1.3")) {
                if (PrefsHelper.getStringPref(this.context, "last_bucket").equals(this.buckets.get(position).title)) {
                    albumHolder.folderName.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
                    albumHolder.noVideoText.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
                } else {
                    albumHolder.folderName.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                    albumHolder.noVideoText.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
                }
            }else {
                albumHolder.folderName.setTextColor(ContextCompat.getColor(this.context, R.color.black));
                albumHolder.noVideoText.setTextColor(ContextCompat.getColor(this.context, R.color.gray));
            }
        } catch (Exception e) {
        }
        // SparseBooleanArray.get(int) returns a primitive false for an absent key, so after boxing
        // the value is never null. One of the two backgrounds is always set: the selected drawable
        // or white.
        Boolean isItemSelected = this.selectedItems.get(position);
        if (isItemSelected != null) {
            if (isItemSelected.booleanValue()) {
                albumHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                albumHolder.selectionBg.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            }
        }
        if (this.selectedColor == null) {
            albumHolder.folderImage.setColorFilter(R.color.colorPrimary);
        } else {
            ImageView imageView = albumHolder.folderImage;
            int colorToTint = this.selectedColor.intValue();
            // Tint the folder icon with a more saturated, darker shade of the picked color
            float[] hsv = new float[3];
            Color.colorToHSV(colorToTint, hsv);
            // Worked example: HSV (200, 0.5, 0.8) becomes (200, 0.6, 0.7) before it is turned back
            // into a color.
            hsv[1] = hsv[1] + 0.1f;
            hsv[2] = hsv[2] - 0.1f;
            // The color is formatted as #AARRGGBB and parsed back into the same int. It is then
            // applied with SRC_IN, so the icon's opaque pixels take that color.
            imageView.setColorFilter(Color.parseColor(String.format("#%08X", new Object[]{Integer.valueOf(Color.HSVToColor(hsv))})), PorterDuff.Mode.SRC_IN);
        }
        String strVideoPath="";

        SharedPreferences prefs2 = this.context.getSharedPreferences("checktag", 0);

        // Stored string of played titles from the "checktag" preferences, or defaultTag when the
        // key is absent.
        String playedTitles = prefs2.getString("isnewtag", defaultTag);
        // The match below is a plain substring test on the whole
        // stored string.
        if (playedTitles!=null){
            // The tag is shown first and hidden below once a video of the folder was played, so a
            // recycled row does not keep the hidden tag of another folder.
            albumHolder.newAlbumTag.setVisibility(View.VISIBLE);
            // A video whose title is null, or is contained in playedTitles, hides the tag. The tag
            // stays only if no video matched: titles "a.mp4" and "b.mp4" with a stored "x.mp4"
            // keep it visible.
            for (int i = 0; i < buckets.get(position).videos.size(); i++) {
                strVideoPath = this.buckets.get(position).videos.get(i).title;
                System.out.println("AAAAAAAAA=======>>>>>>>>"+strVideoPath);
                if (strVideoPath==null){
                    albumHolder.newAlbumTag.setVisibility(View.GONE);
                }else  if(playedTitles.contains(strVideoPath))
                {
                    albumHolder.newAlbumTag.setVisibility(View.GONE);
                }
            }
        }
        // position is captured when the row is bound, so both listeners act on that index until
        // the row is bound again.
        albumHolder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                System.out.println("RRRRRRR=====OnClick====>>>>>");
                AdManager.clickCount=1;
                // In selection mode a tap only toggles this row and does not open the folder.
                if (AlbumFolderAdapter.this.selectionMode) {
                    AlbumFolderAdapter.this.toggleSelection(position);
                    return;
                }
                AlbumFolderAdapter.this.selectionMode = false;
                // Worked example: with lastClickedPosition at 0, tapping row 3 sets
                // buckets[3].selectedFlag to 1 and buckets[0].selectedFlag to 0.
                AlbumFolderAdapter.this.buckets.get(position).selectedFlag = 1;
                AlbumFolderAdapter.this.buckets.get(AlbumFolderAdapter.this.lastClickedPosition).selectedFlag = 0;
                // The folder's video list is passed as a Serializable extra under "FilesList",
                // together with the position as a string and the bucket id.
                Bundle bundle_files = new Bundle();
                bundle_files.putSerializable("FilesList", AlbumFolderAdapter.this.buckets.get(position).videos);
                bundle_files.putString("group_pos",String.valueOf(position));
                System.out.println("GGGGGGGG------>>>"+String.valueOf(position));
                bundle_files.putString("bucket_id1", AlbumFolderAdapter.this.buckets.get(position).bucketId);
                Intent intent = new Intent(AlbumFolderAdapter.this.context, VideoListActivity.class);
                intent.putExtras(bundle_files);
                AlbumFolderAdapter.this.context.startActivity(intent);
            }
        });

        // A long press toggles the row through toggleSelection, whether or not selection mode is
        // on, and returns true so no click follows.
        albumHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                System.out.println("RRRRRRR=====OnLongClick====>>>>>");
                AlbumFolderAdapter.this.toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * Swaps in a new empty map, redraws all rows, leaves selection mode and has the host refresh
     * its menu.
     */
    public void clearSelection() {
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        this.selectionMode = false;
        this.host.updateMenuVisibility();
    }

    /**
     * Stores true or removes the key, so no false entries remain. Any change turns selection mode
     * on, and an empty map turns it off again before the host is told; deselecting the last
     * selected row ends selection mode.
     */
    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            this.selectedItems.put(position, selected);
        } else {
            this.selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!this.selectionMode) {
            this.selectionMode = true;
        }
        if (this.selectedItems.size() <= 0) {
            this.selectionMode = false;
        }
        this.host.updateMenuVisibility();
    }

    public void toggleSelection(int position) {
        // An absent position reads as false, so the first toggle selects the row and the second
        // removes it.
        setItemSelected(position, !this.selectedItems.get(position));
    }

    public int getItemCount() {
        return this.buckets.size();
    }
}
