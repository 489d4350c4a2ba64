/*
 * Seeks the popup's video when the user lets go of the seek bar, and holds the progress task off
 * while the thumb is being dragged.
 */
package com.video.popup;

import android.widget.SeekBar;

final class Popup3SeekBarListener implements
		SeekBar.OnSeekBarChangeListener {
	final VideoPopupService3 outer;

	Popup3SeekBarListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		outer.uiHandler.removeCallbacks(outer.progressUpdater);
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		// The task is cleared again so that the restart below leaves only one progress task
		// queued.
		outer.uiHandler.removeCallbacks(outer.progressUpdater);
		outer.videoView.seekTo(TimeUtils.percentToTime(seekBar.getProgress(),
				outer.videoView.getDuration()));
		outer.startProgressUpdates();
	}
}
