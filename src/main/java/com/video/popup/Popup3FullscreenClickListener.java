/*
 * Hands playback from the third popup to VideoPlayActivity. The intent carries the list, the
 * current index and the playback position, and the popup is then torn down as the close button
 * does it.
 */
package com.video.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;

final class Popup3FullscreenClickListener implements View.OnClickListener {
	final VideoPopupService3 outer;

	Popup3FullscreenClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {
		VideoPlayActivity.resumeFromIntent = true;
		Bundle args = new Bundle();
		args.putSerializable("Data", VideoPlayActivity.videoList);
		Intent in = new Intent(outer, VideoPlayActivity.class);
		in.putExtra("position", outer.currentIndex);
		in.putExtra("type", "folder");
		// The position is read before the window is removed and the service stopped.
		in.putExtra("START_FROM", outer.videoView.getCurrentPosition());
		in.putExtras(args);
		// This flag is required because the activity is started from a service context, which has
		// no task of its own.
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		outer.startActivity(in);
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
