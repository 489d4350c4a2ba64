/*
 * Closes the third popup. It cancels the pending auto-hide, dismisses the helper overlay if
 * active, marks the slot free, clears lastVideoUri, resets popupState and popupCount, removes the
 * window and stops the service.
 */
package com.video.popup;

import android.view.View;

final class Popup3CloseClickListener implements View.OnClickListener {

	final VideoPopupService3 outer;

	Popup3CloseClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		outer.hideHandler.removeCallbacks(outer.hideControlsTask);

		if (outer.helperActive)
			outer.popupHelper.dismiss();
		PopupModeActivity.popup3Available = true;

		VideoPopupService3.lastVideoUri = null;
		PopupModeActivity.popupState = 0;
		PopupModeActivity.popupCount--;
		outer.windowManager.removeView(outer.popupView);
		outer.stopSelf();

	}
}
