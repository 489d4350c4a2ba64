/*
 * Runs a floating video player in an overlay window owned by a service. onCreate inflates the
 * popup, wires up the listener classes, clears the popup slot flags and adds the window; the
 * listeners keep a reference to this service and read or write its package-private fields.
 * onStartCommand then picks the source, installs the prepared listener that sizes the window, and
 * starts playback. The buttons, completion, error and shake handlers walk AppConfig.videoList
 * through currentIndex. Static fields such as lastVideoUri, savedPosition and playbackState carry
 * state between this service, its listeners and later starts.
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
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

public class VideoPopupService3 extends Service implements
		ShakeDetector.OnShakeListener {

	Vodview videoView;
	WindowManager windowManager;
	WindowManager.LayoutParams layoutParams;
	Button playButton, forwardButton, backwardButton, fullscreenButton,
			closeButton, minimizeButton, soundButton, backButton, shuffleButton;
	LinearLayout bottomLayout;
	RelativeLayout upperLayout, videoFrame;
	/**
	 * Taken from the START_FROM extra: it is -1 when that extra is missing and 0 when the intent
	 * has no extras. Only the popup branch of onStartCommand seeks to it.
	 */
	int startPosition;
	/**
	 * Each prepare through sizeListener sets this to false, and Popup3SoundPreparedListener flips
	 * it.
	 */
	public boolean muted;
	String mode = "";
	boolean paused = false;
	/**
	 * Index in AppConfig.videoList of the playing entry. It is copied from
	 * PopupModeActivity.selectedIndex in onCreate and moved by the forward, backward, completion,
	 * error and shake handlers.
	 */
	int currentIndex = 0;
	SeekBar seekBar;
	/**
	 * Popup3MinimizeClickListener stores 500 here. When onStartCommand finds 600, it resumes from
	 * lastVideoUri and savedPosition and then stores 3.
	 */
	public static int playbackState;
	CustomTextView currentPositionText, maxPositionText;
	View popupView;
	ScaleGestureDetector scaleDetector;
	GestureDetector gestureDetector;
	int screenWidth, screenHeight;
	/**
	 * URI string of the video now loaded. The sound button reloads from it, and the close, back,
	 * fullscreen and error paths set it to null.
	 */
	public static String lastVideoUri;
	public static String currentVideoPath;
	/**
	 * Playback position stored by the minimize button, and sought to when onStartCommand takes its
	 * resume branch.
	 */
	public static int savedPosition;
	boolean helperActive = false;
	PopupOverlay popupHelper;
	boolean wasPlaying = false;
	Notification notification;
	/**
	 * showReopenNotification always posts under this id, so a new post replaces the previous one.
	 */
	protected int notificationId = 7;
	boolean shuffleEnabled = false;
	/**
	 * Both handlers are created on the main thread, where the service is constructed, so their
	 * posted tasks run there and may touch views.
	 */
	Handler uiHandler = new Handler();
	Handler hideHandler = new Handler();
	Runnable hideControlsTask;
	boolean popupEnabled = false;
	private TimeUtils timeFormatter;
	Runnable progressUpdater;
	/**
	 * The prepared listener installed by onStartCommand; Popup3SoundPreparedListener puts it back
	 * after its one-off use.
	 */
	MediaPlayer.OnPreparedListener sizeListener;
	public static AppSettings settings;
	/**
	 * Set to the same path as lastVideoUri when onStartCommand loads a new source, but list
	 * navigation does not change it.
	 */
	public static String lastSourceUri = "";
	/**
	 * 1 normally; markPlaybackError sets it to 2, and the next backward press, which skips one
	 * extra entry for it, sets it back to 1.
	 */
	int errorState = 1;
	/**
	 * Filled from the player on each prepare through sizeListener. The pinch handler compares
	 * them, and the error handler retries once when the height is 1080.
	 */
	int videoWidth, videoHeight;

	// Remembers that playback failed; the backward button then steps one more back.
	static int markPlaybackError(VideoPopupService3 service) {
		service.errorState = 2;
		return 2;
	}

	/**
	 * Builds the popup once per service instance: layout params, views, listeners and the overlay
	 * window, and then goes foreground. Playback does not start here; onStartCommand starts it.
	 */
	@SuppressLint("RtlHardcoded")
	@Override
	public void onCreate() {
		super.onCreate();
		timeFormatter = new TimeUtils();
		// Stored in a static field so the listener classes and OnShake can read the same
		// settings instance.
		settings = AppSettings.getInstance(this);
		ShakeDetector.create(this, this);
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// Screen size in pixels; screenHeight caps the window height in the pinch handler.
		screenWidth = windowManager.getDefaultDisplay().getWidth();
		screenHeight = windowManager.getDefaultDisplay().getHeight();
		popupHelper = new PopupOverlay(VideoPopupService3.this);

		// From API 26, app overlays must use TYPE_APPLICATION_OVERLAY, and earlier levels use
		// TYPE_PHONE. FLAG_NOT_FOCUSABLE sends key input such as the back key to whatever is
		// underneath the popup.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		// With this gravity, x is measured from the left edge and y from the vertical centre;
		// Popup3DragListener offsets these values.
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The parent is null because the view becomes the root of its own window.
		popupView = layoutInflater.inflate(R.layout.mypopup, null);

		scaleDetector = new ScaleGestureDetector(this, new ScaleListener());

		videoView = (Vodview) popupView.findViewById(R.id.myvodView1);
		bottomLayout = (LinearLayout) popupView.findViewById(R.id.bottom_layout);
		upperLayout = (RelativeLayout) popupView.findViewById(R.id.upper_layout);
		videoFrame = (RelativeLayout) popupView.findViewById(R.id.video_frm);
		seekBar = (SeekBar) popupView.findViewById(R.id.mplayer_seekbar);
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
		backButton = (Button) popupView.findViewById(R.id.back);
		currentPositionText = (CustomTextView) popupView
				.findViewById(R.id.mplayer_curpos);
		maxPositionText = (CustomTextView) popupView
				.findViewById(R.id.mplayer_maxpos);

		currentIndex = PopupModeActivity.selectedIndex;
		popupEnabled = settings.isBackgroundPlayingEnabled();

		progressUpdater = new ProgressUpdateTask();
		hideControlsTask = new HideControlsTask();

		// No source is loaded yet, so these labels show whatever the view reports before playback;
		// ProgressUpdateTask rewrites them once updates run.
		long duration = videoView.getDuration();
		currentPositionText.setText(TimeUtils.formatDuration(videoView
				.getCurrentPosition()));
		// Update max position label with video duration
		maxPositionText.setText(TimeUtils.formatDuration(duration));

		playButton.setOnClickListener(new Popup3PlayClickListener(this));
		fullscreenButton.setOnClickListener(new Popup3FullscreenClickListener(this));
		closeButton.setOnClickListener(new Popup3CloseClickListener(this));
		// All three slot flags are cleared while this popup exists. The close, back, fullscreen
		// and error paths, and a failed addView, set only popup3Available back to true.
		PopupModeActivity.popup1Available = false;
		PopupModeActivity.popup2Available = false;
		PopupModeActivity.popup3Available = false;
		minimizeButton.setOnClickListener(new Popup3MinimizeClickListener(this));
		soundButton.setOnClickListener(new Popup3SoundClickListener(this));
		backButton.setOnClickListener(new Popup3BackClickListener(this));
		forwardButton.setOnClickListener(new Popup3ForwardClickListener(this));
		backwardButton.setOnClickListener(new Popup3BackwardClickListener(this));
		shuffleButton.setOnClickListener(new Popup3ShuffleClickListener(this));
		videoView.setOnCompletionListener(new Popup3CompletionListener(this));
		videoView.setOnErrorListener(new Popup3ErrorListener(this));

		// Replaces the detector made above. Popup3DragListener reads the field on every touch, so
		// it uses this one.
		scaleDetector = new ScaleGestureDetector(VideoPopupService3.this,
				new ScaleListener());

		gestureDetector = new GestureDetector(VideoPopupService3.this,
				new TapListener());

		// Touches anywhere on the popup go through the drag listener, which forwards them to the
		// two detectors before it moves the window.
		popupView.setOnTouchListener(new Popup3DragListener(this));
		seekBar.setOnSeekBarChangeListener(new Popup3SeekBarListener(this));

		// Without its window the popup cannot show, so a failed addView frees its slot and stops
		// the service, as when its last entry fails.
		try {
			windowManager.addView(popupView, layoutParams);
		} catch (Exception e) {
			PopupModeActivity.popup3Available = true;
			PopupModeActivity.popupCount--;
			stopSelf();
		}
		// Replaces the tap detector built above; each touch reaches whichever instance the field
		// holds when it arrives.
		gestureDetector = new GestureDetector(this, new TapListener());
		if (Build.VERSION.SDK_INT >= 14) {
			Notification notification = new NotificationCompat.Builder(getApplicationContext())
					.setSmallIcon(R.drawable.icon).setContentTitle("Video Popup player").build();
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			// Runs the service in the foreground with an ongoing notification under id 600, which
			// is separate from the reopen notification's id.
			startForeground(600, notification);
		}

	}

	/**
	 * Hides both control bars when both are shown; if either one is hidden, both are shown again.
	 * isShown also requires every ancestor to be visible.
	 */
	static void toggleControls(VideoPopupService3 service) {
		if (service.upperLayout.isShown() && service.bottomLayout.isShown()) {
			service.bottomLayout.setVisibility(View.GONE);
			service.upperLayout.setVisibility(View.GONE);
		} else {
			service.bottomLayout.setVisibility(View.VISIBLE);
			service.upperLayout.setVisibility(View.VISIBLE);
			service.bottomLayout.invalidate();
			service.upperLayout.invalidate();
		}
	}

	/**
	 * Posts an ongoing, auto-cancelling notification; tapping it opens MyServiceStart through a
	 * PendingIntent with request code 7. FLAG_IMMUTABLE is required on API 31 and later, and from
	 * API 26 the channel id is the package name.
	 */
	static void showReopenNotification(VideoPopupService3 service) {
		Notification.Builder mBuilder = new Notification.Builder(
				service.getApplicationContext());
		if (Build.VERSION.SDK_INT >= 26) mBuilder.setChannelId(service.getPackageName());
		mBuilder.setAutoCancel(true);
		mBuilder.setContentTitle("Open Popup Video");
		mBuilder.setContentText("open popup video");

		mBuilder.setSmallIcon(R.drawable.icon);
		Intent in = new Intent(service, MyServiceStart.class);
		PendingIntent pi = PendingIntent.getActivity(service, 7, in,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mBuilder.setContentIntent(pi);
		mBuilder.setOngoing(true);
		mBuilder.setNumber(100);
		mBuilder.build();

		service.notification = mBuilder.getNotification();
		NotificationManager manager = (NotificationManager) service
				.getSystemService(NOTIFICATION_SERVICE);
		manager.notify(service.notificationId, service.notification);
	}

	/**
	 * A confirmed single tap toggles the controls and restarts the 20-second auto-hide countdown.
	 */
	private final class TapListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Removing the task first keeps a single hide task pending, so repeated taps push the
			// deadline back instead of stacking.
			hideHandler.removeCallbacks(hideControlsTask);
			hideHandler.postDelayed(hideControlsTask, 20000);
			toggleControls(VideoPopupService3.this);
			return true;
		}
	}

	/**
	 * Resizes the popup during a pinch. It starts from the video view's size at onScaleBegin and
	 * multiplies by each step's scale factor.
	 */
	private final class ScaleListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		private int newWidth;
		private int newHeight;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// The fields are ints, so *= truncates on every step: 300 × 1.05 gives 315, and 315 ×
			// 0.99 = 311.85 becomes 311. The running size is kept even when the check below
			// rejects it.
			newWidth *= detector.getScaleFactor();
			newHeight *= detector.getScaleFactor();
			// Both orientations apply the same limits: wider than 100 dp and shorter than the
			// screen height.
			if (videoHeight > videoWidth) {
				if ((newWidth > dpToPx(100))
						&& (newHeight) < screenHeight) {

					videoView.setSurfaceSize(newWidth, newHeight);
					layoutParams.width = newWidth;
					layoutParams.height = newHeight;
					windowManager.updateViewLayout(popupView, layoutParams);
				}
			} else {

				if ((newWidth > dpToPx(100))

				&& (newHeight) < screenHeight) {

					videoView.setSurfaceSize(newWidth, newHeight);
					layoutParams.width = newWidth;
					layoutParams.height = newHeight;
					windowManager.updateViewLayout(popupView, layoutParams);

				}

			}
			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			newWidth = videoView.getWidth();
			newHeight = videoView.getHeight();
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}

	}

	/**
	 * Converts dp to pixels, rounded to the nearest pixel: at density 2.0, 100 dp gives (int)
	 * 200.5 = 200, and at 1.5, 225 dp gives (int) 338.0 = 338.
	 */
	public final int dpToPx(int dp) {
		float density = getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * Posted 20 seconds after a start or after the last tap. It only ever hides, so it does
	 * nothing when the controls are already hidden.
	 */
	final class HideControlsTask implements Runnable {
		@Override
		public void run() {
			if (upperLayout.isShown() && bottomLayout.isShown()) {
				toggleControls(VideoPopupService3.this);
			}
		}
	}

	/**
	 * Refreshes the time labels and seek bar every 100 ms by re-posting itself, and keeps running
	 * until it is removed from uiHandler.
	 */
	final class ProgressUpdateTask implements Runnable {
		@Override
		public void run() {
			long duration = videoView.getDuration();
			long currentPosition = videoView.getCurrentPosition();
			maxPositionText.setText(TimeUtils.formatDuration(duration));
			currentPositionText.setText(TimeUtils
					.formatDuration(currentPosition));
			seekBar.setProgress(TimeUtils.percentage(currentPosition,
					duration));
			uiHandler.postDelayed(this, 100);
		}
	}

	/**
	 * Queues the first update in 100 ms without removing any queued one; the seek bar listener
	 * removes the task before calling this.
	 */
	public final void startProgressUpdates() {
		uiHandler.postDelayed(progressUpdater, 100);

	}

	/**
	 * Chooses what to play. It resumes lastVideoUri when playbackState is 600, plays
	 * AppConfig.selectedPath in popup mode, and otherwise plays FullScreenPlayer.videoPath from
	 * the full-screen view's position.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The service is not sticky (see the return below), so the system never restarts it with
		// a null intent.
		mode = intent.getStringExtra("mode");
		if (intent.getExtras() != null) {
			startPosition = intent.getExtras().getInt("START_FROM", -1);
		}

		try {
			// Starts the 20-second auto-hide countdown for the controls.
			hideHandler.postDelayed(hideControlsTask, 20000);
		} catch (Exception e) {
		}

		// The listener is stored in sizeListener in the same step, so Popup3SoundPreparedListener
		// can restore it.
		videoView.setOnPreparedListener(sizeListener = new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				videoHeight = mp.getVideoHeight();
				videoWidth = mp.getVideoWidth();

				// Portrait or square video gets a 225×330 dp window, and landscape gets 310×200 dp
				// (300×210 below API 14). Example: a 1920×1080 video is landscape, so at density
				// 2.0 the window becomes 620×400 px.
				if (videoWidth <= videoHeight) {
					layoutParams.width = dpToPx(225);
					layoutParams.height = dpToPx(330);
					windowManager.updateViewLayout(popupView, layoutParams);

				} else {
					if (Build.VERSION.SDK_INT < 14) {
						layoutParams.width = dpToPx(300);
						layoutParams.height = dpToPx(210);
						windowManager.updateViewLayout(popupView, layoutParams);

					} else {

						layoutParams.width = dpToPx(310);
						layoutParams.height = dpToPx(200);
						windowManager.updateViewLayout(popupView, layoutParams);

					}
				}
				// Every prepare through this listener unmutes, so muted is false after any new
				// source loads.
				mp.setVolume(100, 100);
				muted = false;

			}
		});
		try {
			if (playbackState == 600) {

				videoView.setVideoURI(Uri.parse(lastVideoUri));
				videoView.seekTo(savedPosition);
				videoView.start();
				startProgressUpdates();
			} else if (mode.equals("popup")) {
				String newVid = AppConfig.selectedPath;
				lastVideoUri = newVid;
				lastSourceUri = newVid;
				videoView.setVideoURI(Uri.parse(newVid));

			} else {
				String lastUrl = FullScreenPlayer.videoPath;
				lastVideoUri = lastUrl;
				lastSourceUri = lastUrl;
				videoView.setVideoURI(Uri.parse(lastUrl));
			}

		} catch (Exception e) {
		}

		try {
			if (playbackState == 600) {

				// The resume branch above already started playback, so here it only stores 3, and
				// the next start loads a fresh source instead of resuming.
				playbackState = 3;
			}

			else if (mode.equals("popup")) {

				// In popup mode, playback starts and then seeks to startPosition, which is -1 when
				// START_FROM was missing.
				videoView.start();
				videoView.seekTo(startPosition);
				seekBar.setProgress(0);
				seekBar.setMax(100);
				startProgressUpdates();

			} else {
				// Otherwise playback continues from the full-screen player's current position.
				videoView.seekTo(FullScreenPlayer.videoView
						.getCurrentPosition());
				videoView.start();
				seekBar.setProgress(0);
				seekBar.setMax(100);
				startProgressUpdates();
			}
		} catch (Exception e) {
		}

		// Not sticky: after its process is killed the system does not restart the popup, which
		// would hand it a null intent and none of its list.
		return START_NOT_STICKY;
	}

	/**
	 * The service is only started, never bound; onBind returns null, so clients cannot bind to it.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The progress task re-posts itself and the hide task waits 20 s, so both go with the
		// service.
		uiHandler.removeCallbacks(progressUpdater);
		hideHandler.removeCallbacks(hideControlsTask);
		super.onDestroy();
	}

	/**
	 * Called by the shake detector. When the stored shuffle setting is on, it advances to the next
	 * list entry, wrapping to entry 0 after the last, as the forward button does. It reads
	 * AppSettings, not the shuffleEnabled field toggled by the shuffle button.
	 */
	@Override
	public final void OnShake() {

		if (!settings.isShuffleEnabled()) {
			return;
		}

		if (currentIndex < AppConfig.videoList.size() - 1) {
			try {

				currentVideoPath = AppConfig.videoList
						.get((currentIndex + 1)).path;
				currentIndex = currentIndex + 1;
				lastVideoUri = currentVideoPath;
				videoView.setVideoURI(Uri.parse(currentVideoPath));
				seekBar.setProgress(0);
				seekBar.setMax(100);
				playButton.setBackgroundResource(R.drawable.pause_1);
				videoView.start();
				startProgressUpdates();

			} catch (Exception e) {
			}

		} else {
			// Outside the try block, so an empty video list throws out of OnShake here.
			currentVideoPath = AppConfig.videoList
					.get((0)).path;
			currentIndex = 0;
			videoView.setVideoURI(Uri.parse(currentVideoPath));
			lastVideoUri = currentVideoPath;
			seekBar.setProgress(0);
			seekBar.setMax(100);
			playButton.setBackgroundResource(R.drawable.pause_1);
			videoView.start();
			startProgressUpdates();

		}
	}

}
