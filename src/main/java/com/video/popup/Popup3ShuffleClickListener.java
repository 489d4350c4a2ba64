/*
 * Flips the service's shuffleEnabled flag and shows the matching button image and a toast. This
 * flag is what lets Popup3CompletionListener move on to the next entry when a video ends.
 */
package com.video.popup;

import android.view.View;
import android.widget.Toast;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class Popup3ShuffleClickListener implements View.OnClickListener {

	final VideoPopupService3 outer;

	Popup3ShuffleClickListener(VideoPopupService3 outer) {
		this.outer = outer;
	}

	@Override
	public final void onClick(View v) {

		if (outer.shuffleEnabled) {

			outer.shuffleEnabled = false;
			outer.shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
			Toast.makeText(outer.getApplicationContext(), "Shuffle is OFF",
					Toast.LENGTH_SHORT).show();

		} else {

			outer.shuffleEnabled = true;
			outer.shuffleButton
					.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
			Toast.makeText(outer.getApplicationContext(), "Shuffle is ON",
					Toast.LENGTH_SHORT).show();
		}

	}
}
