package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.BaseActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.VideoListAdapter;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.util.ArrayList;

/**
 * The videos of one folder, opened from the folder list with the extras "FilesList" (the folder's
 * videos) and "group_pos" (the folder's position).
 */
public class VideoListActivity extends BaseActivity {
    /**
     * Static, so it holds the adapter of the most recently created list.
     */
    public static VideoListAdapter adapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_list);
        // "FilesList" must hold an ArrayList of VideoItem, or the first use of an element throws
        // ClassCastException.
        ArrayList<VideoItem> videos = (ArrayList<VideoItem>) getIntent().getSerializableExtra("FilesList");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The list must not be empty, because the title comes from its first video's folder name.
        toolbar.setTitle(videos.get(0).bucketName);
        // The color stored under "colorPicker"/"color" is used, or colorPrimary when none is
        // stored.
        toolbar.setBackgroundColor(getSharedPreferences("colorPicker", 0).getInt("color", getResources().getColor(R.color.colorPrimary)));
        RecyclerView list = (RecyclerView) findViewById(R.id.video_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The player's group counts the folders from 1: group 0 is the all-videos list.
        adapter = new VideoListAdapter(this, this, videos, Integer.parseInt(getIntent().getStringExtra("group_pos")) + 1);
        // "group_pos" arrives as a string and must parse as an int.
        list.setAdapter(adapter);
    }

    /**
     * Mirrors the adapter's selection into MainActivity.isSelectionMode, as the all-videos list
     * does.
     */
    public final void updateBottomMenu() {
        MainActivity.isSelectionMode = adapter.selectedItems.size() > 0;
    }
}
