package com.video.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public final class FixedVideoView extends VideoView {
    public final void setVideoSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }

	/**
	 * Passes a null context to VideoView, so this constructor is only usable where no
	 * context-dependent setup runs.
	 */
	protected FixedVideoView() {
		super(null);
	}

	public FixedVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
