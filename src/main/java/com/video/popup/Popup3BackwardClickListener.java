/*
 * Steps the third popup one entry back through AppConfig.videoList, wrapping from the first entry
 * to the last. It loads the chosen path into the video view, resets the seek bar and starts fresh
 * progress updates.
 */
package com.video.popup;

import android.net.Uri;
import android.view.View;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class Popup3BackwardClickListener implements View.OnClickListener {
	final VideoPopupService3 outer;

	Popup3BackwardClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		// After an error the index is dropped one extra step before the first move back.
		if (outer.errorState == 2) {
			outer.currentIndex = outer.currentIndex - 1;
			outer.errorState = 1;
		}

		// Example: with currentIndex 3, entry 2 plays. After an error (errorState 2), index 3
		// first drops to 2, so entry 1 plays.
		if (outer.currentIndex > 0) {

			try {
				// The path is read before currentIndex changes, so an out-of-range get throws into
				// the catch and leaves the index untouched.
				VideoPopupService3.currentVideoPath = AppConfig.videoList
						.get((outer.currentIndex - 1)).path;
				outer.currentIndex = outer.currentIndex - 1;
				VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
				outer.videoView.setVideoURI(Uri.parse(VideoPopupService3.currentVideoPath));
				outer.seekBar.setProgress(0);
				outer.seekBar.setMax(100);
				outer.videoView.start();
				outer.playButton.setBackgroundResource(R.drawable.pause_1);
				outer.startProgressUpdates();

			} catch (Exception e) {
			}

		} else {

			// An index of 0 or below wraps to the last entry.
			try {
				VideoPopupService3.currentVideoPath = AppConfig.videoList
						.get((AppConfig.videoList.size() - 1)).path;
				VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
				outer.videoView.setVideoURI(Uri.parse(VideoPopupService3.currentVideoPath));
				outer.seekBar.setProgress(0);
				outer.seekBar.setMax(100);
				outer.videoView.start();
				outer.startProgressUpdates();
				outer.currentIndex = AppConfig.videoList.size() - 1;
			} catch (Exception e) {

			}

		}

	}
}
