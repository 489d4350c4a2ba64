/*
 * Plays a video in a floating, draggable overlay window. onCreate builds the window and wires its
 * buttons, gestures and media callbacks, and onStartCommand chooses the source and starts
 * playback. That source is a resumed position, the selected path, or the full-screen player's path
 * and position. The playlist handlers share playlistIndex, currentUrl and currentPath with
 * AppConfig.videoList, and they read and write static slot flags on PopupModeActivity when the
 * popup opens or closes. A self-reposting task refreshes the seek bar every 100 ms, and a hide
 * task hides the control bars 20 s after the last tap.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

/**
 * The service is its own shake listener, and it keeps window, view and playback state in fields so
 * that the click, touch and media callbacks built in onCreate can all share them.
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams", "HandlerLeak" })
public class VideoPopupService2 extends Service implements ShakeDetector.OnShakeListener {


	// Used as the id for the reopen notification that the minimize button posts. It differs from
	// the 500 passed to startForeground, so the two notifications do not replace each other.
	protected int notificationId = 6;
	View mView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	Vodview videoView;
	// Start offset in ms from the START_FROM extra. It is -1 when the extras lack that key, and it
	// keeps its old value when the intent has no extras at all.
	int startFrom;
	// Kept so that the sound button's one-shot prepared listener can put the sizing listener back.
	OnPreparedListener sizeListener;
	Button playButton,closeButton,minimizeButton,fullscreenButton,soundButton,backButton,shuffleButton;
	RelativeLayout upperLayout, videoFrame;
	LinearLayout bottomLayout;
	Button forwardButton, backwardButton;
	int screenWidth, screenHeight;
	int videoWidth, videoHeight;
	Notification notification;
	// Flipped only by the sound button's prepared listener, and reset to false by the sizing
	// listener on every prepare.
	public boolean muted;
	CustomTextView curPosText, maxPosText;
	SeekBar seekBar;
	PopupOverlay popupHelper;
	Runnable progressUpdater,hideRunnable;
	// Static so it outlives the service: the minimize button stores the position here, and
	// onStartCommand seeks to it when resumeState is 400.
	public static int savedPosition;
	private TimeUtils timeFormatter;
	String mode="";
	// currentPath is the source being played. The sound button and the resume branch reload it,
	// and every close path sets it to null.
	public static String currentUrl=null;
	public static String currentPath;
	boolean modeActive=false;
	// Set only on a fresh start in onStartCommand, not on resume or playlist navigation.
	public static String lastUrl="";
	// Index into AppConfig.videoList, seeded from PopupModeActivity.selectedIndex in onCreate.
	int playlistIndex=0;
	// Schedules one ProgressUpdater run 100 ms later. Because that run calls this method again,
	// the refresh continues until removeCallbacks cancels it.
	public void postProgressUpdate() {
		progressHandler.postDelayed(progressUpdater, 100);
	}

	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	// 1 normally, 2 after a playback error. The back button reads it and resets it to 1.
	int errorState=1;
	boolean helperActive=false;
	boolean paused=false;
	// The minimize button sets 300, onStartCommand resumes from savedPosition when it finds 400,
	// and after resuming it sets 3.
	public static int resumeState;
	public static AppSettings popupPrefs;
	boolean shuffleEnabled=false;
	// Both handlers are created with the service on the main thread, so the tasks they post can
	// touch views.
	Handler progressHandler=new Handler(), hideHandler = new Handler();

	boolean popupEnabled=false;
	@Override
	public void onCreate() {

		super.onCreate();
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		timeFormatter = new TimeUtils();
		popupPrefs=AppSettings.getInstance(VideoPopupService2.this);
		ShakeDetector.create(this,
				VideoPopupService2.this);
		// Display size at creation. screenHeight later caps the height that a pinch can reach.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		popupHelper=new PopupOverlay(this);

		// API 26 and later require TYPE_APPLICATION_OVERLAY for app overlays. FLAG_NOT_FOCUSABLE
		// lets key input reach whatever is behind the popup. The WRAP_CONTENT sizes are replaced
		// by fixed dp sizes once a video is prepared.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		// With centered gravity, x and y are offsets from the screen center, and the drag handler
		// adds to them.
		layoutParams.gravity = Gravity.CENTER;

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// A null parent is correct here because the overlay view is attached straight to the
		// WindowManager.
		mView = inflater.inflate(R.layout.mypopup, null);
		scaleDetector = new ScaleGestureDetector(this,
				new ScaleListener());
		videoView = (Vodview) mView.findViewById(R.id.myvodView1);
		bottomLayout = (LinearLayout) mView.findViewById(R.id.bottom_layout);
		upperLayout = (RelativeLayout) mView.findViewById(R.id.upper_layout);
		videoFrame = (RelativeLayout) mView.findViewById(R.id.video_frm);
		seekBar = (SeekBar) mView.findViewById(R.id.mplayer_seekbar);
		seekBar.setProgress(0);
		seekBar.setMax(100);
		playButton = (Button) mView.findViewById(R.id.play_btn);
		forwardButton = (Button) mView.findViewById(R.id.forword_btn);
		backwardButton = (Button) mView.findViewById(R.id.backword_btn);
		fullscreenButton = (Button) mView.findViewById(R.id.fullscreenbtn);
		shuffleButton=(Button) mView.findViewById(R.id.suffle_btn);
		closeButton = (Button) mView.findViewById(R.id.cross);
		minimizeButton=(Button) mView.findViewById(R.id.minimize);
		soundButton=(Button) mView.findViewById(R.id.sound);
		backButton = (Button) mView.findViewById(R.id.back);
		curPosText = (CustomTextView) mView
				.findViewById(R.id.mplayer_curpos);
		maxPosText = (CustomTextView) mView
				.findViewById(R.id.mplayer_maxpos);
		playlistIndex=PopupModeActivity.selectedIndex;
		popupEnabled=popupPrefs.isBackgroundPlayingEnabled();
		progressUpdater = new ProgressUpdater();
		hideRunnable=new HideControlsTask();
		// No source is set yet, so these labels show whatever the view reports before loading.
		// ProgressUpdater overwrites them once playback runs.
		long totalDuration = videoView.getDuration();
		long currentDuration = videoView.getCurrentPosition();
		curPosText.setText(TimeUtils.formatDuration(currentDuration));
		maxPosText.setText(TimeUtils.formatDuration(totalDuration));
		

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The icon shows the action that the next tap will perform.
				if (videoView.isPlaying()) {

					playButton.setBackgroundResource(R.drawable.play_arrow);
					videoView.pause();
				} else {
					playButton.setBackgroundResource(R.drawable.pause_1);
					videoView.start();

				}

			}
		});

		fullscreenButton
		.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoPlayActivity.resumeFromIntent = true;

				// Passes the full-screen player's own static list under "Data", so that screen
				// opens on the same playlist.
				Bundle anotherBundle = new Bundle();
				anotherBundle.putSerializable("Data", 
						VideoPlayActivity.videoList);

				Intent i = new Intent(
						VideoPopupService2.this,
						VideoPlayActivity.class);
				// The position extra is this popup's own index; START_FROM carries its playback time.
				i.putExtra("position", playlistIndex);
				i.putExtra("type", "folder");
				i.putExtra("START_FROM",
						videoView.getCurrentPosition());
				i.putExtras(anotherBundle);
				// NEW_TASK is required to start an activity from a service context.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				hideHandler.removeCallbacks(hideRunnable);
				// The popup helper is dismissed only when helperActive was set.
				if(helperActive==true) popupHelper.dismiss();
				// Frees slot 2, sets popupState to 4 and lowers popupCount by one, then removes
				// the window and stops the service.
				PopupModeActivity.popup2Available=true;
				currentPath=null;
				PopupModeActivity.popupState=4;
				PopupModeActivity.popupCount--;
				windowManager.removeView(mView);
				stopSelf();

			}
		});

		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same teardown as the full-screen button, without launching any screen.
				hideHandler.removeCallbacks(hideRunnable);
				if(helperActive==true) popupHelper.dismiss();
				PopupModeActivity.popup2Available=true;
				currentPath=null;
				PopupModeActivity.popupState=4;
				PopupModeActivity.popupCount--;
				windowManager.removeView(mView);
				stopSelf();

			}
		});
		// Opening this popup marks slots 1 and 2 taken and slot 3 free.
		PopupModeActivity.popup1Available=false;
		PopupModeActivity.popup2Available=false;
		PopupModeActivity.popup3Available=true;
		minimizeButton.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Cancels the hide timer, saves the position with resumeState 300, and posts an
				// ongoing notification whose tap opens MyServiceStart. It then removes the window
				// and stops. An exception anywhere is swallowed, so a failure before removeView
				// leaves the popup showing.
				hideHandler.removeCallbacks(hideRunnable);
				Notification.Builder nbuilder;
				try {
					savedPosition = videoView.getCurrentPosition();
					resumeState=300;
					Toast.makeText(getApplicationContext(), "You can reopen the Popup From Notifications", Toast.LENGTH_LONG).show();
					nbuilder = new Notification.Builder(getApplicationContext());
					// On API 26 and later a notification appears only if a channel with this id
					// (the package name) exists.
					if (Build.VERSION.SDK_INT >= 26) nbuilder.setChannelId(getPackageName());

					nbuilder.setAutoCancel(true);
					nbuilder.setContentTitle("Open Popup Video");
					nbuilder.setContentText("open popup video");
					nbuilder.setSmallIcon(R.drawable.icon);

					Intent intentAction = new Intent(VideoPopupService2.this,MyServiceStart.class);
					// getActivity means the notification tap launches MyServiceStart as an
					// activity. Request code 6 equals notificationId. FLAG_UPDATE_CURRENT
					// refreshes any earlier PendingIntent with that code.
					PendingIntent pendingIntent = PendingIntent.getActivity(
							VideoPopupService2.this,
							6, intentAction,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
					nbuilder.setContentIntent(pendingIntent);
					nbuilder.setOngoing(true);
					nbuilder.setNumber(100);
					nbuilder.build();
					notification = nbuilder.getNotification();
					NotificationManager nmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					nmanager.notify(notificationId, notification);



					windowManager.removeView(mView);
					stopSelf();

				} catch (Exception e) {

				}
			}
		});
		soundButton.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				try{
					// The reload forces a fresh prepare, which is where the listener below changes
					// the volume; seekTo then returns to the old position. If currentPath is null,
					// Uri.parse throws and the catch skips the reload, but the listener is still
					// installed.
					int progressTime=videoView.getCurrentPosition();
					videoView.setVideoURI(Uri.parse(currentPath));
					videoView.seekTo(progressTime);
					videoView.start();
				}catch(Exception e){				
				}
				// This replaces the prepared listener set in onStartCommand. The mute state flips
				// only when the reloaded stream finishes preparing, and later prepares go back to
				// the sizing listener.
				videoView.setOnPreparedListener(new OnPreparedListener() {

					@SuppressWarnings("deprecation")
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

		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the main screen and frees slot 2. Unlike close, it leaves popupState
				// unchanged and calls stopSelf before removing the window.
				Intent i=new Intent(VideoPopupService2.this,MainActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				PopupModeActivity.popup2Available=true;
				currentPath=null;
				PopupModeActivity.popupCount--;
				stopSelf();
				windowManager.removeView(mView);
			}
		});
		shuffleButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles only this local flag, which the completion listener reads. OnShake
				// checks the saved preference instead.
				if(shuffleEnabled==true){
					shuffleEnabled=false;
					shuffleButton.setBackgroundResource(R.drawable.shuffle_pop);
				}else{
					shuffleEnabled=true;
					shuffleButton
					.setBackgroundResource(R.drawable.popup_tab_shuffle_blue);
				}
			}
		});
		// With shuffle on, completion plays the next entry in list order and wraps after the last:
		// for 5 items at index 4, it loads index 0. With shuffle off, playback simply ends and the
		// button returns to the play icon.
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (shuffleEnabled) {
					// lastIndex is the last valid index, not the count. For a 5-item list it is 4.
					int lastIndex = AppConfig.videoList.size() - 1;
					try {
						if (playlistIndex < lastIndex) {
							currentUrl = AppConfig.videoList
									.get(playlistIndex + 1).path;
							playlistIndex = playlistIndex + 1;
							currentPath=currentUrl;
							videoView.setVideoURI(Uri.parse(currentUrl));
							seekBar.setProgress(0);
							seekBar.setMax(100);
							videoView.start();
							postProgressUpdate();
						} else {
							currentUrl = AppConfig.videoList.get(0).path;
							playlistIndex = 0;
							currentPath=currentUrl;
							videoView.setVideoURI(Uri.parse(currentUrl));
							seekBar.setProgress(0);
							seekBar.setMax(100);
							videoView.start();
							postProgressUpdate();
						}
					} catch (Exception e) {

					}
				}
				if (shuffleEnabled) {
					playButton.setBackgroundResource(R.drawable.pause_1);
				} else {
					playButton.setBackgroundResource(R.drawable.play_arrow);
				}
			}

		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				errorState=2;
				// A 1080-pixel-tall video is retried once at the same playlist index. Any other
				// failure skips to the next entry, and past the last entry the popup closes.
				if(videoHeight==1080){
					// Cleared so that a second failure skips the entry.
					videoHeight=0;
					try {

						// Reloads the same index, because playlistIndex was not advanced for this
						// failure.
						currentUrl=AppConfig.videoList
								.get(playlistIndex).path;

						Uri video = Uri.parse(currentUrl);

						currentPath=currentUrl;

						videoView.setVideoURI(video);
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						postProgressUpdate();



					} catch (Exception e) {

					}
				}else{

					// At the last entry there is nothing to skip to, so the path is cleared, the
					// slot freed as the close button does and the window removed.
					if(playlistIndex<AppConfig.videoList.size()-1){
						try {
							// The index moves only after get succeeds, so a failed lookup leaves
							// the index unchanged.
							currentUrl=AppConfig.videoList
									.get(playlistIndex + 1).path;
							playlistIndex = playlistIndex + 1;

							Uri video = Uri.parse(currentUrl);

							currentPath=currentUrl;

							videoView.setVideoURI(video);
							seekBar.setProgress(0);
							seekBar.setMax(100);
							videoView.start();
							postProgressUpdate();



						} catch (Exception e) {

						}

					}else{
						currentPath=null;
						PopupModeActivity.popup2Available=true;
						PopupModeActivity.popupCount--;
						stopSelf();
						windowManager.removeView(mView);

					}
				}
				return true;
			}
		});
		backwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// an earlier playback error may already have moved the index ahead; the first
				// back press after it makes up for that once
				if (errorState == 2) {
					playlistIndex = playlistIndex - 1;
					errorState = 1;
				}
				// Steps to the previous entry, or wraps from index 0 to the last. Examples: with
				// errorState 2 and index 3, the index drops to 2 and then the entry at 1 plays;
				// for 5 items at index 0, index 4 plays.
				if (playlistIndex > 0) {
					try {
						currentUrl = AppConfig.videoList
								.get(playlistIndex - 1).path;
						playlistIndex = playlistIndex - 1;
						currentPath=currentUrl;
						videoView.setVideoURI(Uri.parse(currentUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();

						playButton.setBackgroundResource(R.drawable.pause_1);
						postProgressUpdate();
					} catch (Exception e) {

					}
				} else {
					try {
						// On an empty list, get(-1) throws and the catch leaves the index
						// unchanged. Unlike the other branch, this one keeps the current play
						// icon.
						currentUrl = AppConfig.videoList.get(
								AppConfig.videoList.size() - 1).path;
						currentPath=currentUrl;
						videoView.setVideoURI(Uri.parse(currentUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						postProgressUpdate();
						playlistIndex = AppConfig.videoList.size() - 1;
					} catch (Exception e) {

					}

				}
			}
		});


		forwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Advances like completion with shuffle on, wrapping from the last entry to index
				// 0, and also sets the pause icon.
				if (playlistIndex < AppConfig.videoList.size() - 1) {
					try {
						currentUrl = AppConfig.videoList
								.get(playlistIndex + 1).path;
						playlistIndex = playlistIndex + 1;
						currentPath=currentUrl;
						videoView.setVideoURI(Uri.parse(currentUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);

						playButton.setBackgroundResource(R.drawable.pause_1);
						videoView.start();
						postProgressUpdate();
					} catch (Exception e) {

					}
				} else {

					// This wrap branch runs outside any try.
					currentUrl = AppConfig.videoList.get(0).path;
					playlistIndex = 0;
					videoView.setVideoURI(Uri.parse(currentUrl));
					currentPath=currentUrl;
					seekBar.setProgress(0);
					seekBar.setMax(100);

					playButton.setBackgroundResource(R.drawable.pause_1);
					videoView.start();
					postProgressUpdate();

				}

			}
		});


		scaleDetector = new ScaleGestureDetector(this,
				new ScaleListener());

		gestureDetector = new GestureDetector(this, new TapListener());

		// Each event first goes to the tap and pinch detectors. Then ACTION_DOWN records the
		// window origin and the finger's raw screen point, and ACTION_MOVE shifts the origin by
		// the finger's travel. Raw coordinates are used because view-relative ones move with the
		// window. Example: window at x=0, finger down at rawX 300 and moved to 350 gives x=50.
		mView.setOnTouchListener(new View.OnTouchListener() {

			WindowManager.LayoutParams params = layoutParams;
			double startX;
			double startY;
			double downRawX;
			double downRawY;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				scaleDetector.onTouchEvent(event);

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = params.x;
					startY = params.y;
					downRawX = event.getRawX();
					downRawY = event.getRawY();
					break;

				case MotionEvent.ACTION_MOVE:

					params.x = (int) (startX + (event.getRawX() - downRawX));
					params.y = (int) (startY + (event.getRawY() - downRawY));
					windowManager.updateViewLayout(mView, params);

					break;
				}

				return false;
			}
		});

		// The refresh loop is stopped while the user drags so it does not move the thumb. On
		// release, the 0–100 progress is converted to a time by TimeUtils.percentToTime, and the
		// loop restarts.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				progressHandler.removeCallbacks(progressUpdater);
				int totalDuration = videoView.getDuration();
				videoView.seekTo(TimeUtils.percentToTime(
						seekBar.getProgress(), totalDuration));
				postProgressUpdate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				progressHandler.removeCallbacks(progressUpdater);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

			}
		});

		try{
			// addView throws if overlay permission is missing or the window cannot be added.
			windowManager.addView(mView, layoutParams);
		}catch(Exception e){
			// Without its window the popup cannot show, so it frees its slot and stops, as when
			// its last entry fails.
			PopupModeActivity.popup2Available=true;
			PopupModeActivity.popupCount--;
			stopSelf();
		}
		gestureDetector = new GestureDetector(this, new TapListener());
		// Runs as a foreground service with its own notification, id 500, for as long as the popup
		// is alive.
		if (Build.VERSION.SDK_INT >= 14) {


			@SuppressLint("NewApi")
			Notification notification = new NotificationCompat.Builder(
					getApplicationContext())
					.setSmallIcon(com.videoplayer.allvidplayer.playerforandroid.R.drawable.icon)
					.setContentTitle("Video Popup player")
					.build();

			// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			startForeground(500, 
					notification);
		}

	}
	// Adding 0.5 before truncating rounds to the nearest pixel. For example, 225 dp at density 1.5
	// gives 337.5 + 0.5 = 338.
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return (int) (dp * (displayMetrics.density) + 0.5f);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The progress refresh re-posts itself and the hide task waits 20 s, so both go with the
		// service.
		progressHandler.removeCallbacks(progressUpdater);
		hideHandler.removeCallbacks(hideRunnable);
		super.onDestroy();
	}
	@Override
	@SuppressWarnings("static-access")
	public int onStartCommand(Intent intent, int flags, int startId) {

		// If mode is null, the mode.equals calls below throw and are caught, so no source is
		// loaded on that start.
		mode=intent.getStringExtra("mode");
		if(intent.getExtras()!=null)
			startFrom = intent.getExtras().getInt("START_FROM", -1);

		try {
			// The hide timer is armed again on every start command.
			hideHandler.postDelayed(hideRunnable, 20000);
		} catch (Exception e1) {		}

		// Sizes the window on every prepare. Portrait or square video gets 225×330 dp; landscape
		// gets 310×200 dp, or 300×210 dp below API 14. At density 2.0, 225×330 dp becomes 450×660
		// px. The listener also unmutes playback.
		videoView
		.setOnPreparedListener(sizeListener = new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				videoHeight = mp.getVideoHeight();
				videoWidth = mp.getVideoWidth();

				if (videoWidth <= videoHeight) {
					layoutParams.width = dpToPx(225);
					layoutParams.height = dpToPx(330);
					windowManager.updateViewLayout(mView, layoutParams);
				} else {
					if(Build.VERSION.SDK_INT<14){

						layoutParams.width = dpToPx(300);
						layoutParams.height = dpToPx(210);

						windowManager.updateViewLayout(mView,
								layoutParams);
					}else{

						layoutParams.width = dpToPx(310);
						layoutParams.height = dpToPx(200);
						windowManager.updateViewLayout(mView,
								layoutParams);
					}

				}
				mp.setVolume(100, 100);
				muted = false;

			}
		});
		try{
			// This first pass sets the source. Resume reloads currentPath, "popup" mode uses
			// AppConfig.selectedPath, and any other mode mirrors the full-screen player's path.
			if(resumeState==400){
				videoView.setVideoURI(Uri.parse(currentPath));
				videoView.seekTo(savedPosition);
				videoView.start();
				postProgressUpdate();
			}else if (mode.equals("popup")) {

				currentPath=AppConfig.selectedPath;
				lastUrl=currentPath;

				videoView.setVideoURI(Uri.parse(AppConfig.selectedPath));
			} else {

				currentPath=FullScreenPlayer.videoPath;
				lastUrl=currentPath;
				videoView.setVideoURI(Uri.parse(FullScreenPlayer.videoPath));
			}}catch(Exception e){			
			}
		try{
			// This second pass starts playback. Resume already started, so it only clears
			// resumeState to 3 so a later start loads fresh. "popup" mode seeks to startFrom.
			// Other modes copy the full-screen player's current position.
			if(resumeState==400){
				resumeState=3;
			}else  if (mode.equals("popup")) {

				videoView.start();
				videoView.seekTo(startFrom);
				seekBar.setProgress(0);
				seekBar.setMax(100);

				postProgressUpdate();

			} else {
				videoView.seekTo(FullScreenPlayer.videoView
						.getCurrentPosition());
				videoView.start();
				seekBar.setProgress(0);
				seekBar.setMax(100);

				postProgressUpdate();

			}}catch(Exception e){			

			}


		// Not sticky: after its process is killed the system does not restart the popup, which
		// would hand it a null intent and none of its list.
		return START_NOT_STICKY;

	}
	// Each confirmed single tap restarts the 20 s hide timer, so the bars disappear 20 s after the
	// last tap.
	private class TapListener extends
	GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			hideHandler.removeCallbacks(hideRunnable);
			hideHandler.postDelayed(hideRunnable, 20000);
			// Hides the bars only when both are shown; if just one is shown, both are made
			// visible.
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
	// Does nothing if the user has already hidden the bars.
	final class HideControlsTask implements Runnable {
		public void run() {
			if (upperLayout.isShown() && bottomLayout.isShown()) {
				bottomLayout.setVisibility(View.GONE);
				upperLayout.setVisibility(View.GONE);
			}
		}
	}
	// The seek bar runs from 0 to 100, so TimeUtils.percentage turns the position into that range.
	// Reposting through postProgressUpdate keeps the refresh going.
	final class ProgressUpdater implements Runnable {
		public void run() {
			long totalDuration=videoView.getDuration();
			long currentDuration=videoView.getCurrentPosition();
			maxPosText.setText(TimeUtils.formatDuration(totalDuration));
			curPosText.setText(TimeUtils.formatDuration(currentDuration));
			seekBar.setProgress(TimeUtils.percentage(currentDuration,totalDuration));
			postProgressUpdate();
		}
	}

	// onScaleBegin seeds the size from the video view's current pixels, and each onScale step
	// multiplies it by the detector's factor. The int fields truncate each step: 401 × 1.05 =
	// 421.05 becomes 421. A size is applied only while the width stays above 100 dp and the height
	// below screenHeight. Outside those limits the running size still changes but is not applied
	// to the window.
	private class ScaleListener implements
	ScaleGestureDetector.OnScaleGestureListener {
		private int scaledWidth;
		private int scaledHeight;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			scaledWidth *= detector.getScaleFactor();
			scaledHeight *= detector.getScaleFactor();
			if (videoHeight > videoWidth) {

				if (scaledWidth > dpToPx(100)
						&& scaledHeight < screenHeight) {

					videoView.setSurfaceSize(scaledWidth, scaledHeight);
					layoutParams.width = scaledWidth;
					layoutParams.height = scaledHeight;
					windowManager.updateViewLayout(mView, layoutParams);
				}
			}

			else {

				if (scaledWidth > dpToPx(100)
						&& scaledHeight < screenHeight) {

					videoView.setSurfaceSize(scaledWidth, scaledHeight);
					layoutParams.width = scaledWidth;
					layoutParams.height = scaledHeight;
					windowManager.updateViewLayout(mView, layoutParams);
				}
			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			scaledWidth = videoView.getWidth();
			scaledHeight = videoView.getHeight();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}
	}
	// listener callback registered in onCreate; plays the next video when enabled
	@Override
	public void OnShake() {
		// Reads the saved shuffle preference, not the popup's shuffle button. When it is on,
		// OnShake steps forward like the forward button, wrapping from the last entry to index 0.
		if(popupPrefs.isShuffleEnabled()==false){

			return;
		}

		if (playlistIndex < AppConfig.videoList.size() - 1) {
			try {
				currentUrl = AppConfig.videoList
						.get(playlistIndex + 1).path;
				playlistIndex = playlistIndex + 1;
				currentPath=currentUrl;
				videoView.setVideoURI(Uri.parse(currentUrl));
				seekBar.setProgress(0);
				seekBar.setMax(100);

				playButton.setBackgroundResource(R.drawable.pause_1);
				videoView.start();
				postProgressUpdate();
			} catch (Exception e) {

			}
		} else {

			currentUrl = AppConfig.videoList.get(0).path;
			playlistIndex = 0;
			videoView.setVideoURI(Uri.parse(currentUrl));
			currentPath=currentUrl;
			seekBar.setProgress(0);
			seekBar.setMax(100);

			playButton.setBackgroundResource(R.drawable.pause_1);
			videoView.start();
			postProgressUpdate();

		}

	}

}
