package com.video.popup;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * Holds a bare view for the window service; dismiss detaches it only if it was added to that
 * window manager.
 */
public final class PopupOverlay {
    private final View overlayView;
    private final WindowManager windowManager;
    
	public PopupOverlay(Context context) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.overlayView = new View(context);
	}

	public final void dismiss() {
		if (this.overlayView.getParent() != null)
			this.windowManager.removeView(this.overlayView);
	}
}
