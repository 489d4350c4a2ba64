/*
 * Helpers that turn a media cursor into video items and format a file's duration metadata as clock
 * text such as 1:02:05 or 03:07.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MediaUtils {
    public static List<VideoItem> readVideos(Cursor cursor, int type) {
        List<VideoItem> videos = new ArrayList<>();

        // Column 0 is read as the id and column 1 as the path; the cursor is closed only after
        // rows were read, so an empty cursor stays with the caller to close.
        if (cursor != null && cursor.moveToFirst()) {
            do {
            	String path = cursor.getString(1);
                // Create video file object
                videos.add(new VideoItem(cursor.getInt(0), path, type, new File(path).lastModified()));
            } while (cursor.moveToNext());

            cursor.close();
        }

        return videos;
    }

    @SuppressLint("NewApi")
	public static String getDurationText(final String path, MediaMetadataRetriever retriever) {
		try {
			String durationText = null;
			retriever.setDataSource(path);
			try {
				durationText = retriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			} catch (Exception e) {
			}
			// Missing or empty metadata counts as zero length, which formats as 00:00.
			if (durationText == null) {
				durationText = "0";
			} else if (durationText.isEmpty()) {
				durationText = "0";
			}
			StringBuilder builder;
			int hour;
			int min;
			int sec;
			// Milliseconds become whole seconds: 3725000 gives 3725, that is 1 hour, 2 minutes and
			// 5 seconds, formatted as 1:02:05. A value outside int range makes parseInt throw, and
			// the method returns ?:?? instead.
			long duration = Integer.parseInt(durationText) / 1000;
			hour = (int) (duration / 3600);
			min = (int) ((duration % 3600) / 60);
			sec = (int) (duration % 60);

			builder = new StringBuilder();

			if (hour > 0) {
				builder.append(hour);
				builder.append(":");
			}

			if (min < 10) {
				builder.append("0");
				builder.append(min);
			} else {
				builder.append(min);
			}
			builder.append(":");
			if (sec < 10) {
				builder.append("0");
				builder.append(sec);
			} else {
				builder.append(sec);
			}

			return builder.toString();
		} catch (Exception e) {
			return "?:??";
		}
	}
}
