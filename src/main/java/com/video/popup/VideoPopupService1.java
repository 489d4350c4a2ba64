/*
 * Runs a draggable, pinch-resizable video window over other apps, starting from a path chosen
 * elsewhere and then stepping through the shared AppConfig.videoList by index. onCreate inflates
 * the popup, wires every button and player listener, adds the window and goes foreground;
 * onStartCommand then installs the sizing prepared-listener and loads either a saved resume
 * position or the new path. The forward, back, shake, completion and error handlers share
 * currentIndex, currentVideoUrl and lastVideoUrl, and each repeats the same load, reset-bar, start
 * and poll sequence. Closing, going fullscreen and a final playback failure remove the window,
 * stop the service and update PopupModeActivity's slot fields. A self-reposting progress task and
 * a 20-second hide-controls task run on handlers and are cancelled in onDestroy.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

/**
 * Floating video player service that draws its own window over other apps and keeps a playlist
 * index into AppConfig.videoList. Callback OnShake() comes from the interface it registers with in
 * onCreate.
 */
public class VideoPopupService1 extends Service implements SeekBar.OnSeekBarChangeListener,
 ShakeDetector.OnShakeListener {
 View popupView;
 Vodview videoView;
 WindowManager windowManager;
 /**
  * Set from the "mode" extra in onStartCommand: "popup" loads AppConfig.selectedPath, and any
  * other value loads FullScreenPlayer.videoPath and syncs to that player's position.
  */
 String playMode = "";
 ScaleGestureDetector scaleDetector;
 private TimeUtils timeFormatter;
 WindowManager.LayoutParams layoutParams;
 GestureDetector gestureDetector;
 SeekBar seekBar;
 CustomTextView currentPositionText;
 CustomTextView maxPositionText;
 int screenWidth;
 int screenHeight;
 boolean active = false;
 Button forwardButton;
 Button backwardButton;
 Button shuffleButton;
 Button fullscreenButton;
 Button closeButton;
 Button minimizeButton, playButton, soundButton;
 RelativeLayout upperLayout;
 LinearLayout bottomLayout;
 RelativeLayout videoFrame;
 /**
  * URI currently loaded. The sound toggle and the resume path reload from it, and close,
  * fullscreen and a final error set it to null.
  */
 public static String lastVideoUrl;
 public static String currentVideoUrl;
 /**
  * Position in AppConfig.videoList, seeded from PopupModeActivity.selectedIndex in onCreate; each
  * navigation handler reads and moves it.
  */
 int currentIndex = 0;
 public boolean muted;
 /**
  * Millisecond offset from the START_FROM extra, or -1 when the extras lack that key; applied
  * after start() in the non-resume paths.
  */
 int startFrom;
 /**
  * Kept in a field so the sound toggle's one-shot prepared listener can put the sizing listener
  * back once it has run.
  */
 OnPreparedListener sizeListener;
 PopupOverlay floatingHelper;
 boolean helperEnabled = false;
 public static String popupVideoPath = "";
 /**
  * onStartCommand resumes lastVideoUrl at savedPosition only when this is 200, then sets it to 3;
  * minimizing sets it to 100.
  */
 public static int resumeMode;
 int videoWidth;
 /**
  * Written by the sizing listener on each prepare; the error listener checks it for 1080 and
  * clears it to 0 to allow only one retry.
  */
 public static int videoHeight;
 boolean ready = false;
 protected int notificationId = 5;
 /**
  * Playback position captured when minimizing, for the resumeMode 200 path in onStartCommand.
  */
 public static int savedPosition;
 Runnable hideControlsTask;
 Notification notification;
 /**
  * 1 in normal play, 2 once the error listener has run; the back button reads it and sets it back
  * to 1.
  */
 int errorState = 1;
 public static AppSettings popupSettings;
 boolean shuffleEnabled = false;
 /**
  * Both handlers are created on the service's main thread, so their tasks run on the UI thread and
  * may touch the views.
  */
 private Handler handler = new Handler();
 Handler hideHandler = new Handler();
 /**
  * Polls the player every 100 ms and refreshes both time labels and the bar. Because it re-posts
  * itself, it keeps running until removeCallbacks runs in the seek-bar callbacks or in onDestroy.
  */
 private Runnable progressUpdater = new Runnable() {
		public void run() {
			long totalDuration = videoView.getDuration();
			long currentDuration = videoView.getCurrentPosition();
			maxPositionText.setText(TimeUtils.formatDuration(totalDuration));
			currentPositionText.setText(TimeUtils.formatDuration(currentDuration));
			// The result is set as progress on a bar whose max is 100.
			seekBar.setProgress(TimeUtils.percentage(currentDuration,
					totalDuration));

			handler.postDelayed(this, 100);

		}
	};
 boolean popupEnabled = false;

 @SuppressLint({ "RtlHardcoded", "NewApi" }) @SuppressWarnings("deprecation")
@Override
 public void onCreate() {
  super.onCreate();
  timeFormatter = new TimeUtils();
  popupSettings = AppSettings.getInstance(VideoPopupService1.this);
  // Registers this service as the callback target for OnShake(), so that method can be called while the
  // service is alive.
  ShakeDetector.create(this, this);
  WindowManager tempWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
  Display tempDisplay = tempWindowManager.getDefaultDisplay();
  // Display size in pixels; screenHeight caps how tall pinch resizing may make the window.
  screenWidth = tempDisplay.getWidth();
  screenHeight = tempDisplay.getHeight();
  floatingHelper = new PopupOverlay(VideoPopupService1.this);
  // Overlay window sized to its content. API 26 and above require TYPE_APPLICATION_OVERLAY, and
  // TYPE_PHONE is used below that. FLAG_NOT_FOCUSABLE leaves key input with the app underneath.
  layoutParams = new WindowManager.LayoutParams(
    WindowManager.LayoutParams.WRAP_CONTENT,
    WindowManager.LayoutParams.WRAP_CONTENT,
    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
    PixelFormat.TRANSLUCENT);
  // With LEFT|CENTER_VERTICAL, layoutParams.x is an offset from the left edge and y an offset from
  // the vertical center; the drag handler adds its deltas to these.
  layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
  windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
  LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
  // Inflated with no parent because it becomes the root of its own window through addView below.
  popupView = layoutInflater.inflate(
    R.layout.mypopup, null, false);
  scaleDetector = new ScaleGestureDetector(VideoPopupService1.this,
    new ScaleListener());
  videoView = (Vodview) popupView.findViewById(R.id.myvodView1);
  bottomLayout = (LinearLayout) popupView
    .findViewById(R.id.bottom_layout);
  upperLayout = (RelativeLayout) popupView
    .findViewById(R.id.upper_layout);
  videoFrame = (RelativeLayout) popupView.findViewById(R.id.video_frm);
  seekBar = (SeekBar) popupView.findViewById(R.id.mplayer_seekbar);
  seekBar.setOnSeekBarChangeListener(this);
  seekBar.setProgress(0);
  seekBar.setMax(100);
  playButton = (Button) popupView.findViewById(R.id.play_btn);
  forwardButton = (Button) popupView.findViewById(R.id.forword_btn);
  backwardButton = (Button) popupView.findViewById(R.id.backword_btn);
  fullscreenButton = (Button) popupView.findViewById(R.id.fullscreenbtn);
  shuffleButton = (Button) popupView.findViewById(R.id.suffle_btn);
  closeButton = (Button) popupView.findViewById(R.id.cross);
  minimizeButton = (Button) popupView.findViewById(R.id.minimize);
  soundButton = (Button) popupView.findViewById(R.id.sound);
  currentPositionText = (CustomTextView) popupView
    .findViewById(R.id.mplayer_curpos);
  maxPositionText = (CustomTextView) popupView
    .findViewById(R.id.mplayer_maxpos);
  currentIndex = PopupModeActivity.selectedIndex;
  hideControlsTask = new HideControlsTask();
  popupEnabled = popupSettings.isBackgroundPlayingEnabled();
  long totalDuration = videoView.getDuration();
  currentPositionText.setText(TimeUtils.formatDuration(videoView
      .getCurrentPosition()));
  maxPositionText.setText(TimeUtils.formatDuration(totalDuration));
  // The icon shows the action the next tap will take: play_arrow after pausing, pause_1 after
  // starting.
  playButton.setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    if (videoView.isPlaying()) {
     playButton.setBackgroundResource(R.drawable.play_arrow);
     videoView.pause();
    } else {
     playButton.setBackgroundResource(R.drawable.pause_1);
     videoView.start();
    }
   }
  });
  // Hands the shared list, the current index and the position in milliseconds to
  // VideoPlayActivity, then runs the same teardown as the close button.
  fullscreenButton.setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    VideoPlayActivity.resumeFromIntent = true;
    Bundle bundle = new Bundle();
    bundle.putSerializable("Data", VideoPlayActivity.videoList);
    
    Intent intent = new Intent(VideoPopupService1.this, VideoPlayActivity.class);
 
    intent.putExtra("position", currentIndex);
    intent.putExtra("type", "folder");
    intent.putExtra("START_FROM", videoView.getCurrentPosition());
    intent.putExtras(bundle);
    // Required when an activity is started from a Service context, which has no task of its own.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
    // The pending hide task is cancelled before the view goes, so it cannot run against the bars
    // afterward.
    hideHandler.removeCallbacks(hideControlsTask);
    if (helperEnabled)
     floatingHelper.dismiss();
    PopupModeActivity.popup1Available = true;
    VideoPopupService1.lastVideoUrl = null;
    PopupModeActivity.popupState = 2;
    PopupModeActivity.popupCount--;
    windowManager.removeView(popupView);
    stopSelf();
   }
  });
  closeButton.setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    hideHandler.removeCallbacks(hideControlsTask);
    if (helperEnabled)
     floatingHelper.dismiss();
    PopupModeActivity.popup1Available = true;
    VideoPopupService1.lastVideoUrl = null;
    PopupModeActivity.popupState = 2;
    PopupModeActivity.popupCount--;
    // onDestroy does not remove the view, so this call is what takes the overlay off screen; it
    // comes before stopSelf.
    windowManager.removeView(popupView);
    stopSelf();
   }
  });
  // Claims slot 1 for this popup, sets slot 2 open and sets slot 3 closed in PopupModeActivity's
  // shared flags.
  PopupModeActivity.popup1Available = false;
  PopupModeActivity.popup2Available = true;
  PopupModeActivity.popup3Available = false;
  minimizeButton.setOnClickListener(new OnClickListener() {
   @SuppressLint("NewApi")
   @Override
   public void onClick(View v) {
    // Saves the position for a later resume, posts an ongoing notification whose tap targets
    // MyServiceStart, then removes the window and stops. Any exception on the way is swallowed,
    // and the popup stays on screen.
    hideHandler.removeCallbacks(hideControlsTask);
    try {
     savedPosition = videoView.getCurrentPosition();
     resumeMode = 100;
     Toast.makeText(getApplicationContext(),
       "You can reopen the Popup From Notifications",
       Toast.LENGTH_LONG).show();
     Notification.Builder builder = new Notification.Builder(
       getApplicationContext());
     // From API 26 a notification is posted on a channel; the package name is used as the channel
     // id.
     if (Build.VERSION.SDK_INT >= 26) builder.setChannelId(getPackageName());
     Intent intent1 = new Intent(VideoPopupService1.this,
       MyServiceStart.class);
     builder.setAutoCancel(true);
     builder.setContentTitle("Open Popup Video");
     builder.setContentText("open popup video");
     builder.setSmallIcon(R.drawable.icon);
     // A fixed request code of 5 with FLAG_UPDATE_CURRENT makes repeated minimizes reuse and
     // refresh one PendingIntent instead of creating new ones.
     builder.setContentIntent(PendingIntent.getActivity(
       VideoPopupService1.this, 5, intent1,
       PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
     builder.setOngoing(true);
     builder.setNumber(100);
     builder.build();
     System.out.println("NNNNNNNNNN------->>>>>>>>");
     notification = builder.getNotification();
     NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
     // Because notificationId stays 5, a later minimize replaces this notification rather than
     // adding a second one.
     notificationManager.notify(notificationId, notification);
     windowManager.removeView(popupView);
     stopSelf();
    } catch (Exception e) {
    }
   }
  });
  soundButton.setOnClickListener(new OnClickListener() {
   @SuppressWarnings("deprecation")
   @Override
   public void onClick(View v) {
    try {
     // Read before setVideoURI, which resets playback to the start.
     int curPos = videoView.getCurrentPosition();
     // Volume can only be applied to a prepared player, so the same URI is reloaded at the current
     // position and the mute toggle runs in the prepared callback below. That callback hands later
     // prepares back to the sizing listener set in onStartCommand.
     videoView.setVideoURI(Uri.parse(lastVideoUrl));
     videoView.seekTo(curPos);
     videoView.start();
    } catch (Exception e) {
    }
    videoView.setOnPreparedListener(new OnPreparedListener() {
     @Override
     public void onPrepared(MediaPlayer mp) {
      if (muted) {
       mp.setVolume(100, 100);
       soundButton
         .setBackgroundResource(R.drawable.volume_icon);
       muted = false;
      } else {
       mp.setVolume(0, 0);
       soundButton
         .setBackgroundResource(R.drawable.mute_blue_60);
       muted = true;
      }
      videoView.setOnPreparedListener(sizeListener);
     }
    });
   }
  });
  forwardButton.setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    // Steps to the next entry, or wraps to the first from the last; for example, with 3 entries
    // index 1 goes to 2, and index 2 goes to 0.
    if (currentIndex < AppConfig.videoList.size() - 1) {
     try {
      currentVideoUrl = AppConfig.videoList
        .get(currentIndex + 1).path;
      currentIndex++;
      lastVideoUrl = currentVideoUrl;
      videoView.setVideoURI(Uri.parse(currentVideoUrl));
      seekBar.setProgress(0);
      seekBar.setMax(100);
      playButton.setBackgroundResource(R.drawable.pause_1);
      videoView.start();
      startProgressUpdates();
     } catch (Exception e) {
     }
    } else {
     currentVideoUrl = AppConfig.videoList.get(0).path;
     currentIndex = 0;
     videoView.setVideoURI(Uri.parse(currentVideoUrl));
     lastVideoUrl = currentVideoUrl;
     seekBar.setProgress(0);
     seekBar.setMax(100);
     playButton.setBackgroundResource(R.drawable.pause_1);
     videoView.start();
     startProgressUpdates();
    }
   }
  });
  backwardButton.setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    // After a playback error the error listener may already have moved the index forward, so the
    // first back press after it steps once more to make up for it.
    if (errorState == 2) {
     // For example, entry 3 fails, the error listener plays entry 4 and sets errorState to 2; this
     // back press first drops the index to 3, so the branch below loads entry 2.
     currentIndex--;
     errorState = 1;
    }
    if (currentIndex > 0) {
     try {
      currentVideoUrl = AppConfig.videoList
        .get(currentIndex - 1).path;
      currentIndex--;
      lastVideoUrl = currentVideoUrl;
      videoView.setVideoURI(Uri.parse(currentVideoUrl));
      seekBar.setProgress(0);
      seekBar.setMax(100);
      videoView.start();
      playButton.setBackgroundResource(R.drawable.pause_1);
      startProgressUpdates();
     } catch (Exception e) {
     }
    } else {
     // Reached at index 0, or at -1 after the error adjustment, and wraps to the last entry;
     // currentIndex is set only after the load calls succeed.
     try {
      currentVideoUrl = AppConfig.videoList.get(
        AppConfig.videoList.size() - 1).path;
      lastVideoUrl = currentVideoUrl;
      videoView.setVideoURI(Uri.parse(currentVideoUrl));
      seekBar.setProgress(0);
      seekBar.setMax(100);
      videoView.start();
      startProgressUpdates();
      currentIndex = AppConfig.videoList.size() - 1;
     } catch (Exception e) {
     }
    }
   }
  });
  // Only flips the flag and its icon. The completion listener reads the flag and advances to the
  // next entry in list order.
  shuffleButton.setOnClickListener(new OnClickListener() {
   @Override
   public void onClick(View v) {
    if (shuffleEnabled) {
     shuffleEnabled = false;
     shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
    } else {
     shuffleEnabled = true;
     shuffleButton
       .setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
    }
   }
  });
  videoView.setOnCompletionListener(new OnCompletionListener() {

   @Override
   public void onCompletion(MediaPlayer mp) {
    // With the flag set, a finished video leads to the next entry, wrapping from the last to index
    // 0; with it clear, playback simply stops.
    if (shuffleEnabled) {
     int lastIndex = AppConfig.videoList.size() - 1;
     try {
      if (currentIndex < lastIndex) {
       currentVideoUrl = AppConfig.videoList
         .get(currentIndex + 1).path;
       currentIndex++;
       lastVideoUrl = currentVideoUrl;
       videoView.setVideoURI(Uri
         .parse(currentVideoUrl));
       seekBar.setProgress(0);
       seekBar.setMax(100);
       videoView.start();
       startProgressUpdates();
      } else {
       currentVideoUrl = AppConfig.videoList.get(0).path;
       currentIndex = 0;
       lastVideoUrl = currentVideoUrl;
       videoView.setVideoURI(Uri.parse(currentVideoUrl));
       seekBar.setProgress(0);
       seekBar.setMax(100);
       videoView.start();
       startProgressUpdates();
      }
     } catch (Exception e) {
     }
    }
    // Pause icon when a new entry was started, play icon when playback ended with nothing queued.
    if (shuffleEnabled)
     playButton.setBackgroundResource(R.drawable.pause_1);
    else
     playButton
       .setBackgroundResource(R.drawable.play_arrow);
   }
  });
  videoView.setOnErrorListener(new OnErrorListener() {
   @Override
   public boolean onError(MediaPlayer mp, int what, int extra) {
    errorState = 2;
    // A failure on a 1080-line video retries the same entry once; any other failure skips to the
    // next one. Returning true marks the error as handled, so the completion listener is not called.
    if (videoHeight == 1080) {
     // Retry the same video; the height is cleared so that a second failure skips it
     videoHeight = 0;
     try {
      currentVideoUrl = AppConfig.videoList
        .get(currentIndex).path;
      Uri uri = Uri.parse(currentVideoUrl);
      lastVideoUrl = currentVideoUrl;
      videoView.setVideoURI(uri);
      seekBar.setProgress(0);
      seekBar.setMax(100);
      videoView.start();
      startProgressUpdates();
     } catch (Exception e) {
      e.printStackTrace();
     }
    } else {
     // For example, with 5 entries a failure at index 2 moves on to 3, while a failure at index 4
     // closes the popup.
     if (currentIndex < AppConfig.videoList.size() - 1) {
      try {
       currentVideoUrl = AppConfig.videoList
         .get(currentIndex + 1).path;
       currentIndex++;
       Uri uri = Uri.parse(currentVideoUrl);
       lastVideoUrl = currentVideoUrl;
       videoView.setVideoURI(uri);
       seekBar.setProgress(0);
       seekBar.setMax(100);
       videoView.start();
       startProgressUpdates();
      } catch (Exception e) {
       e.printStackTrace();
      }
     } else {
      // With no later entry to try, the popup closes itself and frees its slot as the close button
      // does.
      lastVideoUrl = null;
      PopupModeActivity.popup1Available = true;
      PopupModeActivity.popupCount--;
      stopSelf();
      windowManager.removeView(popupView);
     }
    }
    return true;
   }
  });
  scaleDetector = new ScaleGestureDetector(VideoPopupService1.this,
    new ScaleListener());
  gestureDetector = new GestureDetector(VideoPopupService1.this,
    new TapListener());
  popupView.setOnTouchListener(new OnTouchListener() {
   // Captures the same LayoutParams object as the service field, so a drag moves the window with
   // whatever size the sizing and scale listeners last set.
   private WindowManager.LayoutParams layoutParams = VideoPopupService1.this.layoutParams;
   private double startWindowX = 0;
   private double startWindowY = 0;
   private double downRawX = 0;
   private double downRawY = 0;

   @SuppressLint("ClickableViewAccessibility")
   @Override
   public boolean onTouch(View v, MotionEvent event) {
    // Both detectors see every event before the switch, so taps toggle the controls and pinches
    // resize, while the switch handles dragging.
    gestureDetector.onTouchEvent(event);
    scaleDetector.onTouchEvent(event);
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
     startWindowX = this.layoutParams.x;
     startWindowY = this.layoutParams.y;

     downRawX = event.getRawX();
     downRawY = event.getRawY();
     break;
    case MotionEvent.ACTION_UP:
     break;
    case MotionEvent.ACTION_MOVE:
     // The new position is the position at touch-down plus the finger's travel; for example, x
     // 100, down at raw 500 and now at 560 gives x 160.
     this.layoutParams.x = (int) (startWindowX + (event
       .getRawX() - downRawX));
     this.layoutParams.y = (int) (startWindowY + (event
       .getRawY() - downRawY));

     windowManager.updateViewLayout(popupView,
       this.layoutParams);
     break;
    default:
     break;
    }
    // Returning false leaves the event unconsumed.
    return false;
   }
  });
  try {
   // Adds the popup as its own overlay window; the drag, sizing and scale handlers all update it
   // through updateViewLayout.
   windowManager.addView(popupView, layoutParams);
  } catch (Exception ex) {
   // Without its window the popup cannot show, so it frees its slot and stops, as when its last
   // entry fails.
   PopupModeActivity.popup1Available = true;
   PopupModeActivity.popupCount--;
   stopSelf();
  }
  gestureDetector = new GestureDetector(VideoPopupService1.this,
    new TapListener());
  // Runs as a foreground service under notification id 400, separate from the minimize
  // notification's id.
  if (Build.VERSION.SDK_INT >= 14) {
   @SuppressWarnings("deprecation")
   Notification notefication = new NotificationCompat.Builder(
     getApplicationContext())
     .setSmallIcon(R.drawable.icon)
     .setContentTitle("Video Popup player").build();
   // FLAG_ONGOING_EVENT keeps the notification from being swiped away while the popup runs.
   notefication.flags = notefication.flags
     | Notification.FLAG_ONGOING_EVENT;
   startForeground(400, notefication);
  }
 }

 /**
  * The first refresh runs 100 ms after this call, and progressUpdater keeps itself going from
  * there.
  */
 public final void startProgressUpdates() {
  handler.postDelayed(progressUpdater, 100);
 }

 @Override
 public IBinder onBind(Intent intent) {
  // Started-only service; returning null means binding to it is not supported.
  return null;
 }

 @Override
 public void onDestroy() {
  // The updater re-posts itself and the hide task waits 20 s, so both go with the service.
  handler.removeCallbacks(progressUpdater);
  hideHandler.removeCallbacks(hideControlsTask);
  super.onDestroy();
 }

 @Override
 public int onStartCommand(Intent intent, int flags, int startId) {
  try {
   playMode = intent.getStringExtra("mode");
  } catch (Exception e) {
   e.printStackTrace();
  }
  // getInt falls back to -1 when the extras have no START_FROM key.
  if (intent.getExtras() != null)
   startFrom = intent.getExtras().getInt("START_FROM", -1);
  try {
   // Controls hide 20 s after start unless a tap restarts the timer.
   hideHandler.postDelayed(hideControlsTask, 20000);
  } catch (Exception e) {
  }
  // Fixes the window to one of three sizes from the video's proportions on every prepare. For
  // example, at density 2.0 a landscape video gets 620 by 400 pixels.
  videoView.setOnPreparedListener(sizeListener = new OnPreparedListener() {
   @Override
   public void onPrepared(MediaPlayer mp) {
    videoHeight = mp.getVideoHeight();
    videoWidth = mp.getVideoWidth();
    // Strictly wider than tall selects a landscape window; square and portrait videos take the 225
    // by 330 dp branch.
    if (videoWidth > videoHeight) {
     if (Build.VERSION.SDK_INT >= 14) {
      layoutParams.width = dpToPx(310);
      layoutParams.height = dpToPx(200);
      windowManager.updateViewLayout(popupView,
        layoutParams);
     } else {
      layoutParams.width = dpToPx(300);
      layoutParams.height = dpToPx(210);
      windowManager.updateViewLayout(popupView,
        layoutParams);
     }
    } else {
     layoutParams.width = dpToPx(225);
     layoutParams.height = dpToPx(330);
     windowManager.updateViewLayout(popupView, layoutParams);
    }
    // Each fresh prepare resets the player to unmuted, so the muted flag and the button icon match
    // it again.
    soundButton.setBackgroundResource(R.drawable.volume_icon);
    mp.setVolume(100, 100);
    muted = false;
   }
  });
  try {
   // Resume path after a minimize: reloads the saved URI and position instead of reading the
   // extras.
   if (resumeMode == 200) {
    videoView.setVideoURI(Uri.parse(lastVideoUrl));
    videoView.seekTo(savedPosition);
    videoView.start();
    startProgressUpdates();
   } else {
    if (playMode.equals("popup")) {
     lastVideoUrl = AppConfig.selectedPath;
     VideoPopupService1.popupVideoPath = lastVideoUrl;
     videoView.setVideoURI(Uri.parse(lastVideoUrl));
    } else {
     lastVideoUrl = FullScreenPlayer.videoPath;
     VideoPopupService1.popupVideoPath = lastVideoUrl;
     videoView.setVideoURI(Uri.parse(lastVideoUrl));
    }
   }
  } catch (Exception ex) {
  }
  try {
   if (resumeMode == 200) {
    // Set to 3 so that a later start does not repeat the resume.
    resumeMode = 3;
   } else {
    if (playMode.equals("popup")) {
     videoView.start();
     videoView.seekTo(startFrom);
     seekBar.setProgress(0);
     seekBar.setMax(100);
     startProgressUpdates();
    } else {
     // Syncs to the full-screen player's position, then seeks again to startFrom after starting.
     videoView
       .seekTo(FullScreenPlayer.videoView.getCurrentPosition());
     videoView.start();
     videoView.seekTo(startFrom);
     seekBar.setProgress(0);
     seekBar.setMax(100);
     startProgressUpdates();
    }
   }
  } catch (Exception ex) {
   ex.printStackTrace();
  }
  // Not sticky: after its process is killed the system does not restart the popup, which would
  // hand it a null intent and none of its list.
  return START_NOT_STICKY;
 }

 /**
  * onSingleTapConfirmed fires only after a double tap has been ruled out. It toggles both control
  * bars together and restarts the 20 s hide timer.
  */
 private final class TapListener extends
   GestureDetector.SimpleOnGestureListener {

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
   hideHandler.removeCallbacks(hideControlsTask);
   hideHandler.postDelayed(hideControlsTask, 20000);
   // Bars hide only when both are showing; if just one is visible, both are shown.
   if (upperLayout.isShown() && bottomLayout.isShown()) {
    bottomLayout.setVisibility(View.GONE);
    upperLayout.setVisibility(View.GONE);
   } else {
    bottomLayout.setVisibility(View.VISIBLE);
    upperLayout.setVisibility(View.VISIBLE);
    bottomLayout.invalidate();
    upperLayout.invalidate();
   }
   return true;
  }
 }

 /**
  * Pinch resizing: each gesture starts from the video view's current size and scales it by the
  * running factor.
  */
 private final class ScaleListener implements
   ScaleGestureDetector.OnScaleGestureListener {
  private int scaledWidth;
  private int scaledHeight;

  public boolean onScale(ScaleGestureDetector detector) {
   // The compound assignment truncates to int; for example, a width of 400 with factor 1.1 becomes
   // 440.
   scaledWidth *= detector.getScaleFactor();
   scaledHeight *= detector.getScaleFactor();
   // Both orientations apply the same bounds: width above 100 dp and height below the screen
   // height, with no change otherwise.
   if (videoHeight > videoWidth) {
    if (scaledWidth > dpToPx(100)
      && scaledHeight < screenHeight) {
     videoView.setSurfaceSize(scaledWidth, scaledHeight);
     layoutParams.width = scaledWidth;
     layoutParams.height = scaledHeight;
     windowManager.updateViewLayout(popupView, layoutParams);
    }
   } else {
    if (scaledWidth > dpToPx(100)
      && scaledHeight < screenHeight) {
     videoView.setSurfaceSize(scaledWidth, scaledHeight);
     layoutParams.width = scaledWidth;
     layoutParams.height = scaledHeight;
     windowManager.updateViewLayout(popupView, layoutParams);
    }
   }
   return true;
  }

  /**
   * Seeding from the view's current size makes each pinch continue from where the previous one
   * left the window.
   */
  public boolean onScaleBegin(ScaleGestureDetector detector) {
   scaledWidth = videoView.getWidth();
   scaledHeight = videoView.getHeight();
   return true;
  }

  public void onScaleEnd(ScaleGestureDetector detector) {
  }
 }

 public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
 }

 public void onStartTrackingTouch(SeekBar arg0) {
  // Polling stops while the user drags so the updater does not move the thumb under the finger.
  handler.removeCallbacks(progressUpdater);
 }

 public void onStopTrackingTouch(SeekBar seekBar) {
  handler.removeCallbacks(progressUpdater);
  // Converts the bar's 0 to 100 progress back to a time within the duration before seeking, then
  // resumes polling.
  videoView
    .seekTo(TimeUtils.percentToTime(seekBar.getProgress(),
      videoView.getDuration()));
  startProgressUpdates();
 }

 // Hides the controls if they are currently showing.
 final class HideControlsTask implements Runnable {
  @Override
  public void run() {
   if (upperLayout.isShown() && bottomLayout.isShown()) {
    bottomLayout.setVisibility(View.GONE);
    upperLayout.setVisibility(View.GONE);
   }
  }
 }

 /**
  * Rounds to the nearest pixel; for example, 225 dp at density 1.5 gives 337.5 + 0.5, which
  * truncates to 338.
  */
 public final int dpToPx(int dp) {
  float density = getResources().getDisplayMetrics().density;
  return (int) (dp * density + 0.5f);
 }

 @Override
 public final void OnShake() {
  // Does nothing unless the shuffle setting is on and the list exists; otherwise it advances by
  // one entry like the forward button.
  if (popupSettings.isShuffleEnabled() == false
    || AppConfig.videoList == null) {
   return;
  }
  try {
   // From the last entry it wraps to index 0; for example, with 3 entries index 2 goes to 0, while
   // index 1 falls through and loads entry 2.
   if (currentIndex >= AppConfig.videoList.size() - 1) {
    currentVideoUrl = AppConfig.videoList.get(0).path;
    currentIndex = 0;
    videoView.setVideoURI(Uri.parse(currentVideoUrl));
    lastVideoUrl = currentVideoUrl;
    seekBar.setProgress(0);
    seekBar.setMax(100);
    playButton.setBackgroundResource(R.drawable.pause_1);
    videoView.start();
    startProgressUpdates();
    return;
   }
  } catch (Exception e) {
   e.printStackTrace();
   return;
  }
  try {
   // The index moves only after get succeeds, so an exception leaves it unchanged.
   currentVideoUrl = AppConfig.videoList.get(currentIndex + 1).path;
   currentIndex++;
   lastVideoUrl = currentVideoUrl;
   videoView.setVideoURI(Uri.parse(currentVideoUrl));
   seekBar.setProgress(0);
   seekBar.setMax(100);
   playButton.setBackgroundResource(R.drawable.pause_1);
   videoView.start();
   startProgressUpdates();
  } catch (Exception e) {
  }
 }
}
