package com.video.popup;

import android.content.Intent;

/**
 * Full-screen mode: the same folder and video lists as popup mode, but the picked video opens in
 * FullScreenPlayer, which reads these statics.
 */
public class FullScreenModeActivity extends PopupModeActivity {
	public static String videoPath;
	public static int videoIndex;

	@Override
	void openVideo(int position) {
		// selectedIndex is kept in step so that popup code sees the same position.
		selectedIndex = videoIndex = position;
		// The statics must be set before startActivity, because FullScreenPlayer reads them.
		videoPath = AppConfig.videoList.get(position).path;
		startActivity(new Intent(this, FullScreenPlayer.class));
	}
}
