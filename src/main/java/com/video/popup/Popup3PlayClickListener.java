/*
 * Toggles playback of the popup's video. A playing video is paused and the button shows the play
 * icon; otherwise playback starts and the button shows the pause icon.
 */
package com.video.popup;

import android.view.View;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class Popup3PlayClickListener implements
		View.OnClickListener {
	final VideoPopupService3 outer;

	Popup3PlayClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {

		if (outer.videoView.isPlaying()) {
			outer.playButton.setBackgroundResource(R.drawable.play_arrow);
			outer.videoView.pause();

		} else {
			outer.playButton.setBackgroundResource(R.drawable.pause_1);
			outer.videoView.start();
		}

	}
}
