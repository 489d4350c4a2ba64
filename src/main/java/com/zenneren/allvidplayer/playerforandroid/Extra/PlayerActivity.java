/*
 * Plays a single video from a fixed file path on a ResizeSurfaceView, with tap-to-toggle controls,
 * 10-second skip buttons, an orientation toggle and a seek bar the user can drag. onCreate finds
 * the views, builds the MediaPlayer and registers this activity as the surface callback.
 * surfaceCreated then attaches the display and prepares the player. onPrepared sizes the seek
 * bars, starts playback and starts run() on a new thread, which moves both seek bars once a
 * second. The player and many views sit in static fields, so ResizeSurfaceView's pinch listener
 * can hide overlays and resize the video through them; they always point at the most recently
 * created instance.
 */
package com.zenneren.allvidplayer.playerforandroid.Extra;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class PlayerActivity extends Activity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener, Runnable {
    private static boolean orientationLocked;
    private static ImageView.ScaleType scaleType;
    /**
     * Playback phase shared with the static helpers: -1 means not yet prepared, 0 means prepare()
     * has been called, and 2 means playback has started, which also selects the pause icon in
     * updatePlayButton.
     */
    public static int playState = -1;
    public static ImageView brightnessIcon;
    /**
     * Static reference to the latest created instance, set in onCreate and never cleared here.
     */
    public static Activity activity;
    public static RelativeLayout forwardLayout;
    public static boolean controlsShown;
    public static Handler uiHandler = new Handler();
    public static ImageView playButton;
    public static LinearLayout bottomControls;
    public static LinearLayout titleContainer;
    /**
     * Rebuilt on every tap on the parent view; when run, it hides the controls through
     * hideControls().
     */
    public static Runnable hideControlsTask;
    /**
     * Shared player: created in onCreate, released and set to null in onDestroy, so every reader
     * checks for null first.
     */
    public static MediaPlayer mediaPlayer;
    public static SeekBar brightnessSeek;
    public static SeekBar volumeSeek;
    public static ResizeSurfaceView surfaceView;
    /**
     * Holds the surface view's own layout params, which the pinch listener in ResizeSurfaceView
     * changes directly.
     */
    public static RelativeLayout.LayoutParams videoLayoutParams;
    public static ImageView volumeIcon;
    ImageView thumbView;
    ImageButton backwardButton;
    ImageButton forwardButton;
    CustomTextView totalTime;
    CustomTextView currentTime;
    RelativeLayout parentView;
    ImageView backButton;
    CustomTextView currentTime1;
    CustomTextView totalTime1;
    SeekBar progressSeek;
    ImageButton nextButton;

    ImageButton prevButton;
    ImageView fullscreenButton;
    ImageView ratioButton;
    /**
     * Tracks which orientation was last requested by the fullscreen button, not the actual device
     * orientation; it starts false.
     */
    boolean landscape;
    Display display;
    /**
     * Skip sizes in milliseconds for the forward and back buttons; 10000 ms is 10 s.
     */
    private int seekForwardStep = 10000;
    private int seekBackStep = 10000;
    static boolean seeking;

    int videoHeight;
    int videoWidth;
    SurfaceHolder surfaceHolder;
    Handler progressHandler;
    ScheduledExecutorService scheduler;

    CustomTextView titleText;
    SeekBar secondarySeek;

    /**
     * Order matters: the surface callback is registered before the player exists, but
     * surfaceCreated only runs after onCreate returns, so the player and its listeners are ready
     * by then.
     */
    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.test);

        // setStatusBarColor exists only from Lollipop on, and it needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before the colour is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));

        }
        activity = this;

        surfaceView = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = surfaceView.getHolder();
        // This callback drives preparation, because the player needs a surface before it can show
        // video.
        surfaceHolder.addCallback(this);

        forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        // Starts hidden; the pinch listener in ResizeSurfaceView also hides it again.
        forwardLayout.setVisibility(View.GONE);
        videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();

        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);

        progressSeek = (SeekBar) findViewById(R.id.progress);
        secondarySeek = (SeekBar) findViewById(R.id.progress1);

        currentTime = (CustomTextView) findViewById(R.id.current);
        totalTime = (CustomTextView) findViewById(R.id.total);
        currentTime1 = (CustomTextView) findViewById(R.id.current1);
        totalTime1 = (CustomTextView) findViewById(R.id.total1);

        bottomControls = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (CustomTextView) findViewById(me.zhanghai.android.materialprogressbar.R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbView = (ImageView) findViewById(R.id.thumb);

        parentView = (RelativeLayout) findViewById(R.id.parentview);
        titleContainer = (LinearLayout) findViewById(R.id.title_container);
        prevButton = (ImageButton) findViewById(R.id.btn_pre);
        nextButton = (ImageButton) findViewById(R.id.btnNext);

        forwardButton = (ImageButton) findViewById(R.id.btn_forward);
        backwardButton = (ImageButton) findViewById(R.id.btn_backword);

        brightnessIcon = (ImageView) findViewById(R.id.brightness);
        brightnessSeek = (SeekBar) findViewById(R.id.broght_seek);

        volumeIcon = (ImageView) findViewById(R.id.volume);
        volumeSeek = (SeekBar) findViewById(R.id.volume_seek);

        ratioButton = (ImageView) findViewById(R.id.ratio);
        // One worker thread runs the periodic task scheduled below.
        scheduler = Executors.newScheduledThreadPool(1);

        mediaPlayer = new MediaPlayer();
        // The static state may still hold 2 from an earlier instance, so it is reset to make the
        // coming surfaceCreated prepare this new player.
        playState = -1;
        // finish() only asks for the activity to close, so the rest of onCreate still runs after a
        // failed setDataSource.
        try {
            mediaPlayer.setDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4");
        } catch (Exception e) {
            finish();
        }
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);

        mediaPlayer.setOnVideoSizeChangedListener(this);
        display = getWindowManager().getDefaultDisplay();

        // Both bars start at 0 until onPrepared sets their maximum to the duration in
        // milliseconds.
        secondarySeek.setProgress(0);
        progressSeek.setProgress(0);


        scheduler.scheduleWithFixedDelay(new Runnable() {
                                             @Override
                                             public void run() {


                                                 progressHandler.sendMessage(progressHandler.obtainMessage());
                                             }
                                         }
                , 200, 200, TimeUnit.MILLISECONDS);

        // All these views share one click handler, onClick, which branches on the view id.
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        backwardButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        parentView.setOnClickListener(this);


        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if (mediaPlayer != null) {

                        // Only user drags seek. The once-a-second updates from run() also reach
                        // this listener, but with fromUser false, so they never feed back into
                        // seekTo. Because the bar's maximum is the duration, the progress value is
                        // a position in milliseconds; dragging to 30000 seeks to 30 s.
                        if (fromUser) {
                            int total = mediaPlayer.getDuration();
                            int current = mediaPlayer.getCurrentPosition();

                            mediaPlayer.seekTo(progress);
                            currentTime.setText(StoragePaths.formatTime(current));
                        }
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {


            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {

        // The display can only be attached once the surface exists, so synchronous prepare is done
        // here; onPrepared then starts playback. A surface made again when the screen comes back
        // is only attached, since the player is already prepared.
        mediaPlayer.setDisplay(surfaceHolder);
        if (playState != -1) {
            return;
        }
        playState = 0;
        try {
            // prepare() is synchronous and blocks the UI thread until it finishes; on success,
            // onPrepared runs and starts playback.
            mediaPlayer.prepare();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {

    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Used by the pinch listener to seed and reset its scaled size; before layout has happened
     * these return 0.
     */
    public static int getSurfaceWidth() {
        return surfaceView.getWidth();
    }

    public static int getSurfaceHeight() {
        return surfaceView.getHeight();
    }

    /**
     * Runs once prepare() succeeds. It stores the video's size, marks the state as playing and
     * sets both bars' maximum to the duration so that their progress equals the position in
     * milliseconds. It then starts the player and starts the polling thread that runs run().
     */
    @Override
    public final void onPrepared(MediaPlayer player) {

        videoWidth = player.getVideoWidth();
        videoHeight = player.getVideoHeight();
        playState = 2;
        progressSeek.setMax(player.getDuration());
        secondarySeek.setMax(player.getDuration());
        player.start();
        new Thread(this).start();
        playButton.setVisibility(View.GONE);
    }

    @Override
    public final void onClick(View view) {
        // Dispatches on the clicked view's id. The start, next and previous ids are matched but do
        // nothing.
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.start || id == R.id.btnNext || id == R.id.btn_pre) {


        } else if (id == R.id.btn_forward) {
            if (mediaPlayer != null) {

                // Example for a 60000 ms video: at 55000 ms, 55000 + 10000 passes the end, so it
                // seeks to 60000; at 30000 ms, it seeks to 40000.
                int current = mediaPlayer.getCurrentPosition();
                // Clamps to the duration; the step is 10 s.
                if (current + seekForwardStep > mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(mediaPlayer.getDuration());
                }

                // else seek to current + step ms
                else {
                    mediaPlayer.seekTo(current + seekForwardStep);
                }
            }
        } else if (id == R.id.btn_backword) {
            if (mediaPlayer != null) {

                // Example: at 4000 ms, 4000 - 10000 is below zero, so it seeks to 0; at 25000 ms,
                // it seeks to 15000.
                int current = mediaPlayer.getCurrentPosition();
                if (current - seekBackStep < 0) {
                    mediaPlayer.seekTo(0);
                }

                // else seek to current - step ms
                else {
                    mediaPlayer.seekTo(current - seekBackStep);

                }
            }
        } else if (id == R.id.fullscreen) {

            // The first tap requests landscape, because the flag starts false; each later tap
            // flips between the two orientations.
            if (landscape) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {

                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            }
            landscape = !landscape;

        } else if (id == R.id.parentview) {

            hideControlsTask = new Runnable() {
                @Override
                public void run() {
                    hideControls();
                }
            };
            // If the controls are visible, a tap hides them at once. Otherwise it shows them and
            // schedules the hide task for 2000 ms later.
            if (bottomControls.getVisibility() == View.VISIBLE) {
                updatePlayButton();
                bottomControls.setVisibility(View.INVISIBLE);
                titleContainer.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.INVISIBLE);
            } else {
                // The icon is chosen before the button is shown, so it matches playState: pause
                // while playing, play otherwise.
                updatePlayButton();
                playButton.setVisibility(View.VISIBLE);
                bottomControls.setVisibility(View.VISIBLE);
                titleContainer.setVisibility(View.VISIBLE);
                uiHandler.removeCallbacks(hideControlsTask);
                uiHandler.postDelayed(hideControlsTask, 2000);
            }

        }
    }

    /**
     * Static so the posted hide task can call it; INVISIBLE keeps the views' layout space, so
     * nothing shifts when they reappear.
     */
    public static void hideControls() {
        bottomControls.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress scheduler and the player end with the screen; the nulled player also ends
        // run()'s loop.
        scheduler.shutdown();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The surface's pinch detector sees every touch, while the views still get them, so a tap
        // still toggles the controls.
        surfaceView.scaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Picks the icon from playState alone: state 2 shows the pause drawable, and every other state
     * shows the play drawable.
     */
    private static void updatePlayButton() {

        if (playState == 2) {
            playButton.setImageResource(R.drawable.click_video_pause_selector);
        } else {
            playButton.setImageResource(R.drawable.click_video_play_selector);
        }
    }

    /**
     * Runs on the thread started in onPrepared. The duration is read once, and then the position
     * is polled every second to move both bars. For a 60000 ms video, this is about 60 passes.
     */
    @Override
    public void run() {

        if (mediaPlayer != null) {

            int current = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            // The loop ends when the position reaches the duration, when onDestroy sets the player
            // to null, or when any exception is thrown, such as a call on a released player.
            while (mediaPlayer != null && current < total) {
                try {
                    Thread.sleep(1000);
                    current = mediaPlayer.getCurrentPosition();

                    progressSeek.setProgress(current);
                    secondarySeek.setProgress(current);

                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    return;

                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false means the error is not handled here, so MediaPlayer then calls
        // onCompletion, which is empty.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {

    }

}
