/*
 * Hides the third popup without ending its session. It saves the playback position in
 * savedPosition, sets playbackState to 500, shows a toast, posts the reopen notification, then
 * removes the window and stops the service; popupCount and popup3Available are left unchanged.
 */
package com.video.popup;

import android.view.View;
import android.widget.Toast;

final class Popup3MinimizeClickListener implements View.OnClickListener {

	final VideoPopupService3 outer;

	Popup3MinimizeClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {

		outer.hideHandler.removeCallbacks(outer.hideControlsTask);
		try {

			VideoPopupService3.savedPosition = outer.videoView.getCurrentPosition();
			VideoPopupService3.playbackState = 500;

			Toast.makeText(outer.getApplicationContext(),
					"You can reopen the Popup From Notifications",
					Toast.LENGTH_LONG).show();

			VideoPopupService3.showReopenNotification(outer);
			outer.windowManager.removeView(outer.popupView);
			outer.stopSelf();

		} catch (Exception e) {
		}
	}
}
