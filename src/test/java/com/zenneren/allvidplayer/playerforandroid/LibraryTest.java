package com.zenneren.allvidplayer.playerforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Services.GetFilesService;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.model.AlbumGroup;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> codes = new ArrayList<>();
    private ArrayList<VideoItem> reported;

    @Before
    public void setUp() throws Exception {
        AppRunner.installSampleVideos();
    }

    private void scan(String action) throws Exception {
        Intent intent = new Intent(app, GetFilesService.class).putExtra("action", action)
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        codes.add(resultCode);
                        reported = (ArrayList<VideoItem>) resultData.getSerializable("FilesList");
                    }
                });
        app.startService(intent);
        AppRunner.settle();
    }

    @Test
    public void launcherShowsTheVideoFoldersWithTheirCounts() throws Exception {
        Intent launch = AppRunner.launchIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppRunner.settle();
        String folders = AppRunner.texts(main.findViewById(R.id.album_container));
        assertTrue(folders, folders.contains("Camera\n1 Video"));
        assertTrue(folders, folders.contains("Movies\n2 Video"));
    }

    @Test
    public void scanGroupsTheVideosByFolderAndSortsThemByName() throws Exception {
        scan("Album");
        assertEquals(List.of(10, 11), codes);
        assertEquals(List.of("Camera_clip.mp4", "Holiday.mp4", "Sample.mp4"), reported.stream().map(v -> v.title).toList());
        AlbumGroup[] albums = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(app).getString("ALL_ALBUM", ""), AlbumGroup[].class);
        assertEquals(2, albums.length);
        assertEquals("Camera", albums[0].title);
        assertEquals(1, albums[0].videos.size());
        assertEquals("Movies", albums[1].title);
        assertEquals(2, albums[1].videos.size());
        assertEquals(String.valueOf(Long.parseLong(albums[1].videos.get(0).size) + Long.parseLong(albums[1].videos.get(1).size)), albums[1].size);
    }

    @Test
    public void scanWithoutAnActionStillReportsTheEnd() throws Exception {
        scan(null);
        assertEquals(List.of(10, 11), codes);
        assertTrue(reported.isEmpty());
    }
}
