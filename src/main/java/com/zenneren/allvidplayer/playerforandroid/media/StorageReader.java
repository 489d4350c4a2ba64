/*
 * Queries the device's external video media store through a CursorLoader and turns each row into a
 * VideoItem. Creating the reader starts the loader. The loader calls onCreateLoader to build the
 * query, with the sort order chosen by sortMode, and later calls onLoadFinished with the cursor.
 * That method rebuilds one reused MediaData: it clears every collection it fills, fills the
 * per-path maps and the item list in cursor order, and groups the items by folder. It then passes
 * the MediaData to the listener, if one has been assigned.
 */
package com.zenneren.allvidplayer.playerforandroid.media;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.Utils;

import java.util.Date;

public final class StorageReader implements LoaderManager.LoaderCallbacks<Cursor>, LibraryEvents{

    private Context context;
    private android.support.v7.app.AppCompatActivity activity;
    /**
     * Picks the ORDER BY clause: 0 and 1 sort by display name ascending or descending, 2 and 3 by
     * date added, 4 and 5 by size; any other value falls back to newest added first.
     */
    private int sortMode;
    /**
     * Created once and refilled on each load, so a listener that keeps this reference sees later
     * reloads in place.
     */
    private MediaData library;

    /**
     * Must be assigned before the load finishes, or the result is built but delivered to no one.
     */
    public FileLoadListener listener;

    /**
     * Every column read by name in onLoadFinished must appear here, or getColumnIndexOrThrow
     * throws and getColumnIndex returns -1.
     */
    private static final String[] PROJECTION = {
        MediaStore.Video.Media.DATA,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.RESOLUTION,
        MediaStore.Video.Media.HEIGHT,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.DATE_ADDED, // sort by
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DISPLAY_NAME,
    };

    /**
     * The context must be an AppCompatActivity, or the cast throws ClassCastException; its
     * framework LoaderManager owns the loader.
     */
    public StorageReader(Context context) {
        library = new MediaData();
        this.context = context;
        // Mode 3 orders by DATE_ADDED descending, so the newest added videos come first.
        this.sortMode = 3;
        activity = (android.support.v7.app.AppCompatActivity)this.context;
        // Runs last so that library, context and sortMode are set before any loader callback can
        // read them.
        activity.getLoaderManager().initLoader(0,null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Every branch queries the same URI and projection with no selection; only the sort clause
        // differs.
        switch (sortMode) {
            case 0:
                return new CursorLoader(this.context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.DISPLAY_NAME + " ASC");
            case 1:
                return new CursorLoader(this.context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Video.Media.DISPLAY_NAME + " DESC");
            case 2:
                return new CursorLoader(this.context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED + " ASC");
            case 3:
                return new CursorLoader(this.context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");

            case 4:
                return new CursorLoader(this.context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Images.Media.SIZE + " ASC");
            case 5:
                return new CursorLoader(this.context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Images.Media.SIZE + " DESC");

            default:
                return new CursorLoader(this.context,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        PROJECTION,
                        null,
                        null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor ) {

        // A null cursor is ignored, and the library keeps whatever an earlier load left in it.
        if(cursor != null) {

            // A CursorLoader delivers again when the media store changes, so the old contents are
            // cleared before the rebuild.
            library.pathsOrdered.clear();
            library.allPaths.clear();
            library.videoList.clear();
            library.loadedVideos.clear();
            library.idByPath.clear();
            library.sizeByPath.clear();
            library.widthByPath.clear();
            library.heightByPath.clear();
            library.durationByPath.clear();
            library.nameByPath.clear();
            library.folderMap.clear();
            library.videosByFolder.clear();

            // On an empty cursor getCount is 0, so the loop is skipped and the listener still
            // receives the emptied library.
            cursor.moveToFirst();

            // Looked up once and throws IllegalArgumentException if DATA is missing from the
            // projection.
            int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

            // Walks the rows by count and advances with moveToNext at the end of each pass,
            // instead of looping on the return value of moveToNext.
            for (int i = 0; i < cursor.getCount(); i++) {
                // pathsOrdered keeps duplicates in cursor order, while each map keyed by path
                // keeps only the values from the last row with that path.
                this.library.pathsOrdered.add(cursor.getString(pathIndex));

                this.library.idByPath.put(cursor.getString(pathIndex),cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)));
                this.library.nameByPath.put(cursor.getString(pathIndex),cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
                this.library.heightByPath.put(cursor.getString(pathIndex),cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT)));
                this.library.widthByPath.put(cursor.getString(pathIndex),cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH)));
                this.library.durationByPath.put(cursor.getString(pathIndex),cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                this.library.sizeByPath.put(cursor.getString(pathIndex),cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)));

                // These reads use getColumnIndex, which returns -1 rather than throwing when a
                // column is absent.
                String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                String videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));

                int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
                String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String filesize = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));

                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));

                // DATE_TAKEN is read as milliseconds since the epoch, and a null value reads as 0.
                long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));

                String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.RESOLUTION));

                VideoItem videoItem = new VideoItem();
                videoItem.path = videoPath;
                videoItem.title = displayName;
                videoItem.duration = duration;
                videoItem.bucketId = bucketId;
                // The thumbnail field gets the row's _ID string, the same value as videoId.
                videoItem.thumbnail = videoId;
                videoItem.videoId = videoId;
                videoItem.size = filesize;
                videoItem.mimeType = mimeType;
                videoItem.width = width;
                videoItem.height = height;
                videoItem.bucketName = bucketName;
                // Formats as a short month name and a two-digit day with no year, so the same day
                // in different years produces the same string.
                videoItem.date = String.valueOf(DateFormat.format("MMM dd", new Date(date)).toString());

                this.library.loadedVideos.add(videoItem);
                // Without this step every pass would read the first row again.
                cursor.moveToNext();

            }

            // Runs after the loop so that folderMap holds all the items, each keyed by the
            // directory part of its path.
            Utils.groupVideosByFolder(this.library.loadedVideos,this.library.folderMap);

            if(listener != null) {
                listener.onLoaded(this.library);
            }

        }
    }

    /**
     * Nothing is released here because the library keeps copied values and items, not the cursor.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }
}
