// Stand-in for the device's media library (Android's MediaStore provider and media scanner), for
// runs under Robolectric: it answers content://media/... from the video files under external
// storage, each row read from the file itself (with isoparser), opens a row's file, and tells
// Robolectric's MediaPlayer each file's duration.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.coremedia.iso.boxes.TrackBox;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class MediaProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT, title TEXT,"
            + " bucket_id TEXT, bucket_display_name TEXT, _size INTEGER, datetaken INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, duration INTEGER, width INTEGER, height INTEGER, resolution TEXT, mime_type TEXT";
    private static final String EXTENSIONS = ".mp4.3gp.3g2.m4v.mov.mkv.webm.avi.wmv.vob";

    private SQLiteDatabase db;

    /** Registers the provider under the authority "media" and the files' infos with MediaPlayer. */
    public static void install() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(MediaProvider::mediaInfo);
    }

    /**
     * A local file plays for the duration its header gives; a path with no media file is refused
     * with the FileNotFoundException a device's MediaPlayer throws. A network address has no file
     * here and plays as one second of stream.
     */
    private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        Uri uri = Uri.parse(ReflectionHelpers.<String>getField(source, "dataSource"));
        if (uri.getScheme() != null && !uri.getScheme().equals("file")) {
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        }
        int duration = (int) readHeader(new File(uri.getPath()))[0];
        return duration > 0 ? new ShadowMediaPlayer.MediaInfo(duration, 0) : refuse(new FileNotFoundException(uri.getPath()));
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> ShadowMediaPlayer.MediaInfo refuse(Exception e) throws E {
        throw (E) e;
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String table : new String[]{"video_media", "images_media", "audio_media"}) {
            db.execSQL("CREATE TABLE " + table + " (" + COLUMNS + ")");
        }
        db.execSQL("CREATE TABLE video_thumbnails (_id INTEGER PRIMARY KEY, video_id INTEGER, _data TEXT)");
        return true;
    }

    /** "video_media" for content://media/external/video/media, and so on. */
    private static String table(Uri uri) {
        if (uri.getPathSegments().size() == 2) {
            // content://media/external/file, the table of all files: here the videos'
            return "video_media";
        }
        return uri.getPathSegments().get(1) + "_" + uri.getPathSegments().get(2);
    }

    /** The scanner: adds the video files that are not rows yet and drops the rows whose file is gone. */
    private void scan() {
        Cursor rows = db.query("video_media", new String[]{"_data"}, null, null, null, null, null);
        while (rows.moveToNext()) {
            if (!new File(rows.getString(0)).exists()) {
                db.delete("video_media", "_data=?", new String[]{rows.getString(0)});
            }
        }
        rows.close();
        // Only video files are scanned in, so images_media and audio_media hold only inserted
        // rows; a device's scanner also indexes pictures and audio.
        scanFolder(Environment.getExternalStorageDirectory());
    }

    private void scanFolder(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                scanFolder(file);
            } else if (name.contains(".") && EXTENSIONS.contains(name.substring(name.lastIndexOf('.')).toLowerCase(Locale.US))) {
                db.insertWithOnConflict("video_media", null, fileValues(file), SQLiteDatabase.CONFLICT_IGNORE);
            }
        }
    }

    private static ContentValues fileValues(File file) {
        long[] header = readHeader(file);
        String name = file.getName();
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("bucket_id", String.valueOf(parent.getPath().toLowerCase(Locale.US).hashCode()));
        values.put("bucket_display_name", parent.getName());
        values.put("_size", file.length());
        values.put("datetaken", file.lastModified());
        // The file's modification time, where a device records when the row was added.
        values.put("date_added", file.lastModified() / 1000);
        values.put("date_modified", file.lastModified() / 1000);
        values.put("duration", header[0]);
        values.put("width", header[1]);
        values.put("height", header[2]);
        values.put("resolution", header[1] + "x" + header[2]);
        // Taken from the extension, so ".mov" gives "video/mov" where a device gives
        // "video/quicktime".
        values.put("mime_type", "video/" + name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US));
        return values;
    }

    /**
     * Duration in ms, width and height of an MP4/3GP file, from its movie header and the first
     * video track's header; zeros for a file that is no such file.
     */
    static long[] readHeader(File file) {
        long[] result = new long[3];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            // isoparser does not return on a file that is no ISO media: it must begin with "ftyp"
            in.seek(4);
            if (in.readInt() != 0x66747970) {
                return result;
            }
            try (IsoFile iso = new IsoFile(file.getPath())) {
                MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
                result[0] = header.getDuration() * 1000 / header.getTimescale();
                for (TrackBox track : iso.getMovieBox().getBoxes(TrackBox.class)) {
                    if (result[1] == 0) {
                        result[1] = (long) track.getTrackHeaderBox().getWidth();
                        result[2] = (long) track.getTrackHeaderBox().getHeight();
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            // not an ISO media file: left at zero
        }
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = values.getAsString("_data");
        if (path != null && new File(path).isFile()) {
            row = fileValues(new File(path));
            row.putAll(values);
        }
        long id = db.insertWithOnConflict(table(uri), null, row, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // As on a device, deleting a media row deletes its file too.
        scan();
        Cursor rows = db.query(table(uri), new String[]{"_data"}, selection, selectionArgs, null, null, null);
        while (rows.moveToNext()) {
            new File(rows.getString(0)).delete();
        }
        rows.close();
        int count = db.delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = db.update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Opens a row's file, as content://media/external/video/media/<id> does on a device. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor row = db.query(table(uri), new String[]{"_data"}, "_id=?", new String[]{uri.getLastPathSegment()}, null, null, null);
        String path = row.moveToFirst() ? row.getString(0) : null;
        row.close();
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // The mode argument is ignored and the file always opens read-only; a device's provider
        // honours the requested mode.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        // A device's provider answers with the row or table MIME type; here every URI gives null.
        return null;
    }
}
