package com.video.popup;

import android.net.Uri;
import android.view.View;

/**
 * Reloads the current video at the same position so Popup3SoundPreparedListener can apply the
 * flipped mute state.
 */
final class Popup3SoundClickListener implements View.OnClickListener {

	final VideoPopupService3 outer;

	Popup3SoundClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {

		try {

			// Read before setVideoURI, which loads the video again from its start.
			int currentPosition = outer.videoView.getCurrentPosition();

			outer.videoView.setVideoURI(Uri.parse(VideoPopupService3.lastVideoUri));
			// VideoView holds a seek made before preparation and applies it once the video is
			// ready.
			outer.videoView.seekTo(currentPosition);

			outer.videoView.start();
		} catch (Exception e) {
		}
		// Set after the reload starts; it replaces the sizing listener from onStartCommand until
		// the reloaded video is prepared.
		outer.videoView.setOnPreparedListener(new Popup3SoundPreparedListener(this));

	}

}
