/*
 * Turns touches on the video surface into brightness, volume and seek gestures. Each event first
 * goes to the activity's gesture and scale detectors and is then classified: vertical drags on the
 * left half change brightness, other vertical drags change volume, and horizontal drags seek. The
 * activity's gestureActive, swipeActive and seekGestureActive flags lock a drag to the first
 * gesture type it takes until the finger lifts. touchStartX/Y holds the last point used, so each
 * move acts only on the distance since then. ACTION_UP restores the sound, hides the overlays and
 * re-arms all three flags.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.os.Build;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final VideoPlayActivity activity;

    VideoTouchListener(VideoPlayActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detectors see every event, including those this listener then ignores. The listener
        // always returns true, so the view keeps receiving the stream.
        activity.gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();

        activity.scaleDetector.onTouchEvent(event);

        switch (event.getAction()) {


            case MotionEvent.ACTION_DOWN: {

                activity.touchStartX = x;
                activity.touchStartY = y;

                // touchDownX/Y keep the first contact point for the total-distance test on
                // ACTION_UP, while touchStartX/Y are moved along with each handled move.
                activity.touchDownX = (int) x;
                activity.touchDownY = (int) y;
                break;
            }


            case MotionEvent.ACTION_MOVE: {
                float dx = x - activity.touchStartX;
                float dy = y - activity.touchStartY;

                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);
                // Example with touchTolerance 10: dx 3, dy 4 stays inside the tolerance on both
                // axes, so the event is skipped. dx 5, dy 15 is a clear vertical drag. dx 20, dy
                // 12 is past it on both axes, so the larger axis wins, here horizontal.
                boolean center = absDx <= activity.touchTolerance || absDy <= activity.touchTolerance;
                // Returning here skips the update at the end of this case, so small movements add
                // up against the older start point until one axis clears the tolerance.
                if (center && !(absDx < activity.touchTolerance && absDy > activity.touchTolerance) && !(absDx > activity.touchTolerance && absDy < activity.touchTolerance)) {
                    // neither direction is clearly past the tolerance
                    return true;
                }
                // true for a vertical drag (brightness or volume), false for a horizontal one (seek)
                boolean decision = center ? (absDx < activity.touchTolerance && absDy > activity.touchTolerance) : absDx < absDy;
                if (decision) {
                    // Brightness needs the touch on the left half with gestureActive still true.
                    // Once a volume or seek drag has cleared that flag, this branch stays closed
                    // until ACTION_UP.
                    if (x < activity.screenWidth / 2.0f && activity.gestureActive) {

                        // Any visible control bar and title are hidden, with the play/pause icon
                        // refreshed, before the gesture overlay is shown.
                        if (VideoPlayActivity.bottomControls.getVisibility() == View.VISIBLE || VideoPlayActivity.titleContainer.getVisibility() == View.VISIBLE) {
                            VideoPlayActivity.updatePlayPauseIcon();
                            VideoPlayActivity.bottomControls.setVisibility(View.GONE);
                            VideoPlayActivity.titleContainer.setVisibility(View.GONE);
                        }
                        activity.zoomText.setVisibility(View.GONE);

                        VideoPlayActivity.brightnessIcon.setVisibility(View.VISIBLE);
                        VideoPlayActivity.brightnessText.setVisibility(View.VISIBLE);

                        VideoPlayActivity.volumeIcon.setVisibility(View.GONE);
                        VideoPlayActivity.volumeText.setVisibility(View.GONE);

                        VideoPlayActivity.forwardLayout.setVisibility(View.GONE);
                        VideoPlayActivity.forwardText.setVisibility(View.GONE);

                        // Clearing the other two flags keeps the rest of this drag on brightness,
                        // even if it turns horizontal or crosses to the right half.
                        activity.gestureActive = true;
                        activity.swipeActive = false;
                        activity.seekGestureActive = false;
                        activity.controlsShown = false;

                        // From API 23 the brightness change only runs once
                        // Settings.System.canWrite is true; otherwise the activity's
                        // write-settings dialog is shown on each move event instead.
                        if (Build.VERSION.SDK_INT >= 23) {
                            final boolean settingsCanWrite = Settings.System.canWrite(activity.getApplicationContext());
                            if (!settingsCanWrite) {
                                activity.showWriteSettingsDialog();

                            } else {
                                // Screen y grows downward, so a positive dy (finger moving down)
                                // lowers brightness and a negative one raises it; a dy of 0 does
                                // nothing.
                                if (dy > 0) {
                                    activity.decreaseBrightness();

                                } else if (dy < 0) {
                                    activity.increaseBrightness();

                                }
                            }
                        } else {
                            if (dy > 0) {
                                activity.decreaseBrightness();
                                // swipe down
                            } else if (dy < 0) {
                                activity.increaseBrightness();
                                // swipe up
                            }
                        }
                    } else if (activity.swipeActive) {

                        // Volume is reached by a vertical drag on the right half, or on the left
                        // half once gestureActive has been cleared, as long as swipeActive is
                        // still set.
                        if (VideoPlayActivity.bottomControls.getVisibility() == View.VISIBLE || VideoPlayActivity.titleContainer.getVisibility() == View.VISIBLE) {
                            VideoPlayActivity.updatePlayPauseIcon();
                            VideoPlayActivity.bottomControls.setVisibility(View.GONE);
                            VideoPlayActivity.titleContainer.setVisibility(View.GONE);
                        }
                        activity.zoomText.setVisibility(View.GONE);
                        VideoPlayActivity.volumeIcon.setVisibility(View.VISIBLE);
                        VideoPlayActivity.volumeText.setVisibility(View.VISIBLE);

                        VideoPlayActivity.brightnessIcon.setVisibility(View.GONE);
                        VideoPlayActivity.brightnessText.setVisibility(View.GONE);

                        VideoPlayActivity.forwardLayout.setVisibility(View.GONE);
                        VideoPlayActivity.forwardText.setVisibility(View.GONE);

                        activity.gestureActive = false;
                        activity.swipeActive = true;
                        activity.seekGestureActive = false;
                        activity.controlsShown = false;

                        if (dy > 0) {
                            // The amount passed is the distance moved since the last handled
                            // event, not since the finger went down.
                            activity.decreaseVolume(absDy);
                        } else if (dy < 0) {

                            activity.increaseVolume(absDy);

                        }
                    }
                } else if (activity.seekGestureActive) {

                    // Horizontal drags seek only while seekGestureActive holds; a vertical gesture
                    // clears it for the rest of the touch.
                    if (VideoPlayActivity.bottomControls.getVisibility() == View.VISIBLE || VideoPlayActivity.titleContainer.getVisibility() == View.VISIBLE) {
                        VideoPlayActivity.updatePlayPauseIcon();
                        VideoPlayActivity.bottomControls.setVisibility(View.GONE);
                        VideoPlayActivity.titleContainer.setVisibility(View.GONE);
                    }
                    activity.zoomText.setVisibility(View.GONE);

                    VideoPlayActivity.brightnessIcon.setVisibility(View.GONE);
                    VideoPlayActivity.brightnessText.setVisibility(View.GONE);

                    VideoPlayActivity.volumeIcon.setVisibility(View.GONE);
                    VideoPlayActivity.volumeText.setVisibility(View.GONE);

                    VideoPlayActivity.forwardLayout.setVisibility(View.VISIBLE);
                    VideoPlayActivity.forwardText.setVisibility(View.VISIBLE);

                    activity.gestureActive = false;
                    activity.swipeActive = false;
                    activity.seekGestureActive = true;
                    activity.controlsShown = false;

                    // Sound is muted while seeking and set back to full on ACTION_UP.
                    VideoPlayActivity.mediaPlayer.setVolume(0f, 0f);

                    if (dx > 0) {
                        // Positive dx (rightward) fast-forwards and negative dx rewinds, each by
                        // the pixels moved since the last handled event.
                        VideoPlayActivity.fastForward(absDx);
                    } else if (dx < 0) {

                        VideoPlayActivity.rewind(absDx);
                    }
                }
                // Moving the start point makes the next event measure only its own increment.
                activity.touchStartX = x;
                activity.touchStartY = y;
                break;
            }


            case MotionEvent.ACTION_UP: {
                try {
                    VideoPlayActivity.mediaPlayer.setVolume(1f, 1f);
                    // Re-arming all three flags lets the next touch pick any gesture again.
                    activity.gestureActive = true;
                    activity.swipeActive = true;
                    activity.seekGestureActive = true;
                    activity.controlsShown = true;

                    activity.zoomText.setVisibility(View.GONE);

                    VideoPlayActivity.brightnessIcon.setVisibility(View.GONE);
                    VideoPlayActivity.brightnessText.setVisibility(View.GONE);

                    VideoPlayActivity.volumeIcon.setVisibility(View.GONE);
                    VideoPlayActivity.volumeText.setVisibility(View.GONE);

                    VideoPlayActivity.forwardLayout.setVisibility(View.GONE);
                    VideoPlayActivity.forwardText.setVisibility(View.GONE);

                    // Total travel is measured from the ACTION_DOWN point, using the integer
                    // copies stored there.
                    float movedX = Math.abs(x - activity.touchDownX);
                    float movedY = Math.abs(y - activity.touchDownY);
                    if (movedX > activity.touchTolerance || movedY > activity.touchTolerance) {
                        activity.controlsVisible = false;
                    }
                    activity.touchStartX = 0;
                    activity.touchStartY = 0;
                    activity.touchDownX = 0;
                    if (activity.controlsVisible) {
                        activity.controlsVisible = true;
                    } else {
                        activity.controlsVisible = true;
                    }
                } catch (Exception e) {
                    // Any exception thrown while restoring the sound and overlays finishes the
                    // activity.
                    activity.finish();
                }
                break;
            }

        }
        return true;
    }


}
