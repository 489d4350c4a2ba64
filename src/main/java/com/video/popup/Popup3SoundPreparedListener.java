/*
 * Runs once after the sound button reloads the video, and flips the mute state. A muted player
 * gets full volume and the volume icon; an unmuted one gets zero volume and the mute icon.
 */
package com.video.popup;

import android.media.MediaPlayer;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class Popup3SoundPreparedListener implements
		MediaPlayer.OnPreparedListener {
	final Popup3SoundClickListener clickListener;

	Popup3SoundPreparedListener(
			Popup3SoundClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		// At this point muted still holds the state from before the press, so the branch taken
		// sets the opposite state.
		if (clickListener.outer.muted) {
			mp.setVolume(100, 100);
			clickListener.outer.soundButton
					.setBackgroundResource(R.drawable.volume_icon);
			clickListener.outer.muted = false;

		} else {
			mp.setVolume(0, 0);
			clickListener.outer.soundButton
					.setBackgroundResource(R.drawable.mute_blue_60);
			clickListener.outer.muted = true;

		}
		// Later prepares go back to the sizing listener.
		clickListener.outer.videoView.setOnPreparedListener(clickListener.outer.sizeListener);
	}
}
