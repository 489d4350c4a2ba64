/*
 * Checks the media scan that groups the device's videos into folders, through the launcher screen,
 * GetFilesService and GetFileList, using the sample videos AppRunner installs before each test.
 * scan starts GetFilesService with an action and a ResultReceiver that records each result code
 * and the list from the latest result. The stored folder list is then read back as JSON from the
 * default shared preferences under "ALL_ALBUM". KeptCursors stands in for the media provider, so
 * the cursors the list services open can be counted and checked for closing.
 */
package com.zenneren.allvidplayer.playerforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.google.gson.Gson;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Extra.VideoLister;
import com.zenneren.allvidplayer.playerforandroid.Services.GetFileList;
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
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Result codes in the order the service sent them; a scan that reports twice leaves two
     * entries.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * The "FilesList" of the latest result; each result overwrites it, so after a scan it holds
     * the last one's list.
     */
    private ArrayList<VideoItem> reported;

    @Before
    public void setUp() throws Exception {
        AppRunner.installSampleVideos();
    }

    private void scan(String action) throws Exception {
        // With a null handler, onReceiveResult runs on whichever thread sends the result rather
        // than being posted to a looper.
        Intent intent = new Intent(app, GetFilesService.class).putExtra("action", action)
                .putExtra("receiver", new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        codes.add(resultCode);
                        reported = (ArrayList<VideoItem>) resultData.getSerializable("FilesList");
                    }
                });
        app.startService(intent);
        // The assertions after scan read codes and reported, so they depend on the service's work
        // being done once AppRunner.settle returns.
        AppRunner.settle();
    }

    @Test
    public void launcherShowsTheVideoFoldersWithTheirCounts() throws Exception {
        Intent launch = AppRunner.launchIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        AppRunner.settle();
        String folders = AppRunner.texts(main.findViewById(R.id.album_container));
        // Each folder row shows the name and the video count on two lines: Camera holds
        // Camera_clip.mp4, and Movies holds Holiday.mp4 and Sample.mp4.
        assertTrue(folders, folders.contains("Camera\n1 Video"));
        assertTrue(folders, folders.contains("Movies\n2 Video"));
    }

    @Test
    public void scanGroupsTheVideosByFolderAndSortsThemByName() throws Exception {
        scan("Album");
        // Two results, 10 then 11, each once and in that order.
        assertEquals(List.of(10, 11), codes);
        // With no sort chosen, the list comes back in title order: "Camera_clip" before "Holiday"
        // before "Sample".
        assertEquals(List.of("Camera_clip.mp4", "Holiday.mp4", "Sample.mp4"), reported.stream().map(v -> v.title).toList());
        // If nothing was stored, Gson parses the "" default to null and the length check throws.
        AlbumGroup[] albums = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(app).getString("ALL_ALBUM", ""), AlbumGroup[].class);
        assertEquals(2, albums.length);
        assertEquals("Camera", albums[0].title);
        assertEquals(1, albums[0].videos.size());
        assertEquals("Movies", albums[1].title);
        assertEquals(2, albums[1].videos.size());
        // A folder's size is the decimal sum of its videos' sizes, all kept as strings: sizes
        // "1000" and "2500" would give "3500".
        assertEquals(String.valueOf(Long.parseLong(albums[1].videos.get(0).size) + Long.parseLong(albums[1].videos.get(1).size)), albums[1].size);
    }

    @Test
    public void sizeSortTakesAVideoOverTwoGigabytes() throws Exception {
        app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null).close();
        ContentValues big = new ContentValues();
        // 3,000,000,000 bytes is above Integer.MAX_VALUE (2,147,483,647), so this row checks that
        // a size past two gigabytes still compares as the largest.
        big.put("_size", 3000000000L);
        app.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, big, "_display_name = ?", new String[]{"Holiday.mp4"});
        // Index 2 under "selected_index" in "ConnectPreferences" is the setting under which the
        // scan orders by size, as the assertions after it expect.
        app.getSharedPreferences("ConnectPreferences", 0).edit().putInt("selected_index", 2).commit();
        scan("Album");
        // Holiday.mp4 comes first with its 3 GB, then Camera_clip.mp4, then Sample.mp4.
        assertEquals(List.of("Holiday.mp4", "Camera_clip.mp4", "Sample.mp4"), reported.stream().map(v -> v.title).toList());
        AlbumGroup[] albums = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(app).getString("ALL_ALBUM", ""), AlbumGroup[].class);
        // The folders follow the same order, so Movies, which holds the largest file, leads.
        assertEquals("Movies", albums[0].title);
        // Sorting the reversed list with VideoLister.sizeComparator must give back the scan's
        // order, which ties that order to the comparator.
        ArrayList<VideoItem> listed = new ArrayList<>(List.of(reported.get(2), reported.get(1), reported.get(0)));
        Collections.sort(listed, VideoLister.sizeComparator);
        assertEquals(reported, listed);
    }

    /** The media library, keeping each cursor that it hands out. */
    public static class KeptCursors extends MediaProvider {
        /**
         * Static, so it outlives any single provider instance and must be cleared by each test
         * that reads it.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each cursor the real provider returns is recorded before it is handed on, so the
            // test can later check isClosed on all of them.
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void folderAndPhotoListScansCloseTheirCursors() {
        // Drops cursors kept by earlier tests, so only this test's scans are checked.
        KeptCursors.cursors.clear();
        // Registers KeptCursors under the "media" authority, so the services' media queries go
        // through it.
        Robolectric.setupContentProvider(KeptCursors.class, "media");
        for (String action : new String[]{"tools", "photo"}) {
            // Each service is created and started once, with flags 0 and start id 1; the "tools"
            // scan runs before the "photo" scan.
            Robolectric.buildService(GetFileList.class, new Intent(app, GetFileList.class).putExtra("action", action)).create().startCommand(0, 1);
        }
        // Requiring more than three cursors keeps a run that barely queried from passing.
        assertTrue(KeptCursors.cursors.size() > 3);
        assertTrue(KeptCursors.cursors.stream().allMatch(Cursor::isClosed));
    }

    @Test
    public void scanWithoutAnActionStillReportsTheEnd() throws Exception {
        // putExtra with a null String leaves the "action" extra null; the service must still send
        // both codes and an empty list.
        scan(null);
        assertEquals(List.of(10, 11), codes);
        assertTrue(reported.isEmpty());
    }
}
