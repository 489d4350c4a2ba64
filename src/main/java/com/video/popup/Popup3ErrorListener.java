package com.video.popup;

import android.media.MediaPlayer;
import android.net.Uri;

/**
 * On any playback error, marks the error state, then retries or skips ahead; returning true stops
 * the completion listener from also firing.
 */
final class Popup3ErrorListener implements
		MediaPlayer.OnErrorListener {
	final VideoPopupService3 outer;

	Popup3ErrorListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		VideoPopupService3.markPlaybackError(outer);
		// A 1080-pixel-high video is retried once at the same index instead of skipped; the height
		// is cleared so that a second failure skips it.
		if (outer.videoHeight == 1080) {
			outer.videoHeight = 0;
			try {
				VideoPopupService3.currentVideoPath = AppConfig.videoList
						.get(outer.currentIndex).path;
				Uri videoUri = Uri.parse(VideoPopupService3.currentVideoPath);
				VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
				outer.videoView.setVideoURI(videoUri);
				outer.seekBar.setProgress(0);
				outer.seekBar.setMax(100);
				outer.videoView.start();
				outer.startProgressUpdates();
			} catch (Exception e) {
			}

		} else {
			// The last entry, an index past it, or an empty list all take the close path below.
			if (outer.currentIndex < AppConfig.videoList.size() - 1) {
				try {
					VideoPopupService3.currentVideoPath = AppConfig.videoList
							.get((outer.currentIndex + 1)).path;
					// The index moves only after get succeeds.
					outer.currentIndex = outer.currentIndex + 1;
					Uri videoUri = Uri.parse(VideoPopupService3.currentVideoPath);
					VideoPopupService3.lastVideoUri = VideoPopupService3.currentVideoPath;
					outer.videoView.setVideoURI(videoUri);
					outer.seekBar.setProgress(0);
					outer.seekBar.setMax(100);
					outer.videoView.start();
					outer.startProgressUpdates();

				} catch (Exception e) {
				}

			} else {
				// Past the last entry the popup closes, the shared URI is cleared and the slot freed
				// as the close button does.
				VideoPopupService3.lastVideoUri = null;
				PopupModeActivity.popup3Available = true;
				PopupModeActivity.popupCount--;
				// Unlike the close button, this leaves the auto-hide task and popupState as they
				// are.
				outer.stopSelf();
				outer.windowManager.removeView(outer.popupView);

			}
		}
		return true;
	}
}
