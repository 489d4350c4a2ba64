/*
 * VideoView variant whose added method pins the surface holder's buffer to a given width and
 * height, so video renders at that fixed size.
 */
package com.video.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public final class FixedVideoView extends VideoView {
    public final void setVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

	protected FixedVideoView(Context context) {
		super(context);
	}

	public FixedVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
