/*
 * Reacts to the end of a video in the third popup. It loads the next list entry only when
 * shuffleEnabled is set, wrapping to entry 0 after the last one, and the play button then shows
 * pause. Otherwise playback stays stopped and the button shows play.
 */
package com.video.popup;

import android.media.MediaPlayer;
import android.net.Uri;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class Popup3CompletionListener implements
		MediaPlayer.OnCompletionListener {

	final VideoPopupService3 outer;

	Popup3CompletionListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {

		if (outer.shuffleEnabled) {

			// Example: with 5 entries, index 3 moves to 4, while index 4 fails this test and wraps
			// to 0.
			if (outer.currentIndex < AppConfig.videoList.size() - 1) {
				try {

					VideoPopupService3.currentVideoPath = AppConfig.videoList
							.get((outer.currentIndex + 1)).path;
					outer.currentIndex = outer.currentIndex + 1;
					VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
					outer.videoView.setVideoURI(Uri.parse(VideoPopupService3.currentVideoPath));
					outer.seekBar.setProgress(0);
					outer.seekBar.setMax(100);
					outer.videoView.start();
					outer.startProgressUpdates();

				} catch (Exception e) {
				}

			} else {
				try {
					VideoPopupService3.currentVideoPath = AppConfig.videoList
							.get((0)).path;
					outer.currentIndex = 0;
					VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
					outer.videoView.setVideoURI(Uri
							.parse(VideoPopupService3.currentVideoPath));
					outer.seekBar.setProgress(0);
					outer.seekBar.setMax(100);
					outer.videoView.start();
					outer.startProgressUpdates();

				} catch (Exception e) {
				}

			}
		}
		// The icon is chosen by the same flag, so it matches whether a new video was started.
		if (outer.shuffleEnabled) {
			outer.playButton.setBackgroundResource(R.drawable.pause_1);
		} else {
			outer.playButton.setBackgroundResource(R.drawable.play_arrow);
		}

	}
}
