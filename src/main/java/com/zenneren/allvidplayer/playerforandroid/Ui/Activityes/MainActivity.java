/*
 * Tints the action bar with the saved picker colour, builds the options menu and opens the other
 * screens from it. A StorageReader with this activity as listener leads to onLoaded, which starts
 * GetFilesService with a ResultReceiver. Result code 11 replaces both fragment containers at once.
 * The search dialog works on the static VideoListFragment.videoFiles and opens VideoPlayActivity
 * with the position of the tapped video in that list.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.telmevio.ColorPickerActivity;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Services.GetFilesService;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.SearchAdapter;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.AlbumListFragment;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;
import com.zenneren.allvidplayer.playerforandroid.media.LibraryEvents;
import com.zenneren.allvidplayer.playerforandroid.media.MediaData;
import com.zenneren.allvidplayer.playerforandroid.media.StorageReader;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.util.ArrayList;

/**
 * The launcher screen: the device's video folders above, all videos below. Each load of the
 * media library (StorageReader) starts a scan (GetFilesService), whose result fills both lists.
 */
public class MainActivity extends AppCompatActivity implements LibraryEvents.FileLoadListener {
    public static boolean isSelectionEnabled;
    /**
     * Set by VideoListActivity.updateBottomMenu to whether any item is selected.
     */
    public static boolean isSelectionMode;
    public static boolean isFirstLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Reads "color" from the "colorPicker" preferences and falls back to colorPrimary when
        // none is stored.
        getActionBar().setBackgroundDrawable(new ColorDrawable(getSharedPreferences("colorPicker", 0).getInt("color", getResources().getColor(R.color.colorPrimary))));
        // The reader is not kept in a field; this activity learns of the load only through
        // onLoaded.
        new StorageReader(this).listener = this;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // VideoListFragment clears the menu before inflating its own, so the screen's entries are added here.
        if (menu.findItem(R.id.search) == null) {
            // Runs only while the search entry is missing, so repeated prepares never add a second
            // copy of menu_main.
            getMenuInflater().inflate(R.menu.menu_main, menu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.color_picker) {
            startActivity(new Intent(this, ColorPickerActivity.class));
        } else if (item.getItemId() == R.id.settings) {
            // VideoListFragment leaves its "settings" item to the activity.
            startActivity(new Intent(this, SettingActivity.class));
        } else if (item.getItemId() == R.id.hidden_videos) {
            startActivity(new Intent(this, UnHideVideo.class));
        } else if (item.getItemId() == R.id.my_files) {
            startActivity(new Intent(this, MyFileActivity.class));
        } else if (item.getItemId() == R.id.search) {
            showSearch();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoaded(MediaData data) {
        Intent intent = new Intent(this, GetFilesService.class);
        intent.putExtra("action", "Album");
        // The receiver delivers its result through a Handler bound to the thread that called
        // onLoaded.
        intent.putExtra("receiver", new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Any code other than 11 is ignored, and isFinishing skips the swap while the
                // activity closes. commitAllowingStateLoss lets the swap run even after
                // onSaveInstanceState without throwing.
                if (resultCode == 11 && !isFinishing()) {
                    // Both containers change in one transaction, so each scan replaces folders and
                    // videos together; "FilesList" is cast to a VideoItem list without a check.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.album_container, new AlbumListFragment())
                            .replace(R.id.video_container, VideoListFragment.newInstance("All Video", (ArrayList<VideoItem>) resultData.getSerializable("FilesList")))
                            .commitAllowingStateLoss();
                }
            }
        });
        startService(intent);
    }

    /**
     * The titles of all videos in a SearchAdapter, filtered as the user types; a tap plays the
     * video as the all-videos list does.
     */
    private void showSearch() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_search);
        // The adapter gets its own copy of videoFiles, so its list operations leave the shared
        // list untouched.
        final SearchAdapter searchAdapter = new SearchAdapter(this, new ArrayList<>(VideoListFragment.videoFiles));
        ListView list = (ListView) dialog.findViewById(R.id.search_list);
        list.setAdapter(searchAdapter);
        ((EditText) dialog.findViewById(R.id.search_edit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refilters on each keystroke; Android's Filter works off the UI thread and
                // publishes the results back on it.
                searchAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", VideoListFragment.videoFiles);
                Intent intent = new Intent(MainActivity.this, VideoPlayActivity.class);
                // The tapped row indexes the filtered items, so the same object is looked up in
                // the full videoFiles list sent as "Data". For example, row 0 after filtering may
                // be index 5 in videoFiles.
                intent.putExtra("position", VideoListFragment.videoFiles.indexOf(searchAdapter.items.get(position)));
                // Group "0" pairs with "Data" holding every video, the whole-library list.
                intent.putExtra("group", "0");
                intent.putExtra("type", "folder");
                intent.putExtras(bundle);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
