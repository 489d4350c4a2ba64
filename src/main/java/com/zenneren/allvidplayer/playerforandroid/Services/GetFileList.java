/*
 * Answers start commands by reading an "action" extra and scanning the MediaStore: "photo"
 * collects image file paths newest first, "tools" groups videos into one AlbumItem per bucket, and
 * "album" does the same grouping over images. Both grouping paths call the static queryVideos,
 * which lists one bucket's videos as VideoItems sorted by title and looks up a thumbnail path for
 * each through getThumbnailPath. Each path puts its result into a Message with what 21. Any
 * exception in a branch is caught and ignored, so a failed scan ends the command quietly.
 */
package com.zenneren.allvidplayer.playerforandroid.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.zenneren.allvidplayer.playerforandroid.model.AlbumItem;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class GetFileList extends Service
{

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Stays null when the extra is missing; the later equalsIgnoreCase call then throws, and
		// the outer catch swallows it.
		String action = null;
		try {
			action = intent.getStringExtra("action");
		} catch (Exception ex) {
		}
		try {

			// Matching ignores case, so "Photo" and "PHOTO" both take this branch; an unknown
			// action does nothing.
			if (action.equalsIgnoreCase("photo")) {
				String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATA};
				final String orderBy = MediaStore.Images.Media.DATE_TAKEN;
				// Sorting on DATE_TAKEN descending puts the most recently taken image first in
				// imageList.
				Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						projection, null, null, orderBy + " DESC");
				final ArrayList<String> imageList = new ArrayList<>();
				// An empty result skips both the loop and the Message, but the cursor is still
				// closed below.
				if (cursor.moveToFirst()) {


					int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);

					do {
						// Get the field values
						String data = cursor.getString(column_index_data);
						imageList.add(data);
					} while (cursor.moveToNext());
					Message msg = new Message();
					msg.what = 21;
					msg.obj = imageList;

				}
				cursor.close();
			} else if (action.equalsIgnoreCase("tools")) {
				loadVideoAlbums();
			} else if (action.equalsIgnoreCase("album")) {
				loadImageAlbums();
			}

		} catch (Exception ex) {
		}
		// The restart mode is left to the base Service implementation.
		return super.onStartCommand(intent, flags, startId);
	}
	private void loadImageAlbums() {
		try {
			ArrayList<AlbumItem> dataList = new ArrayList<>();
			Cursor cursor = null;
			final String[] ImageProjection = {
					MediaStore.Images.Media._ID,
					MediaStore.Images.Media.BUCKET_ID,
					MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATA,

			};
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					ImageProjection,
					null,
					null,
					null);
            // Holds bucket ids already turned into albums, so each bucket yields exactly one
            // AlbumItem, built from the first row the cursor returns for it.
            ArrayList<String> albumList = new ArrayList<>();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AlbumItem album = new AlbumItem();
					album.bucketId = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));

					// Rows with bucket ids A, A, B produce two albums: A from the first row and B
					// from the third.
					if (!albumList.contains(album.bucketId)) {
						album.title = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
						int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						String imagePath = cursor.getString(column_index_data);
						// The album's folder is the directory of that first image, not a path
						// stored by MediaStore.
						String userPath = parentDirectory(imagePath);
						album.folderPath = userPath;
						album.imageId = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						// The videos come from the video table with the same bucket id, so a
						// folder holding only images gets an empty list.
						album.videos = queryVideos(getApplicationContext(), "" + album.bucketId);


						dataList.add(album);
                        albumList.add(album.bucketId);
					}

				}
				cursor.close();

				Message msg = new Message();
				msg.what = 21;
				msg.obj = dataList;

			}
		} catch (Exception ex) {
		}
	}
	/**
	 * For "/storage/x/DCIM/a.jpg" this yields "/storage/x/DCIM"; a relative path is first resolved
	 * against the process's working directory, and a path with no parent gives null.
	 */
	private static String parentDirectory(String path)
	{
		String parent = new File(path).getAbsoluteFile().getParent();
		return parent;
	}

	/**
	 * Mirrors loadImageAlbums over the video table, so imageId here holds the _ID of the first
	 * video in each bucket.
	 */
	private void loadVideoAlbums() {
		try{
		ArrayList<com.zenneren.allvidplayer.playerforandroid.model.AlbumItem> dataList = new ArrayList<>();
            Cursor cursor = null;
            final String[] projection = {
                MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.BUCKET_ID,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.DATA,

        };
        cursor =getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                null);
        ArrayList<String> albumList=new ArrayList<>();
        if(cursor!=null)
        {
            while(cursor.moveToNext())
            {
                com.zenneren.allvidplayer.playerforandroid.model.AlbumItem album=new com.zenneren.allvidplayer.playerforandroid.model.AlbumItem();
                album.bucketId=cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));

                if (!albumList.contains(album.bucketId))
                {
                    album.title=cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));

                    int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                    String videoPath=cursor.getString(column_index_data);
                    String userPath =parentDirectory(videoPath);
                    album.folderPath=userPath;
                    album.imageId=cursor.getString(cursor
                            .getColumnIndex(MediaStore.Video.VideoColumns._ID));
                    album.videos=queryVideos(getApplicationContext(),""+album.bucketId);
                    dataList.add(album);
                    albumList.add(album.bucketId);
                }

            }
            cursor.close();
            Message msg = new Message();
            msg.what = 21;
            msg.obj = dataList;        }

    }
	catch (Exception ex)
	{

	}
}
	public static Comparator<VideoItem> titleComparator = new Comparator<VideoItem>()
	{
		public int compare(VideoItem b1, VideoItem b2) {

			String str1 = b1.title;
			String str2 = b2.title;
			// Ordering ignores case, so "apple.mp4" sorts before "Banana.mp4".
			return str1.compareToIgnoreCase(str2);
		}
	};

	public static ArrayList<VideoItem> queryVideos(Context context, String bucketId)
	{
		// This date order only matters for ties, because the list is re-sorted by title before it
		// is returned.
		String sortBy = MediaStore.Video.Media.DATE_TAKEN + " ASC";
		ArrayList<VideoItem> list = new ArrayList<>();
		String[] projections={
				MediaStore.Video.Media.DATA,MediaStore.Video.Media.BUCKET_DISPLAY_NAME,MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media._ID,MediaStore.Video.Media.SIZE,MediaStore.Video.Media.DATE_TAKEN,MediaStore.Video.Media.RESOLUTION,MediaStore.Video.Media.HEIGHT,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.DURATION,MediaStore.Video.Media.TITLE,MediaStore.Video.Media.MIME_TYPE ,MediaStore.Video.Media.DISPLAY_NAME
		};
		// The bucket id is bound as a selection argument rather than concatenated into the SQL.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projections,
				MediaStore.Video.Media.BUCKET_ID+" = ?",
				new String[] {bucketId},
				sortBy);
		if (cursor.moveToFirst())
		{
			do
			{
				String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
				int duration=cursor.getInt((cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
				String bucketid=cursor.getString((cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID)));
				String bucketName=cursor.getString((cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)));
				String mime_type=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
				String displayName=cursor.getString((cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
				String fileSize=cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
				// Each video triggers a separate thumbnail lookup, so the cost grows with the
				// bucket size.
				String path=getThumbnailPath(context, Long.parseLong(videoId));
				long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
                VideoItem item = new VideoItem();
				item.path=data;
                item.title=displayName;
                item.duration=duration;
				item.bucketId=bucketid;
				item.thumbnail=path;
                item.videoId=videoId;
                item.size=fileSize;
                item.mimeType=mime_type;
				item.bucketName=bucketName;
				// Shows only the month abbreviation and a two-digit day, without a year.
				item.date=String.valueOf(DateFormat.format("MMM dd", new Date(date)).toString());
				list.add(item);
			} while(cursor.moveToNext());

		}
		cursor.close();
        // Collections.sort is stable, so videos with equal titles keep their date-taken order.
        Collections.sort(list, titleComparator);
		return list;
	}
    private static String getThumbnailPath(Context context, long id) {
        String thumbnailPath = null;
        Long videoId = Long.valueOf(id);
        // The returned bitmap is discarded; the call only makes MediaStore create the micro
        // thumbnail when it is missing, so the query below can find its file.
        MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, null);
        String[] projection = new String[]{MediaStore.Video.Thumbnails.DATA};
        Cursor thumbCursor = null;
        try {
            // The id is a long, so concatenating it into the selection needs no quoting.
            thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + videoId, null, null );
            // When no thumbnail row exists, thumbnailPath stays null and the VideoItem gets a null
            // thumbnail.
            if (thumbCursor.moveToFirst()) {
                thumbnailPath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
            } else {
                thumbCursor.close();
            }
        } finally {
            thumbCursor.close();
        }
        return thumbnailPath;
    }
}
