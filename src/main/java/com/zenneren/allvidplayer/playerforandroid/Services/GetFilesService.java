/*
 * Scans for videos on IntentService's worker thread, sorts them by a saved choice, groups them
 * into albums by bucket name, and stores the results as JSON in shared preferences. onHandleIntent
 * drives the whole flow. It signals start (code 10) to the caller's ResultReceiver and probes
 * mounted volumes to fill the static sdCardPath. On first run it writes default extension and path
 * preferences, then it fetches videos from VideoLister and builds per-album lists with size
 * totals. The static comparators back the sort choice, and the video list is always sent back
 * under code 11, whether or not the "Album" work succeeded.
 */
package com.zenneren.allvidplayer.playerforandroid.Services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.ResultReceiver;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenneren.allvidplayer.playerforandroid.Extra.VideoLister;
import com.zenneren.allvidplayer.playerforandroid.Extra.PrefsHelper;
import com.zenneren.allvidplayer.playerforandroid.model.AlbumGroup;
import com.zenneren.allvidplayer.playerforandroid.model.AlbumItem;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class GetFilesService extends IntentService {
    /**
     * Ascending by title, ignoring case; albumFolderComparator orders albums the same way.
     */
    public static Comparator<AlbumItem> albumNameComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            AlbumItem albumItem = (AlbumItem) obj;
            AlbumItem albumItem2 = (AlbumItem) obj2;
            return albumItem.title.compareToIgnoreCase(albumItem2.title);
        }
    };
    /**
     * Ascending by bucket (folder) name, ignoring case.
     */
    public static Comparator<VideoItem> folderNameComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            return ((VideoItem) obj).bucketName.compareToIgnoreCase(((VideoItem) obj2).bucketName);
        }
    };
    /**
     * Longest duration first.
     */
    public static Comparator<VideoItem> durationComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            return ((VideoItem) obj2).duration - ((VideoItem) obj).duration;
        }
    };
    /**
     * Parses each date as a number and puts the largest, meaning the newest, first.
     */
    public static Comparator<AlbumItem> albumTimestampComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            AlbumItem albumItem = (AlbumItem) obj;
            AlbumItem albumItem2 = (AlbumItem) obj2;
            return (int) (Long.parseLong(albumItem2.date) - Long.parseLong(albumItem.date));
        }
    };
    public static Comparator<AlbumItem> albumFolderComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            return ((AlbumItem) obj).title.compareToIgnoreCase(((AlbumItem) obj2).title);
        }
    };
    public static Comparator<VideoItem> sizeComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            // Largest first. Sizes are read as longs, so files over 2 GB compare too.
            return Long.compare(Long.parseLong(((VideoItem) obj2).size), Long.parseLong(((VideoItem) obj).size));
        }
    };
    /**
     * Last external volume found by findMountedVolumes, stored as "/storage/<last path segment>".
     * Because it is static, it outlives one service run, and it stays null until a matching mount
     * line is seen.
     */
    private static String sdCardPath;
    public static Comparator<VideoItem> nameComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            return ((VideoItem) obj).title.compareToIgnoreCase(((VideoItem) obj2).title);
        }
    };
    /**
     * Descending by the date string, compared as text rather than as a number.
     */
    public static Comparator<VideoItem> dateComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            return ((VideoItem) obj2).date.compareToIgnoreCase(((VideoItem) obj).date);
        }
    };
    /**
     * Newest dateTaken first; equal values give 0.
     */
    public static Comparator<VideoItem> lastModifiedComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            VideoItem item = (VideoItem) obj;
            VideoItem item2 = (VideoItem) obj2;
            if (item.dateTaken > item2.dateTaken) {
                return -1;
            }
            return item.dateTaken < item2.dateTaken ? 1 : 0;
        }
    };
    /**
     * Largest pixel count (width times height) first.
     */
    public static Comparator<VideoItem> resolutionComparator = new Comparator() {
        public final int compare(Object obj, Object obj2) {
            VideoItem item = (VideoItem) obj;
            VideoItem item2 = (VideoItem) obj2;
            return (item2.width * item2.height) - (item.width * item.height);
        }
    };
    ArrayList<VideoItem> videos;
    VideoLister videoLister;
    Type videoListType;
    long totalSize;
    Gson gson;
    ArrayList<AlbumGroup> albums;
    int counter;
    ArrayList<String> paths;
    private String action;
    ArrayList<String> extensions;
    Type stringListType;
    String[] defaultExtensions;
    ArrayList<String> folderNames;

    /**
     * The name only labels the IntentService worker thread. The Gson types let fromJson rebuild
     * List<String> and List<VideoItem> from preference JSON.
     */
    public GetFilesService() {
        super("NewGetFilesService");
        this.extensions = new ArrayList();
        this.action = "";
        this.videoListType = new TypeToken<List<VideoItem>>() {
        }.getType();
        this.totalSize = 0L;
        this.albums = new ArrayList();
        this.gson = new Gson();
        this.counter = 0;
        this.paths = new ArrayList();
        this.stringListType = new TypeToken<List<String>>() {
        }.getType();
        // Saved as the extension preference when none is stored yet.
        this.defaultExtensions = new String[]{"avi", "3gp", "3g2", "mp4", "mkv", "mov", "m4v", "webm", "vob", "wmv"};
        this.folderNames = new ArrayList();
    }

    // Parses the output of "mount" to find a writable external volume.
    private static HashSet<String> findMountedVolumes() {
        String output = "";
        HashSet hashSet = new HashSet();
        try {
            // Output and errors share one stream. If the command fails to run, output stays empty,
            // no line matches, and sdCardPath keeps its previous value.
            Process process = new ProcessBuilder(new String[0]).command("mount").redirectErrorStream(true).start();
            process.waitFor();
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                output = output + new String(buffer, 0, read);
            }
            inputStream.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        for (String line : output.split("\n")) {
            // A line qualifies when it contains "vold", then one of the listed file systems, then
            // "rw", in that order and ignoring case, and is not an asec mount.
            if (!line.toLowerCase(Locale.US).contains("asec") && line.matches("(?i).*vold.*(vfat|ntfs|exfat|fat32|ext3|ext4).*rw.*")) {
                for (String token : line.split(" ")) {
                    // Example: the token "/mnt/media_rw/ABCD-1234" gives sdCardPath
                    // "/storage/ABCD-1234". If several tokens or lines qualify, the last one wins.
                    if (token.startsWith("/") && !token.toLowerCase(Locale.US).contains("vold")) {
                        String[] segments = token.split("/");
                        sdCardPath = "/storage/" + segments[segments.length - 1];
                    }
                    // Every token of a qualifying line goes into the set, not only paths;
                    // onHandleIntent ignores the returned set and relies on sdCardPath.
                    hashSet.add(token);
                }
            }
        }
        return hashSet;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The caller must pass a ResultReceiver under "receiver"; code 10 tells it that scanning
        // has started.
        ResultReceiver resultReceiver = intent.getParcelableExtra("receiver");
        resultReceiver.send(10, Bundle.EMPTY);
        this.videos = new ArrayList();
        this.videoLister = new VideoLister(getApplicationContext());
        try {
            // A missing action makes equalsIgnoreCase throw, so the catch below sends an empty
            // list with code 11. Any action other than "Album" also sends an empty list.
            this.action = intent.getStringExtra("action");
            if (this.action.equalsIgnoreCase("Album")) {
                // Called for its effect on sdCardPath, which the default path list below depends
                // on.
                findMountedVolumes();
                // On first run the default extensions are stored as JSON; later runs read the
                // saved list back.
                if (PrefsHelper.getSavedExtensions(getApplicationContext()).equals("")) {
                    this.extensions = new ArrayList();
                    for (String extension : this.defaultExtensions) {
                        this.extensions.add(extension);
                    }
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("PREF_EXTENTION", this.gson.toJson(this.extensions)).commit();
                } else {
                    this.extensions = this.gson.fromJson(PrefsHelper.getSavedExtensions(getApplicationContext()), this.stringListType);
                }
                // On first run the saved path list becomes the primary external storage plus the
                // detected card, if one was found and differs. Each of those paths is also passed
                // to PrefsHelper with "0".
                if (PrefsHelper.getSavedPaths(getApplicationContext()).equals("")) {
                    this.paths = new ArrayList();
                    this.paths.add(Environment.getExternalStorageDirectory().getAbsolutePath().toString());
                    if (!(this.paths.contains(sdCardPath) || sdCardPath == null)) {
                        this.paths.add(sdCardPath);
                    }
                    if (sdCardPath != null) {
                        PrefsHelper.setStringPrefWithLog(getApplicationContext(), sdCardPath, "0");
                    }
                    PrefsHelper.setStringPrefWithLog(getApplicationContext(), Environment.getExternalStorageDirectory().toString(), "0");
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("PREF_PATHS", this.gson.toJson(this.paths)).commit();
                } else {
                    // Later runs reuse the saved JSON path list.
                    this.paths = this.gson.fromJson(PrefsHelper.getSavedPaths(getApplicationContext()), this.stringListType);
                    if (sdCardPath == null) {
                        this.paths.remove(sdCardPath);
                    }
                }
                // The default "0" also covers a missing key, so the two "1.3" values are written
                // when the key is absent.
                if (getApplicationContext().getSharedPreferences("ConnectPreferences", 0).getString("extention", "0").equals("0")) {
                    PrefsHelper.writeStringPref(getApplicationContext(), "extention", "1.3");
                    PrefsHelper.writeStringPref(getApplicationContext(), "All", "1.3");
                }
                this.videos = this.videoLister.getAllVideos();
                ArrayList videoList = this.videos;
                // selected_index picks the sort: 0 name, 1 duration, 2 size, 3 dateTaken, 4
                // resolution, 5 date, 6 folder; any other value keeps VideoLister's order. Sorting
                // runs before grouping, so each album's videos keep this order.
                if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 0) {
                    Collections.sort(videoList, nameComparator);
                } else if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 1) {
                    Collections.sort(videoList, durationComparator);
                } else if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 2) {
                    Collections.sort(videoList, sizeComparator);
                } else if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 3) {
                    Collections.sort(videoList, lastModifiedComparator);
                } else if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 4) {
                    Collections.sort(videoList, resolutionComparator);
                } else if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 5) {
                    Collections.sort(videoList, dateComparator);
                } else if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 6) {
                    Collections.sort(videoList, folderNameComparator);
                }
                this.albums = new ArrayList();
                int i = 0;
                // Groups videos by bucketName, using AlbumGroup equality on a probe that has only
                // its title set. Example: buckets A, B, A give albums A [v1, v3] and B [v2], in
                // order of first appearance. A new group takes its path from its first video and
                // starts with state 0.
                while (i < this.videos.size()) {
                    ArrayList groupVideos = new ArrayList();
                    AlbumGroup albumGroup = new AlbumGroup();
                    albumGroup.title = this.videos.get(i).bucketName;
                    if (this.albums.contains(albumGroup)) {
                        if (this.albums.indexOf(albumGroup) != -1) {
                            this.albums.get(this.albums.indexOf(albumGroup)).videos.add(this.videos.get(i));
                        }
                    } else {
                        albumGroup.path = this.videos.get(i).folderPath;
                        groupVideos.add(this.videos.get(i));
                        albumGroup.videos = groupVideos;
                        albumGroup.state = 0;
                        this.albums.add(albumGroup);
                    }
                    i++;
                }
                // Totals bytes per album and stores the sum as a string: sizes "1000" and "2500"
                // give "3500". A size that is not a number throws, and the catch then skips the
                // saves below.
                for (int groupIndex = 0; groupIndex < this.albums.size(); groupIndex++) {
                    long sum = 0;
                    for (int videoIndex = 0; videoIndex < this.albums.get(groupIndex).videos.size(); videoIndex++) {
                        sum += Long.parseLong(this.albums.get(groupIndex).videos.get(videoIndex).size);
                    }
                    this.albums.get(groupIndex).size = String.valueOf(sum);
                }
                // Saves the sorted flat list under ALL_VIDEO and the album list through
                // setAllAlbum.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("ALL_VIDEO", this.gson.toJson(this.videos)).commit();
                if (PrefsHelper.getIntPref(getApplicationContext(), "selected_index") == 0) {
                    PrefsHelper.setAllAlbum(getApplicationContext(), this.gson.toJson(this.albums));
                } else {
                    PrefsHelper.setAllAlbum(getApplicationContext(), this.gson.toJson(this.albums));
                }
            }
        } catch (Exception exception) {
        }
        // Reached after success or any caught failure. videos holds whatever was loaded before a
        // failure, and it is empty if VideoLister's result was never assigned.
        Bundle bundle = new Bundle();
        bundle.putSerializable("FilesList", this.videos);
        resultReceiver.send(11, bundle);
    }
}
