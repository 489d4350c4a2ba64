/*
 * Toggles the player between a portrait layout and a fullscreen landscape layout, tracked by the
 * activity's landscapeVideo flag. Each click first reschedules the auto-hide of the controls.
 * Leaving landscape clears fullscreen, asks for sensor portrait and sizes the surface to the
 * video's own pixels. Entering landscape fits the video's aspect ratio into the screen, then sets
 * fullscreen and sensor landscape. The size is written to the shared surfaceLayoutParams and
 * pushed to videoSurface.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class FullscreenClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    FullscreenClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        // Removing before posting keeps a single pending hide, so the controls stay up for a full
        // hideDelayMs after this click.
        VideoPlayActivity.uiHandler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
        VideoPlayActivity.uiHandler.postDelayed(VideoPlayActivity.hideControlsRunnable, activity.hideDelayMs);
        if (activity.landscapeVideo) {
            // Clearing the fullscreen flag brings the status bar back.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            activity.landscapeVideo = false;
            activity.fullscreenButton.setBackgroundResource(R.drawable.portrait);
            // The surface takes the video's raw dimensions with no scaling to the screen, and any
            // exception just ends the click after the state has already switched to portrait.
            try {
                int width = VideoPlayActivity.mediaPlayer.getVideoWidth();
                int height = VideoPlayActivity.mediaPlayer.getVideoHeight();
                VideoPlayActivity.surfaceLayoutParams.width = width;
                VideoPlayActivity.surfaceLayoutParams.height = height;
                VideoPlayActivity.videoSurface.setSurfaceSize(width, height);
                VideoPlayActivity.videoSurface.invalidate();
            } catch (Exception exception) {
                return;
            }
            return;
        }
        int videoWidth = VideoPlayActivity.mediaPlayer.getVideoWidth();
        int videoHeight = VideoPlayActivity.mediaPlayer.getVideoHeight();
        // Aspect ratio of the video as width over height, for example 1920/1080 = 1.78.
        float f = (float) videoWidth / (float) videoHeight;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // The screen is turned to landscape below, so its longer side is taken as the width even
        // while it is still in portrait.
        int widthPixels = Math.max(displaymetrics.widthPixels, displaymetrics.heightPixels);
        int heightPixels = Math.min(displaymetrics.widthPixels, displaymetrics.heightPixels);
        // Screen aspect ratio in landscape terms, compared with the video's ratio to pick which
        // side fills the screen.
        float f1 = (float) widthPixels / (float) heightPixels;
        try {
            // The size is fitted inside the screen. Example: a 1920x1080 video (1.78) on a
            // 1080x2340 screen, taken as 2340x1080 (2.17), gives 1920 wide by 1080 high.
            if (f > f1) {
                // A video wider than the screen fills the full width and its height shrinks by the
                // ratio: 2400x1000 (2.4) on 2340x1080 gives 2340 by 975.
                VideoPlayActivity.surfaceLayoutParams.width = widthPixels;
                VideoPlayActivity.surfaceLayoutParams.height = (int) ((float) widthPixels / f);
            } else {
                VideoPlayActivity.surfaceLayoutParams.width = (int) ((float) heightPixels * f);
                VideoPlayActivity.surfaceLayoutParams.height = heightPixels;
            }
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        try {
            // Runs even if the sizing block above failed, using whatever values
            // surfaceLayoutParams already held.
            VideoPlayActivity.videoSurface.setSurfaceSize(VideoPlayActivity.surfaceLayoutParams.width, VideoPlayActivity.surfaceLayoutParams.height);
            VideoPlayActivity.videoSurface.invalidate();
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The mode flag flips only if every step above succeeds.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.landscapeVideo = true;
            activity.fullscreenButton.setBackgroundResource(R.drawable.full_screen);
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
    }
}
