/*
 * Moves the popup window with the finger, after first passing every touch to the service's tap and
 * pinch detectors.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

final class Popup3DragListener implements View.OnTouchListener {

	double x;
	double y;
	double pressedX;
	double pressedY;
	WindowManager.LayoutParams windowParams;
	final VideoPopupService3 outer;

	Popup3DragListener(VideoPopupService3 outer) {
		this.outer = outer;
		// This is the service's own layoutParams object, so the offsets written here are the same
		// ones the pinch and prepare code update.
		windowParams = outer.layoutParams;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		outer.gestureDetector.onTouchEvent(event);
		outer.scaleDetector.onTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x = windowParams.x;
			y = windowParams.y;

			pressedX = event.getRawX();
			pressedY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: the window is at x 40 and was pressed at raw x 100; with the finger now at
			// 130, x becomes 70.
			windowParams.x = (int) (x + (event.getRawX() - pressedX));
			windowParams.y = (int) (y + (event.getRawY() - pressedY));
			outer.windowManager.updateViewLayout(outer.popupView, windowParams);
			break;
		default:
			break;
		}
		return false;
	}
}
