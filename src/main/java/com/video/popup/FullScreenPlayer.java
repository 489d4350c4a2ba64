/*
 * Full-screen player activity. It plays the path handed over by FullScreenModeActivity and moves
 * through AppConfig.videoList with the next and previous buttons, a shake, playback completion or
 * an error. It can also pass the current video to one of the popup services and then close. A
 * ProgressUpdater that posts itself every 100 ms keeps the seek bar and time labels in step with
 * the video view. Touches on the root view go to three detectors: vertical drags change music
 * volume or window brightness, a single tap toggles the control bars, and a pinch resizes the
 * video. Several fields are static so other classes can read the current path, size and player.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

/**
 * Implements the shake listener so that ShakeDetector, created in onCreate and started and stopped
 * in onResume and onStop, can call OnShake to advance the playlist.
 */
public class FullScreenPlayer extends Activity implements ShakeDetector.OnShakeListener {
	public final static String TAG = "FullScreenPlayer";

	/**
	 * Set in onPrepared from the MediaPlayer's intrinsic frame size and read by the popup button
	 * handler.
	 */
	public static int videoWidth;
	public static int videoHeight;
	FrameLayout.LayoutParams rootLayoutParams;
	/**
	 * Assigned in onCreate and read by the popup button handler and OnShake.
	 */
	public static AppSettings popupSettings;
	ImageView operationIcon;
	ImageView operationPercent;
	FrameLayout rootView;
	LinearLayout playerLayout;
	Button playButton,popupButton;
	RelativeLayout topBar;
	SeekBar seekBar;
	/**
	 * screenWidth and screenHeight are captured once in onCreate. The portrait branch of
	 * onConfigurationChanged restores the root size to them, and the scale listener uses
	 * screenHeight as its upper bound.
	 */
	int screenWidth;
	int screenHeight;
	/**
	 * Refreshed on each switch to landscape and used by the scale listener as the width a pinch
	 * must exceed.
	 */
	int displayWidth;
	GestureDetector gestureDetector;
	CustomTextView currentTimeView;
	CustomTextView totalTimeView;
	View operationOverlay;
	private TimeUtils timeFormatter;
	private Handler progressHandler;
	private Handler hideHandler;
	int touchMode;
	GestureDetector tapDetector;
	AudioManager audioManager;
	/**
	 * A value of -1 means no brightness drag is in progress. ACTION_UP resets it so the next drag
	 * re-reads the window's current brightness as its base.
	 */
	float brightness = -1;
	int maxVolume;
	String sensibilityKey = "sensibility";
	String shakeNumberKey = "shake_number";
	long touchDownTime;
	ScaleGestureDetector scaleDetector;
	String statusKey = "status";
	public static String playlistUrl;
	Button rewindButton;
	Button forwardButton;
	/**
	 * Position in AppConfig.videoList of the playing video, seeded from
	 * FullScreenModeActivity.videoIndex. Every navigation path updates it together with videoPath
	 * and playlistUrl.
	 */
	int currentIndex = 0;
	public static FullScreenPlayer instance;
	public static String videoPath;
	Runnable progressUpdater;
	boolean enabled = true;
	boolean landscape = false;
	/**
	 * Toggled by the shuffle button. When true, completion and errors move on to another list
	 * entry instead of stopping or closing. shuffleEnabled mirrors it for other classes.
	 */
	boolean shuffle = false;

	Button fullscreenButton;

	Button shuffleButton;
	public static boolean shuffleEnabled = false;
	/**
	 * Set on the first switch to landscape; no code in this class clears it.
	 */
	boolean wasLandscape = false;

	public static FixedVideoView videoView;
	int viewWidth;

	int viewHeight;
	int timeoutFirst = 5000;
	int timeoutSecond = 5000;
	int timeoutThird = 5000;
	int seekIncrement = 10000;

	/**
	 * Music volume at the start of the current drag, or -1 between drags. Like brightness, it is
	 * reset on ACTION_UP.
	 */
	int volumeBase = -1;
	Runnable hideControlsTask;
	PopupOverlay popupBridge;
	boolean popupPending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		popupSettings = AppSettings.getInstance(this);
		ShakeDetector.create(this, this);

		setContentView(R.layout.activity_fullscreen_player);

		popupBridge = new PopupOverlay(this);

		// The handlers and runnables must exist before the first scheduleProgressUpdate call
		// below, which posts progressUpdater on progressHandler.
		progressHandler = new Handler();
		hideHandler = new Handler();
		hideControlsTask = new HideControlsTask();
		progressUpdater = new ProgressUpdater();
		final View rootLayout1 = findViewById(R.id.root_view);
		rootLayoutParams = (FrameLayout.LayoutParams) rootLayout1
				.getLayoutParams();
		playerLayout = (LinearLayout) findViewById(R.id.myplayer);
		topBar = (RelativeLayout) findViewById(R.id.topbar);
		rootView = (FrameLayout) findViewById(R.id.root_view);
		videoView = (FixedVideoView) findViewById(R.id.videoView);
		playButton = (Button) findViewById(R.id.play_btn);
		seekBar = (SeekBar) findViewById(R.id.mplayer_seekbar);
		fullscreenButton = (Button) findViewById(R.id.fullscreenbtn);
		forwardButton = (Button) findViewById(R.id.forword_btn);
		rewindButton = (Button) findViewById(R.id.backword_btn);
		popupButton = (Button)findViewById(R.id.popup_btn);
		currentTimeView = (CustomTextView) findViewById(R.id.mplayer_curpos);
		totalTimeView = (CustomTextView) findViewById(R.id.mplayer_maxpos);
		operationOverlay = findViewById(R.id.operation_volume_brightness);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		timeFormatter = new TimeUtils();
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		operationIcon = (ImageView) findViewById(R.id.video_volumn_bg);
		operationPercent = (ImageView) findViewById(R.id.operation_percent);
		shuffleButton = (Button) findViewById(R.id.suffle_btn);
		// This runs before any URI is set, so the labels show what the view reports with nothing
		// loaded. The updater overwrites them once it is scheduled.
		final long currentPosition = videoView.getCurrentPosition();

		totalTimeView.setText(TimeUtils.formatDuration(videoView.getDuration()));
		currentTimeView.setText(TimeUtils.formatDuration(currentPosition));

		gestureDetector = new GestureDetector(this,
				new GestureScrollListener());
		Display dis = getWindowManager().getDefaultDisplay();
		int w = dis.getWidth();
		int h = dis.getHeight();

		displayWidth = w;
		screenWidth = w;
		screenHeight = h;
		// These are read before the first layout pass, when a view normally reports a width and
		// height of 0.
		viewWidth = videoView.getWidth();
		viewHeight = videoView.getHeight();

		// Any exception while loading leaves the activity open with no video and no progress
		// updates scheduled.
		try {

			videoPath = FullScreenModeActivity.videoPath;
			currentIndex = FullScreenModeActivity.videoIndex;
			videoView.setVideoURI(Uri.parse(videoPath));
			videoView.start();
			seekBar.setProgress(0);
			// The duration may not be known until the player is prepared. The updater resets the
			// maximum on every tick, so the bar catches up.
			int maxProgress = videoView.getDuration();

			seekBar.setMax(maxProgress);
			scheduleProgressUpdate();

		} catch (Exception e) {
		}

		// Plays the next list entry and wraps to index 0 after the last one. For example, with
		// three entries, index 2 moves to 0.
		forwardButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				{

					if (currentIndex < AppConfig.videoList.size() - 1) {
						try {

							playlistUrl = AppConfig.videoList
									.get(currentIndex + 1).path;
							currentIndex = currentIndex + 1;
						
							videoPath = playlistUrl;

							videoView.setVideoURI(Uri.parse(playlistUrl));

							seekBar.setProgress(0);
							// A placeholder maximum until the updater replaces it with the
							// duration in milliseconds.
							seekBar.setMax(100);
							playButton
									.setBackgroundResource(R.drawable.tab_pause);
							videoView.start();
							scheduleProgressUpdate();

						} catch (Exception e) {

						}
					}

					else {
						playlistUrl = AppConfig.videoList.get(0).path;
						currentIndex = 0;
					
						videoView.setVideoURI(Uri.parse(playlistUrl));
						videoPath = playlistUrl;

						seekBar.setProgress(0);
						seekBar.setMax(100);

					
						playButton.setBackgroundResource(R.drawable.tab_pause);
						videoView.start();
						scheduleProgressUpdate();

					}
				}

			}
		});

		// Plays the previous list entry and wraps from index 0 to the last one. For example, with
		// three entries, index 0 moves to 2.
		rewindButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (currentIndex > 0) {
					try {

						playlistUrl = AppConfig.videoList
								.get(currentIndex - 1).path;
						currentIndex = currentIndex - 1;
					
						videoPath = playlistUrl;

						videoView.setVideoURI(Uri.parse(playlistUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
						
						playButton
								.setBackgroundResource(R.drawable.tab_pause);
						scheduleProgressUpdate();

					} catch (Exception e) {
						
					}
				} else {
					try {

						playlistUrl = AppConfig.videoList
								.get(AppConfig.videoList.size() - 1).path;
						
					
						videoPath = playlistUrl;

						videoView.setVideoURI(Uri.parse(playlistUrl));
						seekBar.setProgress(0);
						seekBar.setMax(100);
						videoView.start();
				
						scheduleProgressUpdate();
						currentIndex = AppConfig.videoList.size() - 1;

					} catch (Exception e) {
						
					}

				}
			}
		});

		// Pauses or resumes the current video and swaps the button drawable to match the new
		// state.
		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				scheduleProgressUpdate();
			
				if (videoView.isPlaying()) {
					playButton.setBackgroundResource(R.drawable.tab_play);
					videoView.pause();
				} else {
					try {
						playButton
								.setBackgroundResource(R.drawable.tab_pos_blue);
						videoView.start();

					} catch (Exception e) {

					}
				}
			}
		});

		// Records the frame size once it is known, for the popup button's width check.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				scheduleProgressUpdate();
				videoWidth = mp.getVideoWidth();
				videoHeight = mp.getVideoHeight();
		
			}
		});

		// Flips the shuffle flags, switches the icon and reports the new state in a toast.
		shuffleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shuffle) {
					shuffle = false;
					shuffleEnabled = false;

					shuffleButton
							.setBackgroundResource(R.drawable.suffle_white);
					Toast.makeText(getApplicationContext(), "Shuffle is OFF",
							Toast.LENGTH_SHORT).show();

				} else {
					shuffle = true;
					shuffleEnabled = true;

					shuffleButton.setBackgroundResource(R.drawable.tab_suffle_blue1);
					Toast.makeText(getApplicationContext(), "Shuffle is ON",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// With shuffle on, a failed video is skipped by loading the next index. Otherwise the
		// activity closes. Returning true marks the error as handled, so MediaPlayer does not also
		// call the completion listener.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				if (shuffle) {

					try {
						currentIndex = currentIndex + 1;
						videoPath = playlistUrl = AppConfig.videoList
								.get(currentIndex).path;

						videoView.setVideoURI(Uri.parse(playlistUrl));
						seekBar.setProgress(0);
						seekBar.setMax(videoView.getDuration());
						videoView.start();
						scheduleProgressUpdate();

					} catch (Exception e) {

					}
				} 

				else {

					finish();

				}

				return true;
			}
		});

		// With shuffle on, advances and wraps like the next button. Otherwise playback stays
		// stopped at the end. In both cases the play button's drawable is updated.
		videoView
				.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer arg0) {

						if (shuffle) {

							int lastIndex = AppConfig.videoList.size() - 1;
							try {
								if (currentIndex < lastIndex) {
									
									videoPath = playlistUrl = AppConfig.videoList
											.get(currentIndex + 1).path;
									currentIndex = currentIndex + 1;
									videoView.setVideoURI(Uri.parse(playlistUrl));

									seekBar.setProgress(0);
									seekBar.setMax(videoView.getDuration());
									videoView.start();
									scheduleProgressUpdate();
								} else {
									playlistUrl = AppConfig.videoList.get(0).path;
									currentIndex = 0;
									videoPath = playlistUrl;

									videoView.setVideoURI(Uri.parse(playlistUrl));
									seekBar.setProgress(0);
									seekBar.setMax(videoView.getDuration());

									videoView.start();
									scheduleProgressUpdate();

								}
							} catch (Exception e) {

							}
						} 

						if (shuffle) {
							playButton.setBackgroundResource(R.drawable.new_pos);
						} else {
							playButton.setBackgroundResource(R.drawable.new_ply);
						}
					}
				});

		scaleDetector = new ScaleGestureDetector(this,
				new ScaleListener());
		tapDetector = new GestureDetector(this, new TapListener());

		// Passes every event to all three detectors so scroll, tap and pinch can be recognised
		// from one stream. Returning true keeps the rest of the gesture coming after ACTION_DOWN.
		// ACTION_UP clears the volume and brightness bases and hides the overlay.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				gestureDetector.onTouchEvent(event);
				tapDetector.onTouchEvent(event);
				scaleDetector.onTouchEvent(event);

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchDownTime = System.currentTimeMillis();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					volumeBase = -1;
					brightness = -1;
					operationOverlay.setVisibility(View.GONE);
				}

				return true;
			}
		});

		// Flips the requested orientation between portrait and landscape. The layout resizing
		// happens in onConfigurationChanged.
		fullscreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The touch listener only swaps the pressed drawable. It returns false, so click
				// handling continues.
				fullscreenButton.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							v.setBackgroundResource(R.drawable.screen_rotation_blue);
							touchMode = 5;
							v.invalidate();
							break;
						case MotionEvent.ACTION_UP:
							v.setBackgroundResource(R.drawable.screen_rotation);
							v.invalidate();
							break;
						}
						return false;
					}
				});

				if (landscape) {
					fullscreenButton.setBackgroundResource(R.drawable.screen_rotation);
					landscape = false;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

				} else {
					fullscreenButton.setBackgroundResource(R.drawable.screen_rotation);
					landscape = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		});

		// Hands the current path to a popup service and closes this activity. With multiple views
		// enabled, the first available slot among services 1, 2 and 3 is started, up to three
		// popups, unless that video is already showing. Without multiple views, service 4 is used.
		popupButton.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ShowToast")
			@Override
			public void onClick(View v) {
				if (!popupPending) {
					popupButton.setBackgroundResource(R.drawable.tab_popup);
				}
				if (popupSettings.isMultipleViewEnabled()) {
			
					// popupCount is raised here only when a service is started. Once it reaches 3,
					// only a toast is shown.
					if (PopupModeActivity.popupCount == 3) {

						Toast.makeText(getApplicationContext(),
								" Maximum 3 popup allows.", Toast.LENGTH_SHORT)
								.show();

					}
					else if (PopupModeActivity.popup1Available) {
						// If service 1 already shows this path, nothing is started and no toast
						// appears, but finish below still runs.
						if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, videoPath)) {
							PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
							PopupModeActivity.popup1Id = 200;
							Intent in = new Intent(FullScreenPlayer.this,
									VideoPopupService1.class);
							in.putExtra("mode", "fullscreen");
							startService(in);
							Toast.makeText(getApplicationContext(),
									"You can resize the Popup by Pinch/Zoom",
									Toast.LENGTH_SHORT).show();

						}
					}
					else {
						if (PopupModeActivity.popup2Available) {
							if (videoWidth != 1080) {
								if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, videoPath)
										&& !TextUtils.equals(VideoPopupService2.currentPath, videoPath)) {
									PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
									PopupModeActivity.popup2Id = 300;
									Intent in = new Intent(
											FullScreenPlayer.this,
											VideoPopupService2.class);
									in.putExtra("mode", "fullscreen");
									startService(in);
									Toast.makeText(
											getApplicationContext(),
											"You can resize the Popup by Pinch/Zoom",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(FullScreenPlayer.this,
											"Video already Playing in Popup",
											Toast.LENGTH_SHORT).show();
								}
							}
						} 
						else if(PopupModeActivity.popup3Available){
							if (!TextUtils.equals(VideoPopupService3.lastVideoUri, videoPath)
									&& !TextUtils.equals(VideoPopupService2.currentPath, videoPath) && !TextUtils.equals(VideoPopupService1.lastVideoUrl, videoPath)) {
								PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
								PopupModeActivity.popup3Id = 400;
								Intent in = new Intent(FullScreenPlayer.this,
										VideoPopupService3.class);
								in.putExtra("mode", "fullscreen");

								startService(in);
								Toast.makeText(getApplicationContext(),
										"You can resize the Popup by Pinch/Zoom",
										Toast.LENGTH_SHORT).show();
							}

							else {
								Toast.makeText(getApplicationContext(),
										"Video already Playing in Popup",
										Toast.LENGTH_SHORT).show();
							}
						}
						else {
							if (PopupModeActivity.popupCount == 3) {

								Toast.makeText(getApplicationContext(),
										" Maximum Limit Over.",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} else {
					if (TextUtils.equals(VideoPopupService4.savedVideoPath, videoPath)) {

						Toast.makeText(getApplicationContext(),
								"Video already Playing in Popup",
								Toast.LENGTH_SHORT).show();
					} else {
						PopupModeActivity.popup4Id = 100;
						Intent intent = new Intent(FullScreenPlayer.this,
								VideoPopupService4.class);
						intent.putExtra("mode", "fullscreen");
						startService(intent);
						Toast.makeText(getApplicationContext(),
								"You can resize the Popup by Pinch/Zoom",
								Toast.LENGTH_SHORT).show();
					}
				}

				// Runs on every branch, including those that start no service.
				finish();
			}
		});

		// Only user drags seek. setProgress calls from the updater arrive with fromUser false, so
		// there is no seek loop.
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
				seekIncrement += 10000;
			}

			@Override
			public void onProgressChanged(SeekBar arg0, int arg1,
					boolean fromUser) {

				if (fromUser) {

					// Resets the maximum to the duration before seeking, so the progress value is
					// taken as a position in milliseconds.
					seekBar.setMax(videoView.getDuration());
					videoView.seekTo(seekBar.getProgress());
				}
			}
		});
	}

	/**
	 * Posts the updater after 100 ms. Because the updater posts itself again, one call starts a
	 * loop that lasts until onDestroy removes it.
	 */
	protected final void scheduleProgressUpdate() {
		progressHandler.postDelayed(progressUpdater, 100);
	}

	/**
	 * In landscape, sizes the root layout parameters to the current display and hides the top bar.
	 * In portrait, restores the size captured in onCreate and shows the bar again.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			try {
				landscape = true;
				wasLandscape = true;
				Display dis = getWindowManager().getDefaultDisplay();
				int w = dis.getWidth();
				int h = dis.getHeight();
			
				displayWidth = w;
				rootLayoutParams.width = w;
				rootLayoutParams.height = h;
				topBar.setVisibility(View.GONE);
				topBar.invalidate();
			} catch (Exception e) {

			}
		}

		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			try {

				rootLayoutParams.width = screenWidth;
				rootLayoutParams.height = screenHeight;
				topBar.setVisibility(View.VISIBLE);
				topBar.invalidate();
			} catch (Exception e) {

			}

		}
	}

	/**
	 * Hides both bars only when both are shown. If just one is visible, both become visible.
	 */
	public final void toggleControls() {
		if (playerLayout.isShown() && topBar.isShown()) {
			playerLayout.setVisibility(View.GONE);
			topBar.setVisibility(View.GONE);
		} else {
			playerLayout.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			playerLayout.invalidate();
			topBar.invalidate();
		}
	}

	/**
	 * Sets the maximum to the duration and the progress to the position, both in milliseconds, and
	 * refreshes both time labels. It then reposts itself 100 ms later.
	 */
	final class ProgressUpdater implements Runnable {

		@Override
		public final void run() {
			seekBar.setMax(videoView.getDuration());
	
			seekBar.setProgress(videoView.getCurrentPosition());
			long currentPos = videoView.getCurrentPosition();
			totalTimeView.setText(TimeUtils.formatDuration(videoView
					.getDuration()));
			currentTimeView.setText(TimeUtils.formatDuration(currentPos));
			progressHandler.postDelayed(this, 100);
		}
	}

	/**
	 * The zone is chosen from where the drag began (e1). The amount is the total vertical distance
	 * from that point as a fraction of screen height, not the per-step delta. For example, on a
	 * 1080-wide screen the right zone is x > 864 and the left zone is x < 216. An upward drag of
	 * 480 px on a 1920-high screen gives 0.25.
	 */
	private final class GestureScrollListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {

			float screenX = e1.getX();
			float screenY = e1.getY();

			int y = (int) e2.getRawY();
			Display display = getWindowManager().getDefaultDisplay();
			int windowWidth = display.getWidth();
			int windowHeight = display.getHeight();

			if (screenX > 4.0 * windowWidth / 5.0) // volume
			{
				onVolumeSlide((screenY - y) / windowHeight);
			} else if (screenX < windowWidth / 5.0) {
				onBrightnessSlide((screenY - y) / windowHeight); // screen
																	// brightness
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * The base volume is read once per drag, then new = base + percent × max, clamped to 0..max.
	 * For example, with max 15, base 5 and percent 0.25, (int)3.75 = 3 gives 8. The bar is then
	 * 8/15 of the full bar's width, multiplied before dividing so integer division does not
	 * collapse it to 0.
	 */
	private void onVolumeSlide(float percent) {
		if (volumeBase == -1) {
			volumeBase = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (volumeBase < 0) {
				volumeBase = 0;
			}

			operationIcon.setImageResource(R.drawable.video_volumn_bg);
			operationOverlay.setVisibility(View.VISIBLE);
		}

		int index = (int) (percent * maxVolume) + volumeBase;
		if (index > maxVolume) {
			index = maxVolume;
		} else if (index < 0) {
			index = 0;
		}

		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		lp.width = findViewById(R.id.operation_full).getLayoutParams().width
				* index / maxVolume;
		operationPercent.setLayoutParams(lp);
	}

	/**
	 * The window's screenBrightness is negative when it follows the system setting, and that is
	 * treated as 0.5. Values between 0 and 0.01 are raised to 0.01. The new level is base +
	 * percent, clamped to 0.01..1. For example, a 0.5 base with a 0.25 drag gives 0.75 and a bar
	 * at 75% of full width.
	 */
	private void onBrightnessSlide(float percent) {
		if (brightness < 0) {
			brightness = getWindow().getAttributes().screenBrightness;
			if (brightness <= 0.00f) {
				brightness = 0.50f;
			}
			if (brightness < 0.01f) {
				brightness = 0.01f;
			}

			operationIcon
					.setImageResource(R.drawable.video_brightness_bg);
			operationOverlay.setVisibility(View.VISIBLE);
		}
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = brightness + percent;
		if (lpa.screenBrightness > 1.0f) {
			lpa.screenBrightness = 1.0f;
		} else if (lpa.screenBrightness < 0.01f) {
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);

		ViewGroup.LayoutParams lp = operationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full)
				.getLayoutParams().width * lpa.screenBrightness);
		operationPercent.setLayoutParams(lp);
	}

	/**
	 * onSingleTapConfirmed fires only once the tap cannot become a double tap. Removing the
	 * pending task first keeps a single hide scheduled 20000 ms after the latest tap.
	 */
	private final class TapListener extends
			GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			hideHandler.removeCallbacks(hideControlsTask);
			hideHandler.postDelayed(hideControlsTask, 200 * 100);
			
			toggleControls();

			return true;
		}
	}

	/**
	 * onScaleBegin seeds the size from the video view. Each onScale step multiplies it by that
	 * step's factor, truncating to int, so growth compounds over the gesture. A size is applied
	 * only if its width exceeds displayWidth and its height stays below screenHeight. For example,
	 * 1080×608 with factor 1.1 becomes 1188×668, which is applied when displayWidth is 1080 and
	 * screenHeight is 1920.
	 */
	private final class ScaleListener implements
			ScaleGestureDetector.OnScaleGestureListener {

		private int currentWidth;
		private int currentHeight;

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			currentWidth = (int) (currentWidth * detector.getScaleFactor());
			currentHeight = (int) (currentHeight * detector.getScaleFactor());

			if (currentWidth > displayWidth && currentHeight < screenHeight) {

				videoView.setVideoSize(currentWidth, currentHeight);
				rootLayoutParams.width = currentWidth;
				rootLayoutParams.height = currentHeight;
				videoView.setLayoutParams(rootLayoutParams);

			} else if (wasLandscape && currentWidth > displayWidth
					&& currentHeight < screenHeight) {

				videoView.setVideoSize(currentWidth, currentHeight);
				rootLayoutParams.width = currentWidth;
				rootLayoutParams.height = currentHeight;
				videoView.setLayoutParams(rootLayoutParams);
			}

			return true;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			currentWidth = videoView.getWidth();
			currentHeight = videoView.getHeight();
	
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {

		}
	}

	/**
	 * Acts only when the stored settings' shuffle option is on, which is separate from the shuffle
	 * field. It then advances and wraps exactly like the next button.
	 */
	@Override
	public final void OnShake() {

		if (popupSettings.isShuffleEnabled()) {

			if (currentIndex < AppConfig.videoList.size() - 1) {
				try {

					playlistUrl = AppConfig.videoList
							.get(currentIndex + 1).path;
					currentIndex = currentIndex + 1;
					videoPath = playlistUrl;

					videoView.setVideoURI(Uri.parse(playlistUrl));

					seekBar.setProgress(0);
					seekBar.setMax(100);
					playButton
							.setBackgroundResource(R.drawable.tab_pause);
					videoView.start();
					scheduleProgressUpdate();

				} catch (Exception e) {

				}
			} else {

				playlistUrl = AppConfig.videoList.get(0).path;
				currentIndex = 0;
			
				videoView.setVideoURI(Uri.parse(playlistUrl));
				videoPath = playlistUrl;

				seekBar.setProgress(0);
				seekBar.setMax(100);
				playButton.setBackgroundResource(R.drawable.tab_pause);
				videoView.start();
				scheduleProgressUpdate(); // code for loop the playlist
			}
		}
	}

	/**
	 * ShakeDetector listens only between onResume and onStop and is released in onDestroy.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ShakeDetector.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ShakeDetector.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stops the self-reposting updater so it no longer touches views after the activity is
		// destroyed.
		progressHandler.removeCallbacks(progressUpdater);
		ShakeDetector.destroy();
	}

	@Override
	public void onBackPressed() {

		try {

			// Drops any pending auto-hide so it does not run during the exit.
			hideHandler.removeCallbacks(hideControlsTask);
		} catch (Exception e) {

		}
		super.onBackPressed();
	}

	/**
	 * Hides the bars only when both are visible, so a late run never brings hidden controls back.
	 */
	final class HideControlsTask implements Runnable {
		@Override
		public final void run() {
			if (playerLayout.isShown() && topBar.isShown()) {
				toggleControls();

			}
		}
	}

}
