/*
 * Handles the popup's back button by opening MainActivity and then releasing the third popup the
 * way the close button does.
 */
package com.video.popup;

import android.content.Intent;
import android.view.View;

import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;

final class Popup3BackClickListener implements View.OnClickListener {

	final VideoPopupService3 outer;

	Popup3BackClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {

		Intent intent = new Intent(outer, MainActivity.class);
		// This flag is needed because a service context has no task to start an activity into.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		outer.startActivity(intent);
		// Frees the slot as the close button does.
		PopupModeActivity.popup3Available = true;
		VideoPopupService3.lastVideoUri = null;
		PopupModeActivity.popupCount--;
		outer.stopSelf();
		outer.windowManager.removeView(outer.popupView);

	}

}
