/*
 * Lists the entry names in the fixed "Video trimmer" folder on external storage and shows them in
 * a RecyclerView through VideoThumbAdapter. onCreate colors the toolbar from the color saved in
 * the "colorPicker" preferences, and on API 21 and up it also colors the status and navigation
 * bars. It then titles the toolbar with the folder path and hands the folder's names to the
 * adapter. Up navigation acts as a back press.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.VideoThumbAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyFileActivity extends AppCompatActivity {
    RecyclerView folderList;
    final ArrayList<String> fileNames = new ArrayList<>();
    /**
     * Built once, when the class loads, from the external storage root; the trailing slash also
     * appears in the toolbar title.
     */
    private static final String videoFolderPath = new String(Environment.getExternalStorageDirectory() + "/Video trimmer/");
    Integer toolbarColor;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Adds 0.1 to saturation and subtracts 0.1 from brightness, returning #AARRGGBB text that
     * Color.parseColor accepts; saturation 0.3 and value 0.9 become 0.4 and 0.8.
     */
    private static String darkerHexColor(final int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        return String.format("#%08X", Integer.valueOf(Color.HSVToColor(hsv)));
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_file);
        this.prefs = getSharedPreferences("colorPicker", 0);
        this.prefsEditor = this.prefs.edit();
        this.toolbarColor = Integer.valueOf(this.prefs.getInt("color", getResources().getColor(R.color.colorPrimary)));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarfile);
        toolbar.setTitle(videoFolderPath);
        toolbar.setTitleTextColor(Color.WHITE);
        if (this.toolbarColor == null) {
            toolbar.setBackgroundColor(R.color.colorPrimary);
        } else {
            toolbar.setBackgroundColor(this.toolbarColor);
            if (Build.VERSION.SDK_INT >= 21) {
                getWindow().setNavigationBarColor(Color.parseColor(darkerHexColor(toolbarColor)));
                getWindow().setStatusBarColor(Color.parseColor(darkerHexColor(toolbarColor)));
            }
        }
        // Wrapping and mutate give the toolbar its own tinted copy of the icon, so the white tint
        // does not reach other users of the same drawable.
        Drawable overflowIcon = toolbar.getOverflowIcon();
        if (overflowIcon != null) {
            overflowIcon = DrawableCompat.wrap(overflowIcon);
            DrawableCompat.setTint(overflowIcon.mutate(), getResources().getColor(R.color.white));
            toolbar.setOverflowIcon(overflowIcon);
        }
        // The toolbar becomes the action bar only after its colors and icon are set, and the
        // up-arrow calls below need this action bar to exist.
        setSupportActionBar(toolbar);
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);
        File file = new File(videoFolderPath);
        if (file.isDirectory()) {
            // list returns null when the folder cannot be read, so no names are added; a missing
            // folder or a plain file also leaves the list empty.
            String[] list = file.list();
            if (list != null) {
                for (String name : list) {
                    // Only bare names are stored, not full paths, and the adapter receives them as
                    // they are.
                    this.fileNames.add(String.valueOf(name));
                }
            }
        }
        if (this.fileNames == null) {
            finish();
        }
        this.folderList = (RecyclerView) findViewById(R.id.foldersVideoRecyclerView);
        if (this.fileNames != null) {
            // The adapter is set even when no names were found, so the screen shows an empty list
            // instead of closing.
            this.folderList.setHasFixedSize(true);
            this.folderList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            this.folderList.setAdapter(new VideoThumbAdapter(this.fileNames));
            return;
        }
        Toast.makeText(this, "File Not Exist", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

}
