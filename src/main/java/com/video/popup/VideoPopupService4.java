/*
 * Runs a floating video player as a started service that draws its own overlay window above other
 * apps. onCreate inflates the popup, wires its buttons, drag, pinch and tap handling and the
 * player's completion and error listeners, then adds the window and goes foreground.
 * onStartCommand installs the size listener and picks a source: the saved path and position when
 * launchMode is 2000, AppConfig.selectedPath for mode "popup", otherwise
 * FullScreenPlayer.videoPath. Next, previous, shake, completion with isShuffle on, and errors all
 * move playlistIndex through AppConfig.videoList and keep the static savedVideoPath and
 * currentVideoPath in step with it. A self-reposting ProgressUpdater drives the seek bar and time
 * labels, and AutoHideRunnable hides the controls 20 s after a start command or the last single
 * tap.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Notification.Builder;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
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
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ScaleGestureDetector.OnScaleGestureListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

public class VideoPopupService4 extends Service implements ShakeDetector.OnShakeListener{
	/**
	 * Assigned in onCreate from AppSettings.getInstance; OnShake reads its shuffle flag from here.
	 */
	public static AppSettings popupSettings;
	private TimeUtils timeFormatter;
	/**
	 * savedVideoPath is the URI string of the loaded video: every track change sets it, the sound
	 * button and launchMode 2000 reload it, and each way of closing the popup sets it to null.
	 * During list navigation currentVideoPath holds the same value.
	 */
	public static String savedVideoPath,currentVideoPath;
	/**
	 * videoHeight and videoWidth come from the last onPrepared; screenHeight bounds pinch scaling;
	 * startPosition is the START_FROM extra, or -1 when the extra is absent.
	 */
	int videoHeight,videoWidth,screenHeight,screenWidth,startPosition;
	boolean isLocked=false;
	/**
	 * Set to false on every prepare by sizeListener and flipped by the sound button's one-shot
	 * prepare listener.
	 */
	public boolean isMuted;
	Runnable hideRunnable;
	Notification notification;
/**
 * Id of the notification posted on minimize; the foreground notification uses 600, so the two
 * never replace each other.
 */
protected int notificationId = 8;
	boolean isShuffle= false; 
	LinearLayout bottomLayout;
	RelativeLayout upperLayout,videoFrame;
	Button playButton,forwardButton,rewindButton,
			backButton,closeButton,minimizeButton,soundButton,fullscreenButton,shuffleButton;
	SeekBar seekBar;
	CustomTextView durationText,positionText;
	/**
	 * Minimize stores 1000 here; onStartCommand treats 2000 as "resume savedVideoPath at
	 * savedPosition" and then stores 3 so the resume happens only once.
	 */
	public static int launchMode;
	View popupView;
	public static String videoSource = "";
	PopupOverlay helper;
	Vodview videoView;
	/**
	 * Value of the "mode" extra: "popup" plays AppConfig.selectedPath, and any other value plays
	 * FullScreenPlayer.videoPath.
	 */
	String playMode="";
	boolean isInitialized=false;
	Handler progressHandler = new Handler();
	/**
	 * 1 in normal playback, 2 after the error listener has run; the rewind button resets it to 1.
	 */
	int recoveryState=1;
	Handler autoHideHandler = new Handler();
	WindowManager.LayoutParams layoutParams;
	WindowManager windowManager;
	boolean helperActive=false;
	/**
	 * Playback position in milliseconds, captured when the popup is minimized.
	 */
	public static int savedPosition;

	/**
	 * Index into AppConfig.videoList of the playing entry, seeded from
	 * PopupModeActivity.selectedIndex in onCreate.
	 */
	int playlistIndex=0;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	Runnable progressUpdater;
	/**
	 * Kept in a field so the sound button's temporary prepare listener can put it back afterwards.
	 */
	OnPreparedListener sizeListener;

	boolean isPopupAllowed = false;
	
	/**
	 * Builds the popup once per service instance; a later start command reuses these views and
	 * only changes the source and position.
	 */
	@SuppressLint("RtlHardcoded")
	@Override
	public void onCreate() {
		super.onCreate();

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		timeFormatter = new TimeUtils();
		popupSettings = AppSettings.getInstance(VideoPopupService4.this);
		// Registers this service as the shake listener, whose callback OnShake() is defined below.
		ShakeDetector.create(VideoPopupService4.this,VideoPopupService4.this);

		// Read once here; the height is the upper bound for pinch scaling.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();

		helper = new PopupOverlay(VideoPopupService4.this);

		// On API 26 and later the overlay must use TYPE_APPLICATION_OVERLAY, and TYPE_PHONE before
		// that. FLAG_NOT_FOCUSABLE sends key input to the app underneath. WRAP_CONTENT holds until
		// onPrepared sets a fixed size.
		layoutParams = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		// With this gravity, x is an offset from the left edge and y is an offset from the
		// vertical centre, which the drag handler adds to.
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		// The parent is null because the view becomes the root of its own window when it is added
		// to the WindowManager.
		popupView = inflater.inflate(R.layout.mypopup, null);

		scaleDetector = new ScaleGestureDetector(VideoPopupService4.this,new ScaleListener());
		videoView = (Vodview) popupView
				.findViewById(R.id.myvodView1);

		bottomLayout = (LinearLayout) popupView
				.findViewById(R.id.bottom_layout);
		upperLayout = (RelativeLayout) popupView
				.findViewById(R.id.upper_layout);
		videoFrame = (RelativeLayout) popupView.findViewById(R.id.video_frm);

		seekBar = (SeekBar) popupView.findViewById(R.id.mplayer_seekbar);
		seekBar.setProgress(0);
		// The bar is a 0–100 percentage, not milliseconds; release converts it with
		// TimeUtils.percentToTime.
		seekBar.setMax(100);
		playButton = (Button) popupView.findViewById(R.id.play_btn);
		forwardButton = (Button) popupView.findViewById(R.id.forword_btn);
		rewindButton = (Button) popupView.findViewById(R.id.backword_btn);
		fullscreenButton = (Button) popupView.findViewById(R.id.fullscreenbtn);
		shuffleButton = (Button) popupView.findViewById(R.id.suffle_btn);
		closeButton = (Button) popupView.findViewById(R.id.cross);
		minimizeButton = (Button) popupView.findViewById(R.id.minimize);
		soundButton = (Button) popupView.findViewById(R.id.sound);
		backButton = (Button) popupView.findViewById(R.id.back);
		positionText = (CustomTextView) popupView
				.findViewById(R.id.mplayer_curpos);
		durationText = (CustomTextView) popupView
				.findViewById(R.id.mplayer_maxpos);
		playlistIndex = PopupModeActivity.selectedIndex;
		isPopupAllowed = popupSettings.isBackgroundPlayingEnabled();
		 progressUpdater = new ProgressUpdater();
		 hideRunnable = new AutoHideRunnable();
		 
		// No URI is set yet, so these labels only hold until ProgressUpdater starts rewriting
		// them.
		long totalDuration = videoView.getDuration();

		// displaying timer

		positionText.setText(TimeUtils.formatDuration(videoView
				.getCurrentPosition()));
		durationText.setText(TimeUtils.formatDuration(totalDuration));

		playButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The icon shows the action the next tap will take: play_arrow while paused,
				// pause_1 while playing.
				if (videoView.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.play_arrow);
					videoView.pause();
				} else {
					playButton.setBackgroundResource(R.drawable.pause_1);
					videoView.start();

				}
			}
		});

		fullscreenButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands VideoPlayActivity the whole list, the current index and the current
				// position in milliseconds as START_FROM. FLAG_ACTIVITY_NEW_TASK is required
				// because a Service has no activity task to start into.
				VideoPlayActivity.resumeFromIntent = true;
				Bundle videoBundle = new Bundle();
				videoBundle.putSerializable("Data", VideoPlayActivity.videoList);
				Intent fullScreenIntent = new Intent(VideoPopupService4.this,
						VideoPlayActivity.class);
				fullScreenIntent.putExtra("position",playlistIndex);
				fullScreenIntent.putExtra("type", "folder");
				fullScreenIntent.putExtra("START_FROM", videoView.getCurrentPosition());
				fullScreenIntent.putExtras(videoBundle);
				fullScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(fullScreenIntent);
				autoHideHandler.removeCallbacks(hideRunnable);
				if (helperActive) {helper.dismiss();}
				// Same bookkeeping as the close button: clear the saved path, set
				// PopupModeActivity.popupState to 1, and lower popupCount by one before removing
				// the window.
				savedVideoPath = null;
				PopupModeActivity.popupState = 1;
				PopupModeActivity.popupCount = (PopupModeActivity.popupCount - 1);
				windowManager.removeView(popupView);

				stopSelf();
			}
		});

		closeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				autoHideHandler.removeCallbacks(hideRunnable);
				if (helperActive) {helper.dismiss();}
				
				savedVideoPath = null;
				PopupModeActivity.popupState = 1;
				PopupModeActivity.popupCount = PopupModeActivity.popupCount - 1;
				windowManager.removeView(popupView);
				stopSelf();
			}
		});
		minimizeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				autoHideHandler.removeCallbacks(hideRunnable);
				try {
					// Saves the position so a later start with launchMode 2000 can resume from it.
					savedPosition=videoView.getCurrentPosition();
					launchMode=1000;
					Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
				
					Notification.Builder builder = new Builder(getApplicationContext());
					// On API 26 and later a notification needs a channel; the package name is used
					// as its id.
					if (Build.VERSION.SDK_INT >= 26) builder.setChannelId(getPackageName());
					builder.setAutoCancel(true);
					builder.setContentTitle("Open Popup Video");
					builder.setContentText("open popup video");
					builder.setSmallIcon(R.drawable.icon);
					// Request code 7 keeps this PendingIntent separate from the others.
					builder.setContentIntent(PendingIntent.getActivity(VideoPopupService4.this,7, new Intent(VideoPopupService4.this,MyServiceStart.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
					// The notification is ongoing, so the user cannot swipe it away, and tapping
					// it opens MyServiceStart through the PendingIntent above.
					builder.setOngoing(true);
					builder.setNumber(100);
					builder.build();

					notification=builder.getNotification();
					NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.notify(notificationId, notification); 
					windowManager.removeView(popupView);
					stopSelf();
				} catch (Exception e) {
				}
			}
		});

		soundButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The position is taken before setVideoURI because reloading the URI restarts
					// from zero.
					int currentPosition = videoView.getCurrentPosition();
					videoView.setVideoURI(Uri.parse(savedVideoPath));
					videoView.seekTo(currentPosition);
					videoView.start();
				} catch (Exception e) {
				}

				// The mute toggle is applied in onPrepared, which is why the current URI is
				// reloaded and re-seeked first. The listener replaces the one set in
				// onStartCommand for that prepare and then hands later ones back to it.
				videoView.setOnPreparedListener(new OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						
						if (isMuted) {
							mp.setVolume(100, 100);
							soundButton.setBackgroundResource(R.drawable.volume_icon);
							isMuted = false;
						}else{
							mp.setVolume(0, 0);
							soundButton.setBackgroundResource(R.drawable.mute_blue_60);
							isMuted = true;
						}
						// Restores sizeListener, so later prepares (track changes) resize the
						// window and reset the volume again.
						videoView.setOnPreparedListener(sizeListener);
						
					}
				});
				
				
		
			}
		});
	

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
				Intent toMainActivity = new Intent(VideoPopupService4.this,MainActivity.class);
				toMainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(toMainActivity);
				savedVideoPath = null;
				VideoPopupService4.this.stopSelf();
				windowManager.removeView(popupView);
			}
		});
		forwardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Advances with wraparound. With three entries at index 2, the else branch loads
				// entry 0 and sets index 0. Inside the try the index is raised only after get
				// succeeds, so a failing lookup leaves it unchanged.
				if (playlistIndex < AppConfig.videoList.size() -1) {
					try {
						currentVideoPath = AppConfig.videoList.get(playlistIndex + 1).path;
						playlistIndex = playlistIndex + 1;
						savedVideoPath = currentVideoPath;
						videoView.setVideoURI(Uri.parse(currentVideoPath));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						playButton.setBackgroundResource(R.drawable.pause_1);
						videoView.start();
						scheduleProgressUpdate();
						}catch (Exception e){
					}	
				}else {
					currentVideoPath = AppConfig.videoList.get(0).path;
					playlistIndex = 0;
					videoView.setVideoURI(Uri.parse(currentVideoPath));
					savedVideoPath = currentVideoPath;
					seekBar.setProgress(0);
					seekBar.setMax(100);
					playButton.setBackgroundResource(R.drawable.pause_1);
					videoView.start();
					scheduleProgressUpdate();

				}

			}
		});
		rewindButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// recoveryState is set to 2 by the error listener, which may already have advanced
				// playlistIndex past the failed item. Stepping back once here makes the first rewind
				// after it go to the item before the failed one.
				if (recoveryState == 2 ) {playlistIndex = playlistIndex - 1 ; recoveryState = 1;}
					// Steps back with wraparound. With five entries at index 0, the else branch
					// loads entry 4 and sets index 4 last, after playback starts.
					if (playlistIndex > 0) {
						try {
						currentVideoPath = AppConfig.videoList.get(playlistIndex - 1).path;
						playlistIndex = playlistIndex -1;
						savedVideoPath = currentVideoPath;
						videoView.setVideoURI(Uri.parse(currentVideoPath));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						playButton.setBackgroundResource(R.drawable.pause_1);
						scheduleProgressUpdate();
						}catch (Exception e){
					}	
				}else {
					try {
					currentVideoPath = AppConfig.videoList.get(AppConfig.videoList.size() - 1).path;
					savedVideoPath = currentVideoPath;
					videoView.setVideoURI(Uri.parse(currentVideoPath));
					seekBar.setProgress(0);
					seekBar.setMax(100);
					videoView.start();
					scheduleProgressUpdate();
					playlistIndex = AppConfig.videoList.size() - 1 ;
					}catch (Exception e){
				}

			}
		}
	});

		// Only flips the flag and its icon; the completion listener reads the flag to decide
		// whether to continue.
		shuffleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if(isShuffle){
					isShuffle = false;
					shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
				}else{
					isShuffle = true;
					shuffleButton.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
				}
			}
		});

		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// With isShuffle on, the next entry in list order plays, wrapping to 0 after the
				// last one. With it off, playback stops and the play icon shows.
				if(isShuffle){

				int endIndex = AppConfig.videoList.size() - 1 ;
				try {
					if (playlistIndex < endIndex) {
						currentVideoPath = AppConfig.videoList.get(playlistIndex + 1).path;
						playlistIndex = playlistIndex + 1;
						savedVideoPath = currentVideoPath;
						videoView.setVideoURI(Uri.parse(currentVideoPath));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						scheduleProgressUpdate();
					} else {
						currentVideoPath = AppConfig.videoList.get(0).path;
						playlistIndex = 0;
						savedVideoPath = currentVideoPath;
						videoView.setVideoURI(Uri.parse(currentVideoPath));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						scheduleProgressUpdate();
					}
				} catch (Exception e) {
		}				
			}
				if(isShuffle){
				playButton.setBackgroundResource(R.drawable.pause_1);
				}else{
					playButton.setBackgroundResource(R.drawable.play_arrow);
				}
			}
		});
		// Returning true tells MediaPlayer the error was handled, so it does not go on to call the
		// completion listener.
		videoView.setOnErrorListener(new OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				recoveryState = 2;
				// On error, a video whose last prepared height was 1080 is retried once at the same
				// index; the height is cleared so that a second failure skips it. Any other size
				// skips to the next entry. At the end of the list the popup closes instead of
				// wrapping around.
				if (videoHeight == 1080) {
					videoHeight = 0;
					try {
					// Retries the entry at the current index without changing playlistIndex.
					currentVideoPath = AppConfig.videoList.get(playlistIndex).path;
					savedVideoPath = currentVideoPath;
					Uri uri = Uri.parse(currentVideoPath);
					videoView.setVideoURI(uri);
					seekBar.setProgress(0);
					seekBar.setMax(100);
					videoView.start();
					scheduleProgressUpdate();
					}catch (Exception e){
					}
					
				}else {
					if (playlistIndex < AppConfig.videoList.size() -1) {
						try {
						currentVideoPath = AppConfig.videoList.get(playlistIndex + 1).path;
						playlistIndex = playlistIndex + 1;
						Uri uri = Uri.parse(currentVideoPath);
						savedVideoPath = currentVideoPath;
						videoView.setVideoURI(uri);
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						scheduleProgressUpdate();
						}catch (Exception e){
						}
					
					}else {
						// The last entry failed and there is nothing left to advance to, so the
						// popup closes.
						savedVideoPath = null;
						VideoPopupService4.this.stopSelf();
						windowManager.removeView(popupView);
					}
				}
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(VideoPopupService4.this,new ScaleListener());
		gestureDetector = new GestureDetector(VideoPopupService4.this,new SingleTapListener());
		// touch event of mainpopup window for moving
		popupView.setOnTouchListener(new OnTouchListener() {
			// Shadows the field but refers to the same LayoutParams object, so drag and pinch edit
			// one set of x, y, width and height.
			WindowManager.LayoutParams layoutParams = VideoPopupService4.this.layoutParams;
			double x;
			double y;
			double pressedX;
			double pressedY;

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Both detectors see every event before the drag logic, so taps and pinches are
				// detected alongside moves.
				gestureDetector.onTouchEvent(event);
				scaleDetector.onTouchEvent(event);
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						x = layoutParams.x;
						y = layoutParams.y;
						pressedX = event.getRawX();
						pressedY = event.getRawY();
						break;
					case MotionEvent.ACTION_MOVE:
						// Uses raw screen coordinates, which the moving window does not shift.
						// Example: window x 50, press at rawX 200, finger at rawX 260 gives x 110.
						layoutParams.x = (int) (x + (event.getRawX() - pressedX));
						layoutParams.y = (int) (y + (event.getRawY() - pressedY));
						windowManager.updateViewLayout(popupView, layoutParams);
					default:
						break;
				}
				return false;
			}
		});

		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Stops the updater loop before seeking so it cannot restart a second loop next to
				// the one resumed below.
				progressHandler.removeCallbacks(progressUpdater);
				videoView.seekTo(TimeUtils.percentToTime(seekBar.getProgress(),videoView.getDuration()));
				scheduleProgressUpdate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Pauses updates while dragging so the updater does not pull the thumb back to the
				// playback position.
				progressHandler.removeCallbacks(progressUpdater);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) { }
		});
		try {
			// Without its window the popup cannot show, so a failure to add the overlay stops the
			// service, as when its last entry fails.
			windowManager.addView(popupView, layoutParams);
		} catch (Exception e) { stopSelf(); }
		// Replaces the detector built earlier; the touch listener reads the field on each event,
		// so this instance is the one used.
		gestureDetector = new GestureDetector(VideoPopupService4.this,
				new SingleTapListener());
		if (Build.VERSION.SDK_INT >= 14) {

			//Building the notification object 


			Notification n  = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.icon)
					.setContentTitle("video_view Popup player").build();

			// Running in the foreground with id 600 lets the overlay keep playing; when the
			// service is destroyed this notification goes with it, while the minimize notification
			// stays.
			n.flags |= Notification.FLAG_ONGOING_EVENT;
			startForeground(600, n);
			}
		}
	

	/**
	 * Rounds to the nearest pixel. At density 2.0, 100 dp gives 200 px; at density 1.5, 225 dp
	 * gives 337.5 + 0.5, which truncates to 338.
	 */
	public final int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * onScaleBegin takes the current videoView size. Each onScale step multiplies that size by the
	 * step's factor, truncating to int. The result is applied to the surface and the window only
	 * while the width is above 100 dp and the height is below screenHeight; both orientation
	 * branches apply the same test. Example: 620×400 at factor 1.1 becomes 682×440.
	 */
	private final class ScaleListener implements OnScaleGestureListener{
		private int startHeight,startWidth;
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			startWidth *= detector.getScaleFactor();
			startHeight *= detector.getScaleFactor();
			if(videoHeight > videoWidth){
				if (startWidth > dpToPx(100)
						&& startHeight < screenHeight){
					{videoView.setSurfaceSize(startWidth,startHeight);
					layoutParams.width = startWidth;
					layoutParams.height = startHeight;
					windowManager.updateViewLayout(popupView, layoutParams);}
				}
				
			}else{
				if (startWidth > dpToPx(100)
						&& startHeight < screenHeight){
					{videoView.setSurfaceSize(startWidth,startHeight);
					layoutParams.width = startWidth;
					layoutParams.height = startHeight;
			
					windowManager.updateViewLayout(popupView, layoutParams);}
				}
			} 
			return true;
			
		}
		@Override
		public boolean onScaleBegin(ScaleGestureDetector arg0) {
			startWidth = videoView.getWidth();
			startHeight = videoView.getHeight();
			return true;
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector arg0) {

			
		}
	}

	/**
	 * ProgressUpdater re-posts itself, so one call starts a 100 ms loop that runs until
	 * removeCallbacks in the seek listener or in onDestroy.
	 */
	public final void scheduleProgressUpdate() {
		progressHandler.postDelayed(progressUpdater,100);
		
	}
	
	  /**
	   * Posted 20 s after a start command or a single tap. If both control bars are showing it
	   * hides them; otherwise it leaves them as they are.
	   */
	  final class AutoHideRunnable implements Runnable {
	        public void run() {

	            if(upperLayout.isShown() && bottomLayout.isShown()){
	                if (bottomLayout.isShown() && upperLayout.isShown()){
	                    bottomLayout.setVisibility(View.GONE);
	                    upperLayout.setVisibility(View.GONE);
	                } else {
	                    bottomLayout.setVisibility(View.VISIBLE);
	                    upperLayout.setVisibility(View.VISIBLE);

	                    bottomLayout.invalidate();
	                    upperLayout.invalidate();

	                }

	            }

	        }
	    }
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// The service is not sticky (see the return below), so the system never restarts it with a
		// null intent. playMode stays null if the "mode" extra is absent, making playMode.equals
		// throw inside the try blocks below.
		playMode = intent.getStringExtra("mode");
		
		// START_FROM defaults to -1 when the extra is missing.
		if (intent.getExtras()!=null) {
			startPosition = intent.getExtras().getInt("START_FROM",-1);
		}
		try {
			// Each start command queues another auto-hide pass for 20 s later.
			autoHideHandler.postDelayed(hideRunnable, 20000);
		} catch (Exception e) {
		}
		// Sizes the window from the video's shape: a landscape video gets 310×200 dp (300×210
		// below API 14), and a portrait or square one gets 225×330 dp. Example: 1920×1080 at
		// density 2 gives a 620×400 px window.
		videoView.setOnPreparedListener(sizeListener = new OnPreparedListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoHeight = mp.getVideoHeight();
				videoWidth = mp.getVideoWidth();

				if (videoWidth > videoHeight) {
					if (Build.VERSION.SDK_INT < 14) {
						VideoPopupService4.this.layoutParams.width = dpToPx(300);
						VideoPopupService4.this.layoutParams.height = dpToPx(210);
						windowManager.updateViewLayout(popupView,VideoPopupService4.this.layoutParams);
					}else{
						VideoPopupService4.this.layoutParams.width = dpToPx(310);
						VideoPopupService4.this.layoutParams.height = dpToPx(200);
						windowManager.updateViewLayout(popupView,VideoPopupService4.this.layoutParams);

					}
				} else {

					VideoPopupService4.this.layoutParams.width = dpToPx(225);
					VideoPopupService4.this.layoutParams.height = dpToPx(330);
					windowManager.updateViewLayout(popupView,VideoPopupService4.this.layoutParams);

				}
				// Each prepare brings full volume back, so isMuted is reset to match and the sound
				// toggle starts from unmuted.
				mp.setVolume(100, 100);
				isMuted = false;
			}
		});

try {
	if (launchMode == 2000) {
		// Resumes a minimized popup at the saved path and position in milliseconds.
		videoView.setVideoURI(Uri.parse(savedVideoPath));
		videoView.seekTo(savedPosition);
		videoView.start();
		scheduleProgressUpdate();

	}else {

		if (playMode.equals("popup")) {
			videoSource = AppConfig.selectedPath;
			savedVideoPath = videoSource;
			videoView.setVideoURI(Uri.parse(videoSource));

		} else {

			videoSource = FullScreenPlayer.videoPath;
			savedVideoPath = videoSource;
			videoView.setVideoURI(Uri.parse(videoSource));

		}
	}
}catch (Exception e){
}

		try {
			if (launchMode==2000) {
				// Consumes the resume request so later start commands take the normal path.
				launchMode=3;
			}else{
				if (playMode.equals("popup")) {

					// Popup mode seeks to the START_FROM extra.
					videoView.seekTo(startPosition);
					videoView.start();
					seekBar.setProgress(0);
					seekBar.setMax(100);
					scheduleProgressUpdate();
				} else {
					// Picks up where the full-screen player's static videoView currently is.
					videoView.seekTo(FullScreenPlayer.videoView.getCurrentPosition());
					videoView.start();
					seekBar.setProgress(0);
					seekBar.setMax(100);
					scheduleProgressUpdate();

				} 	
			}
		} catch (Exception e) { }
		
		// Not sticky: after its process is killed the system does not restart the popup, which
		// would hand it a null intent and none of its list.
		return START_NOT_STICKY;
	}

		/**
		 * Each tick reads duration and position straight from the player, so labels and bar follow
		 * any seek or track change without extra state.
		 */
		final class ProgressUpdater implements Runnable {
		@Override
		public void run() {
			long totalDuration = videoView.getDuration();
			long currentDuration = videoView.getCurrentPosition();

			// updating timer lables

			durationText.setText(TimeUtils.formatDuration(totalDuration));
			positionText.setText(TimeUtils.formatDuration(currentDuration));
			seekBar.setProgress(TimeUtils.percentage(currentDuration,totalDuration));

			// running this again every 100 milliseconds

			progressHandler.postDelayed(this, 100);
			
		}
	}
	/**
	 * Uses a confirmed single tap, so the first tap of a double tap does not toggle the bars. Each
	 * such tap restarts the 20 s auto-hide timer, then shows or hides both bars together.
	 */
	private final class SingleTapListener extends GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			autoHideHandler.removeCallbacks(hideRunnable);
			autoHideHandler.postDelayed(hideRunnable, 20000);
		        if (bottomLayout.isShown() && upperLayout.isShown()){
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

	@Override
	public IBinder onBind(Intent arg0) {
		// Started-only service; binding is not supported.
		return null;
	}

	@Override
	public void onDestroy() {
		// The updater re-posts itself and the auto-hide task waits 20 s, so both go with the
		// service.
		progressHandler.removeCallbacks(progressUpdater);
		autoHideHandler.removeCallbacks(hideRunnable);
		super.onDestroy();
	}

	@Override
	public final void OnShake() {
		// Callback from the shake listener registered in onCreate. It advances only when shuffle is
		// enabled in AppSettings, which is a separate flag from the isShuffle button toggle.
		if(!popupSettings.isShuffleEnabled()){
			return;
		}
		// Same next-with-wraparound steps as the forward button, including setting the pause icon.
		if (playlistIndex < AppConfig.videoList.size() -1) {
			try {
				currentVideoPath = AppConfig.videoList.get(playlistIndex + 1).path;
				playlistIndex = playlistIndex + 1;
				savedVideoPath = currentVideoPath;
				videoView.setVideoURI(Uri.parse(currentVideoPath));
				seekBar.setProgress(0);
				seekBar.setMax(100);
				playButton.setBackgroundResource(R.drawable.pause_1);
				videoView.start();
				scheduleProgressUpdate();
			}catch (Exception e){
			}

		}else {
			currentVideoPath = AppConfig.videoList.get(0).path;
			playlistIndex = 0;
			videoView.setVideoURI(Uri.parse(currentVideoPath));
			savedVideoPath = currentVideoPath;
			seekBar.setProgress(0);
			seekBar.setMax(100);
			playButton.setBackgroundResource(R.drawable.pause_1);
			videoView.start();
			scheduleProgressUpdate();

		}
	}
}
