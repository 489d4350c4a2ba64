/*
 * Advances the third popup to the next entry of AppConfig.videoList, wrapping from the last entry
 * to entry 0. It then restarts playback with a reset seek bar, the pause icon and fresh progress
 * updates.
 */
package com.video.popup;

import android.net.Uri;
import android.view.View;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class Popup3ForwardClickListener implements View.OnClickListener {
	final VideoPopupService3 outer;

	Popup3ForwardClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		// Example: with 3 entries, index 1 plays entry 2, and index 2 wraps to entry 0.
		if (outer.currentIndex < AppConfig.videoList.size() - 1) {
			try {

				VideoPopupService3.currentVideoPath = AppConfig.videoList
						.get((outer.currentIndex + 1)).path;
				outer.currentIndex = outer.currentIndex + 1;
				VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
				outer.videoView.setVideoURI(Uri.parse(VideoPopupService3.currentVideoPath));
				outer.seekBar.setProgress(0);
				outer.seekBar.setMax(100);
				outer.playButton.setBackgroundResource(R.drawable.pause_1);
				outer.videoView.start();
				outer.startProgressUpdates();

			} catch (Exception e) {
			}

		} else {
			// Unlike the branch above, this runs outside a try block, so with an empty list get(0)
			// throws out of onClick.
			VideoPopupService3.currentVideoPath = AppConfig.videoList
					.get((0)).path;
			outer.currentIndex = 0;
			outer.videoView.setVideoURI(Uri.parse(VideoPopupService3.currentVideoPath));
			VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
			outer.seekBar.setProgress(0);
			outer.seekBar.setMax(100);
			outer.playButton.setBackgroundResource(R.drawable.pause_1);
			outer.videoView.start();
			outer.startProgressUpdates();

		}

	}
}
