/*
 * A SurfaceView whose surface buffer is resized by pinch gestures and by aspect modes.
 * PlayerActivity feeds every touch to scaleDetector. ScaleListener then scales the size the
 * surface had when the gesture began, hides PlayerActivity's brightness, volume and forward
 * overlays, and writes the result into PlayerActivity.videoLayoutParams. setAspectRatio instead
 * reads the screen size and VideoPlayActivity's player and writes
 * VideoPlayActivity.surfaceLayoutParams. Both paths depend on the other activities' static fields
 * being set first.
 */
package com.zenneren.allvidplayer.playerforandroid.Extra;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;

public class ResizeSurfaceView extends SurfaceView {
    /**
     * Mode from the last setAspectRatio call; it starts at 1.
     */
    private int aspectMode;
    boolean allowScale;
    boolean allowZoom;
    boolean allowPan;
    Context context;
    float screenWidth;
    private int edgeSizePx;
    private int defaultWidth;
    private int defaultHeight;
    float screenHeight;
    private int videoWidth;
    private int videoHeight;
    boolean allowFit;
    private AudioManager audioManager;
    GestureDetector gestureDetector;
    ScaleGestureDetector scaleDetector;
    private double pinchScale;
    private double lastScale;

    private boolean autoResize;

    final int minDragDistance;

    private float aspectRatio;

    /**
     * Keeps a running width and height for one pinch. Each onScale multiplies the previous result,
     * so a gesture's factors compound.
     */
    private final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int scaledHeight;
        private int scaledWidth;

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            allowScale = false;
            allowZoom = false;
            allowPan = false;
            allowFit = true;
            PlayerActivity.brightnessIcon.setVisibility(View.GONE);
            PlayerActivity.brightnessSeek.setVisibility(View.GONE);
            PlayerActivity.volumeIcon.setVisibility(View.GONE);
            PlayerActivity.volumeSeek.setVisibility(View.GONE);
            PlayerActivity.forwardLayout.setVisibility(View.GONE);

            // Resets the running size to the surface's current size at the start of each pinch.
            scaledWidth = PlayerActivity.getSurfaceWidth();
            scaledHeight = PlayerActivity.getSurfaceHeight();

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            allowScale = false;
            allowZoom = false;
            allowPan = false;
            allowFit = true;
            PlayerActivity.brightnessIcon.setVisibility(View.GONE);
            PlayerActivity.brightnessSeek.setVisibility(View.GONE);
            PlayerActivity.volumeIcon.setVisibility(View.GONE);
            PlayerActivity.volumeSeek.setVisibility(View.GONE);
            PlayerActivity.forwardLayout.setVisibility(View.GONE);

            // Example: 1080x608 scaled by 1.1 gives 1188x668; the int casts drop fractions on
            // every step.
            scaledWidth = (int) (((float) scaledWidth) * detector.getScaleFactor());
            scaledHeight = (int) (((float) scaledHeight) * detector.getScaleFactor());
            // too small: fall back to the current surface size
            if (scaledWidth < 100) {
                scaledWidth = PlayerActivity.getSurfaceWidth();
                scaledHeight = PlayerActivity.getSurfaceHeight();
            }
            setSurfaceSize(scaledWidth, scaledHeight);

            // Updates the view's layout size to match the buffer size set just above.
            PlayerActivity.videoLayoutParams.height = scaledHeight;
            PlayerActivity.videoLayoutParams.width = scaledWidth;
            invalidate();
            return true;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {


        /**
         * Returning true from onDown lets the detector keep tracking the gesture; double taps are
         * consumed without doing anything.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }

    public ResizeSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Mode 1 is the starting aspect mode; an aspect ratio of 0 means "not set" and falls back
        // to the video's own ratio.
        this.aspectMode = 1;
        this.minDragDistance = 10;
        this.defaultWidth = 2000;
        this.defaultHeight = 2000;
        this.pinchScale = 0;
        this.lastScale = 0;
        this.autoResize = true;
        this.allowFit = true;
        this.aspectRatio = 0.0f;
        this.context = context;
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Screen size is captured once, when the view is built.
        this.screenWidth = (float) context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = (float) context.getResources().getDisplayMetrics().heightPixels;
        // 18 dp converted to pixels and rounded: at density 2.0, this is 36 + 0.5 = 36.5, which
        // truncates to 36.
        edgeSizePx = (int) ((18.0f * context.getResources().getDisplayMetrics().density) + 0.5f);
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(context, new GestureListener());

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Computes an on-screen size for the video and writes it into
     * VideoPlayActivity.surfaceLayoutParams. Mode 0 uses native height when the video is smaller
     * than the screen, 2 stretches, 3 fills the screen, 4 fits the parent view, and every other
     * mode, or a mode 0 video that is too large, fits the screen.
     */
    public void setAspectRatio(int mode) {
        float aspectRatio = this.aspectRatio;
        int screenWidth;
        int screenHeight;
        Context context = this.context;
        // getRealMetrics exists from API 17 on and includes the system bars; older versions take
        // the size from DisplayHelper.
        if (Build.VERSION.SDK_INT >= 17) {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } else {
            Pair<Integer, Integer> screenSize = DisplayHelper.getScreenSize(context);
            screenWidth = screenSize.first;
            screenHeight = screenSize.second;
        }
        float ratio = ((float) screenWidth) / ((float) screenHeight);
        float aspectRatio2;
        // A ratio at or below 0.01 counts as unset, and the video's own width / height is used.
        if (aspectRatio <= 0.01f) {
            // A video height of 0 makes this float division give an infinite or NaN ratio.
            aspectRatio2 = (float) VideoPlayActivity.mediaPlayer.getVideoWidth() / VideoPlayActivity.mediaPlayer.getVideoHeight();
        } else {
            aspectRatio2 = aspectRatio;
        }

        videoHeight = VideoPlayActivity.mediaPlayer.getVideoHeight();
        videoWidth = VideoPlayActivity.mediaPlayer.getVideoWidth();


        if (mode == 0 && videoWidth < screenWidth && videoHeight < screenHeight) {

            VideoPlayActivity.surfaceLayoutParams.width = (int) (videoHeight * aspectRatio2);
            VideoPlayActivity.surfaceLayoutParams.height = videoHeight;
        } else if (mode == 3) {
            VideoPlayActivity.surfaceLayoutParams.width = ratio > aspectRatio2 ? screenWidth : (int) (((float) screenHeight) * aspectRatio2);
            VideoPlayActivity.surfaceLayoutParams.height = ratio < aspectRatio2 ? screenHeight : (int) (((float) screenWidth) / aspectRatio2);
        } else if (mode == 4) {

            // Fit inside the parent: a 1000x1000 parent (ratio 1) with a 1.778 video gives a width
            // of 1000 and a height of round(1000 / 1.778) = 562.
            ViewGroup layout = (ViewGroup) getParent();
            float ratio1 = ((float) layout.getWidth()) / ((float) layout.getHeight());
            VideoPlayActivity.surfaceLayoutParams.width = ratio1 < aspectRatio2 ? layout.getWidth() : Math.round(((float) layout.getHeight()) * aspectRatio2);
            VideoPlayActivity.surfaceLayoutParams.height = ratio1 > aspectRatio2 ? layout.getHeight() : Math.round(((float) layout.getWidth()) / aspectRatio2);
        } else {
            // mode 2 stretches to the full screen
            boolean stretch = mode == 2;
            // Fit: a 1920x1080 screen with a 4:3 video gives a width of 1080 * 1.333 = 1440 and a
            // height of 1080.
            VideoPlayActivity.surfaceLayoutParams.width = !stretch && ratio >= aspectRatio2 ? (int) (((float) screenHeight) * aspectRatio2) : screenWidth;
            VideoPlayActivity.surfaceLayoutParams.height = !stretch && ratio <= aspectRatio2 ? (int) (((float) screenWidth) / aspectRatio2) : screenHeight;
        }


        setSurfaceSize(VideoPlayActivity.surfaceLayoutParams.width, VideoPlayActivity.surfaceLayoutParams.height);
        invalidate();
        // The last setFixedSize wins, so the buffer ends at the video's own resolution, while the
        // layout params above carry the on-screen size.
        getHolder().setFixedSize(videoWidth, videoHeight);
        this.aspectMode = mode;
        this.aspectRatio = aspectRatio;
    }


    /**
     * Reads the system brightness setting, which is usually 0–255, and returns 0 when the setting
     * is missing.
     */
    int getCurrentBrightness() {
        try {
            return Settings.System.getInt(this.context.getContentResolver(), "screen_brightness");
        } catch (Settings.SettingNotFoundException e) {
            return 0;
        }
    }

    /**
     * Sets only the surface buffer size; callers change the layout params separately.
     */
    public final void setSurfaceSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }
}
