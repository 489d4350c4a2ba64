/*
 * Builds the list of on-device videos from the MediaStore video table, limited to chosen folders,
 * and provides comparators for sorting those items. getAllVideos decodes the saved folder list
 * from the default preferences and walks the cursor row by row. It turns each row into a VideoItem
 * with a thumbnail path from getThumbnailPath and a short modification date, keeps only items
 * under a saved folder whose ConnectPreferences flag is "0", and returns them sorted by title. The
 * static comparators are created once, in the static initializer.
 */
package com.zenneren.allvidplayer.playerforandroid.Extra;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Scans the MediaStore video table into VideoItem lists and holds the shared sort orders; one
 * instance keeps its saved-folder list between calls to getAllVideos.
 */
public final class VideoLister {
    /**
     * Decimal text of the hash of the lowercased cutter directory path; it is set in the static
     * block after videoCutterDir because it reads that value.
     */
    public static final String cacheKey;
    public static final String videoCutterDir;
    /**
     * Public and non-final, so every caller shares them; each is assigned once when the class
     * loads.
     */
    public static Comparator<VideoItem> dateComparator;
    public static Comparator<VideoItem> durationComparator;
    public static Comparator<VideoItem> mimeComparator;
    public static Comparator<VideoItem> nameComparator;
    public static Comparator<VideoItem> resolutionComparator;
    public static Comparator<VideoItem> sizeComparator;
    public static Comparator<VideoItem> titleComparator;
    VideoItem current;
    SettingsHelper connectionChecker;
    Boolean connected;
    com.google.gson.Gson gson;
    Type listType;
    Context context;
    ArrayList<String> shownPaths;

    static {
        // Ascending by folder name, ignoring case; a null bucketName in either item throws
        // NullPointerException.
        VideoLister.nameComparator = new Comparator<VideoItem>() {
            public final int compare(VideoItem item, VideoItem item2) {
                return item.bucketName.compareToIgnoreCase(item2.bucketName);
            }
        };

        videoCutterDir = Environment.getExternalStorageDirectory().toString() + "/Video_Cutter";
        cacheKey = String.valueOf(VideoLister.videoCutterDir.toLowerCase().hashCode());
        VideoLister.durationComparator = new Comparator<VideoItem>() {
            public final int compare(VideoItem item, VideoItem item2) {
                // Longest first: for durations 3000 and 5000 the result is 5000 - 3000 = 2000, so
                // the 5000 item sorts ahead.
                return item2.duration - item.duration;
            }
        };
        VideoLister.sizeComparator = new Comparator<VideoItem>() {
            public final int compare(VideoItem item, VideoItem item2) {
                // Largest first. The size text must parse as a long: a null or non-numeric value
                // makes the sort throw NumberFormatException.
                return Long.compare(Long.parseLong(item2.size), Long.parseLong(item.size));
            }
        };
        VideoLister.titleComparator = new Comparator<VideoItem>() {
            public final int compare(VideoItem item, VideoItem item2) {
                return item.title.compareToIgnoreCase(item2.title);
            }
        };
        VideoLister.mimeComparator = new Comparator<VideoItem>() {
            public final int compare(VideoItem item, VideoItem item2) {
                // The arguments are swapped, so MIME types sort in reverse alphabetical order, for
                // example video/mp4 before video/avi.
                return item2.mimeType.compareToIgnoreCase(item.mimeType);
            }
        };
        VideoLister.dateComparator = new Comparator<VideoItem>() {
            public final int compare(VideoItem item, VideoItem item2) {
                // Newest first, using explicit comparisons: subtracting the two long timestamps
                // and casting the result to int could overflow and flip the order.
                if (item.dateTaken > item2.dateTaken) {
                    return -1;
                }
                if (item.dateTaken < item2.dateTaken) {
                    return 1;
                }
                return 0;
            }
        };
        VideoLister.resolutionComparator = new Comparator<VideoItem>() {
            public final int compare(VideoItem item, VideoItem item2) {
                // Largest pixel area first: comparing 1280x720 with 1920x1080 gives 2073600 -
                // 921600 = 1152000, which is positive, so the 1080p item sorts ahead.
                return item2.width * item2.height - item.width * item.height;
            }
        };
    }

    /**
     * Starts empty and is replaced only when PREF_PATHS holds text, so with no saved folders
     * getAllVideos returns an empty list.
     */
    ArrayList<String> savedPaths;

    public VideoLister(final Context context) {
        this.gson = new com.google.gson.Gson();
        this.connected = false;
        this.savedPaths = new ArrayList<String>();
        this.shownPaths = new ArrayList<String>();
        // The anonymous TypeToken subclass keeps the List<String> type argument at runtime, so
        // Gson can decode the JSON array into strings.
        this.listType = new com.google.gson.reflect.TypeToken<List<String>>() {
        }.getType();
        this.context = context;
    }

    public final ArrayList<VideoItem> getAllVideos() {
        this.connectionChecker = new SettingsHelper(this.context);
        this.connected = this.connectionChecker.isConnected();
        final ArrayList<VideoItem> list = new ArrayList<VideoItem>();
        final String[] array   = {"_data", "bucket_display_name", "bucket_id", "_id", "_size", "datetaken", "resolution", "height", "width", "title", "duration", "title", "mime_type", "_display_name"};
        final Cursor query = this.context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, array, null, null, "_display_name ASC");
        if (!PrefsHelper.getSavedPaths(this.context).equals("")) {
            // Parsing happens outside the per-row try, so malformed JSON in PREF_PATHS throws out
            // of getAllVideos before any row is read.
            this.savedPaths = this.gson.fromJson(PrefsHelper.getSavedPaths(this.context), this.listType);
        }
        // A null cursor, or one with no rows, skips the loop and yields an empty list.
        if (query != null && query.moveToFirst()) {
            do {
                // Any exception while reading a row, such as a null bucket name at the "0" check
                // or an id that is not numeric, drops only that row, and the scan continues.
                try {
                    final String path = query.getString(query.getColumnIndex("_data"));

                    final int duration = query.getInt(query.getColumnIndex("duration"));
                    final String bucketId = query.getString(query.getColumnIndex("bucket_id"));
                    String bucketName = query.getString(query.getColumnIndex("bucket_display_name"));
                    final String mimeType = query.getString(query.getColumnIndex("mime_type"));
                    final String displayName = query.getString(query.getColumnIndex("_display_name"));
                    final String videoId = query.getString(query.getColumnIndex("_id"));
                    final String size = query.getString(query.getColumnIndex("_size"));
                    // One thumbnail lookup runs for every row, before the folder filter decides
                    // whether the row is kept.
                    final String thumbnailPath = this.getThumbnailPath(Long.parseLong(videoId));
                    final long dateTaken = query.getLong(query.getColumnIndex("datetaken"));
                    final int height = query.getInt(query.getColumnIndex("height"));
                    final int width = query.getInt(query.getColumnIndex("width"));
                    (this.current = new VideoItem()).path = path;
                    this.current.title = displayName;
                    this.current.duration = duration;
                    this.current.dateTaken = dateTaken;
                    this.current.bucketId = bucketId;
                    this.current.thumbnail = thumbnailPath;
                    this.current.size = size;
                    this.current.mimeType = mimeType;
                    this.current.height = height;
                    this.current.width = width;
                    if (bucketName.equalsIgnoreCase("0")) {
                        bucketName = "Internal Memory";
                    }
                    this.current.bucketName = bucketName;
                    final File file = new File(path);
                    // The date comes from the file's last-modified time, not from dateTaken;
                    // File.lastModified returns 0 for a missing file, which formats as the epoch
                    // day.
                    final String date = DateFormat.format("MMM dd", new Date(file.lastModified())).toString();
                    this.current.date = date;
                    // The video is listed when it lies under a saved folder whose preference is still "0".
                    int i = 0;
                    // The break stops at the first matching folder, so an item is added once even
                    // when saved folders are nested, as with /a and /a/b.
                    while (i < this.savedPaths.size()) {
                        if (this.context.getSharedPreferences("ConnectPreferences", 0).getString(this.savedPaths.get(i), "0").equalsIgnoreCase("0")) {
                            if (path.startsWith(this.savedPaths.get(i))) {
                                list.add(this.current);
                                break;
                            }
                        }
                        ++i;
                    }
                } catch (Exception ex) {
                }
            } while (query.moveToNext());
        }
        // The cursor is closed only after the loop, so it stays open during every thumbnail query.
        if (query != null) {
            query.close();
        }
        // The query's display-name order is replaced here by a case-insensitive title sort; any
        // other order needs a re-sort with one of the static comparators.
        Collections.sort(list, VideoLister.titleComparator);
        return list;
    }

    /**
     * Returns the file path of the micro thumbnail for the given video id, or null when the
     * thumbnails table has no row for it. getThumbnail is called first so MediaStore can generate
     * a missing thumbnail before the table is queried; the bitmap it returns is discarded.
     */
    private String getThumbnailPath(final long videoId) {
        final String[] array = {"_data"};
        MediaStore.Video.Thumbnails.getThumbnail(this.context.getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        String string = null;
        Cursor query = null;
        try {
            query = this.context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, array, "video_id = " + videoId, null, null);
            // If the query returns null, this throws NullPointerException, which the per-row catch
            // in getAllVideos turns into a skipped video.
            if (query.moveToFirst()) {
                string = query.getString(query.getColumnIndex("_data"));
            } else {
                query.close();
            }
        } finally {

            query.close();
        }
        return string;
    }
}
