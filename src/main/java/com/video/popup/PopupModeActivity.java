package com.video.popup;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Popup mode: lists the video folders, then a folder's videos, and opens the picked video in the
 * first free popup service. The statics are shared with the services and FullScreenPlayer.
 */
public class PopupModeActivity extends Activity {
	/** Playlist position of the picked video in AppConfig.videoList. */
	public static int selectedIndex;
	/** Number of popups open out of the three multi-popup slots. */
	public static int popupCount;
	/** Which service closed last: 2, 4, 0 and 1 for services 1 to 4. */
	public static int popupState;
	/** Whether the next popup may go to slot 1, 2 or 3; each service updates them when it opens or closes. */
	public static boolean popup1Available = true;
	public static boolean popup2Available;
	public static boolean popup3Available;
	/** Set to 200, 300, 400 and 100 when services 1 to 4 are started from the full-screen player. */
	public static int popup1Id, popup2Id, popup3Id, popup4Id;

	/**
	 * The folder list and the video grid share the screen, and only one of them is visible at a
	 * time.
	 */
	ListView albumList;
	GridView videoGrid;
	AlbumAdapter albumAdapter;
	ThumbnailAdapter thumbnailAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_popup_mode);
		albumList = (ListView) findViewById(R.id.album_list);
		videoGrid = (GridView) findViewById(R.id.video_grid);
		albumAdapter = new AlbumAdapter(this);
		thumbnailAdapter = new ThumbnailAdapter(this);
		albumList.setAdapter(albumAdapter);
		videoGrid.setAdapter(thumbnailAdapter);
		albumAdapter.replaceItems(readAlbums());

		albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Videos are picked by BUCKET_ID, so a folder here is a media store bucket.
				Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA },
						MediaStore.Video.Media.BUCKET_ID + "=?",
						new String[] { String.valueOf(albumAdapter.getItem(position).albumId) }, null);
				thumbnailAdapter.replaceItems(MediaUtils.readVideos(cursor, Constants.TYPE_VIDEO));
				albumList.setVisibility(View.GONE);
				videoGrid.setVisibility(View.VISIBLE);
			}
		});
		videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A copy, so later changes to the adapter's items leave the playing list as it is.
				AppConfig.videoList = new ArrayList<VideoItem>(thumbnailAdapter.items);
				// A popup's full-screen button hands this list on to the player.
				VideoPlayActivity.videoList = new ArrayList<com.zenneren.allvidplayer.playerforandroid.model.VideoItem>();
				for (VideoItem item : AppConfig.videoList) {
					com.zenneren.allvidplayer.playerforandroid.model.VideoItem video = new com.zenneren.allvidplayer.playerforandroid.model.VideoItem();
					video.path = item.path;
					// The title is the file name, extension included.
					video.title = new File(item.path).getName();
					VideoPlayActivity.videoList.add(video);
				}
				openVideo(position);
			}
		});
	}

	/** One item per video folder, in the order the media library lists them. */
	private ArrayList<AlbumItem> readAlbums() {
		// Keyed by bucket id: first-seen order is kept and repeated rows fold into one album.
		LinkedHashMap<String, AlbumItem> albums = new LinkedHashMap<String, AlbumItem>();
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				AlbumItem album = albums.get(cursor.getString(0));
				if (album == null) {
					album = new AlbumItem();
					album.albumId = Long.parseLong(cursor.getString(0));
					album.albumName = cursor.getString(1);
					albums.put(cursor.getString(0), album);
				}
				// Every row counts, so videoCount ends as the number of videos in the bucket.
				album.videoCount++;
			}
			cursor.close();
		}
		return new ArrayList<AlbumItem>(albums.values());
	}

	/** Hands the popups the player's list, which they walk from selectedIndex. */
	public static void takePlayerList(ArrayList<com.zenneren.allvidplayer.playerforandroid.model.VideoItem> videos, int index) {
		AppConfig.videoList = new ArrayList<VideoItem>();
		for (com.zenneren.allvidplayer.playerforandroid.model.VideoItem video : videos) {
			AppConfig.videoList.add(new VideoItem(0, video.path, video.duration, video.dateTaken));
		}
		// The index is not checked against the new list.
		selectedIndex = index;
	}

	/** Plays the picked video in slot 1, 2 or 3 when multiple popups are on, else in service 4. */
	void openVideo(int position) {
		selectedIndex = position;
		// Set before the permission check, so it changes even when no popup opens.
		AppConfig.selectedPath = AppConfig.videoList.get(position).path;
		// From API 23, overlay windows need the draw-over-apps permission. Without it the settings
		// screen opens, and the user has to pick the video again.
		if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(this)) {
			startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
			return;
		}
		Class<?> service = VideoPopupService4.class;
		if (AppSettings.getInstance(this).isMultipleViewEnabled()) {
			// The count and the slot flags are both checked, so either one alone blocks a fourth
			// popup.
			if (popupCount == 3 || !(popup1Available || popup2Available || popup3Available)) {
				Toast.makeText(this, " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
				return;
			}
			// The lowest free slot is taken first.
			service = popup1Available ? VideoPopupService1.class
					: popup2Available ? VideoPopupService2.class : VideoPopupService3.class;
			// Counted before the service starts, and every close path decrements it. Service 4 is
			// never counted.
			popupCount++;
		}
		// Every new popup starts at 0 ms.
		startService(new Intent(this, service).putExtra("mode", "popup").putExtra("START_FROM", 0));
		Toast.makeText(getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// Back first returns from the video grid to the folder list.
		if (videoGrid.getVisibility() == View.VISIBLE) {
			videoGrid.setVisibility(View.GONE);
			albumList.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}
}
