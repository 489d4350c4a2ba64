/*
 * Plays a list of videos full screen through one shared MediaPlayer drawn on a resizable surface,
 * with touch gestures for brightness, volume, seeking and zoom, plus a five-band equalizer.
 * onCreate hands off to loadPlaylist, which fills videoList according to the Intent's "type" extra
 * and then finds the views, creates the player and Equalizer, and attaches the listeners. Playback
 * starts only in surfaceCreated, which prepares the current item itself or through startPlayback.
 * The prepared and completion callbacks then start each item and move currentIndex along the list,
 * and per-index positions saved in preferences decide whether a resume prompt is offered. The
 * player and many views are static fields so the static helpers can reach them; they stay null
 * until loadPlaylist assigns them, and the player is released and set back to null in
 * onBackPressed and onDestroy.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.NewServices.service.SongService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Extra.ResizeSurfaceView;
import com.zenneren.allvidplayer.playerforandroid.Extra.PrefsHelper;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.AlbumListFragment;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;
import com.zenneren.allvidplayer.playerforandroid.PrefsHolder;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;
import com.zenneren.allvidplayer.playerforandroid.widgets.VerticalSeekBar1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.IOUtils;

public class VideoPlayActivity extends Activity
        implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback,
        SeekBar.OnSeekBarChangeListener,
        Runnable {

    /**
     * Shared by the static helpers to post and cancel hideControlsRunnable, so setLockState and
     * toggleControlsVisibility can remove a pending hide without a reference to the activity.
     */
    public static Handler uiHandler = new Handler();
    public static RelativeLayout transparentView, forwardLayout;

    public static int savedPosition;
    public static String lastTitle;
    /**
     * The single player, created in loadPlaylist and reassigned to the prepared instance in each
     * prepared callback. It is released and set to null in onBackPressed and onDestroy, which is
     * why the static helpers check it for null first.
     */
    public static MediaPlayer mediaPlayer;
    public static ResizeSurfaceView videoSurface;

    public static LinearLayout bottomControls, equalizerLayout;
    public static CustomTextView forwardText, brightnessText, volumeText;
    public static RelativeLayout titleContainer;
    public static SeekBar progressSeekBar, volumeSeekBar, miniProgressSeekBar, brightnessSeekBar;
    public static ImageView playButton, volumeIcon, brightnessIcon, lockButton, unlockButton;
    static VerticalSeekBar1 equalizerBand1, equalizerBand2, equalizerBand3, equalizerBand4, equalizerBand5;
    public static FrameLayout.LayoutParams surfaceLayoutParams;
    /**
     * Playlist being played, indexed by currentIndex. Depending on the branch in loadPlaylist it
     * can be the very list object held by VideoListFragment.videoFiles, a PlayerState group, or
     * selectedVideoList, rather than a separate copy, so changes to it reach those holders too.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * When set, each prepared callback starts the player and then seeks to the Intent's START_FROM
     * extra instead of simply starting.
     */
    public static boolean resumeFromIntent;
    public static boolean controlsLocked;
    /**
     * Reused by the selection branches of loadPlaylist: it is cleared, refilled and then assigned
     * to videoList, so both static names refer to the same list afterwards.
     */
    public static ArrayList<VideoItem> selectedVideoList = new ArrayList<>();
    public static Runnable hideControlsRunnable;
    public static Activity currentActivity;
    public static PopupWindow popupWindow;
    /**
     * Lock state kept across instances. setLockState applies it in loadPlaylist, single taps do
     * not toggle the controls while it is true, and onResume does not start the orientation
     * listener.
     */
    public static boolean orientationLocked;
    short numberOfBands;
    int[] bandLevels;

    SurfaceHolder surfaceHolder;
    ImageView rewindButton;

    /**
     * The Intent's "type" extra. Null means the activity was opened on a content Uri, and the
     * value selects the branch taken in loadPlaylist, surfaceCreated and the prepared callbacks.
     */
    String sourceType = null;
    /**
     * Band level bounds in millibels from Equalizer.getBandLevelRange; each equalizer bar stores a
     * band level as level minus minBandLevel, so the bar's 0 is the lowest level.
     */
    short maxBandLevel;
    short minBandLevel;
    VideoItem currentVideo;

    /**
     * Gesture latch for horizontal seeking. Together with swipeActive (volume) and gestureActive
     * (brightness), the first kind of drag in a touch clears the other latches, so a touch cannot
     * switch kind midway; ACTION_UP sets all three back to true.
     */
    boolean seekGestureActive = true;
    Equalizer equalizer;
    /**
     * Last music stream volume set by a volume swipe, in the stream's own steps from 0 up to
     * getStreamMaxVolume.
     */
    int volumeLevel;

    ImageView forwardButton, moreOptionsButton, floatButton, backButton;

    CustomTextView zoomText, currentTimeText, miniCurrentTimeText, titleText,
            miniTotalTimeText, totalTimeText;

    ScaleGestureDetector scaleDetector;
    boolean swipeActive = true, gestureActive = true;
    LinearLayout scaleLayout, equalizerToggleLayout, playLayout, nextLayout, fullscreenLayout,
            previousLayout;

    ImageView aspectRatioButton, fullscreenButton;
    Spinner equalizerSpinner;
    float screenWidth, screenHeight;
    /**
     * Each message it receives refreshes the time labels and progress bars through updateProgress,
     * on the thread whose Looper the handler was created with.
     */
    Handler monitorHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            updateProgress(VideoPlayActivity.this);
        }
    };
    /**
     * Labels shown in equalizerSpinner, in this order, through the ArrayAdapter built in
     * loadPlaylist.
     */
    String equalizerPresets[] = new String[]
            {"Normal", "Classic", "Dance", "Flat", "Folk",
                    "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * Point of the previous touch event. ACTION_MOVE measures dx and dy from here and then moves
     * it to the current point, so every step acts only on the distance covered since the last
     * event, not since the finger went down.
     */
    float touchStartX, touchStartY;
    ImageView previousButton, nextButton;
    FrameLayout mainLayout, parentLayout;
    GestureDetector gestureDetector;
    /**
     * Last quadrant reported by the orientation listener, 1 to 4, or -1 before the first reading;
     * applyOrientation runs only when the quadrant changes.
     */
    private int lastOrientation = -1;
    /**
     * Mode that the next cycleScaleMode call applies, from 0 to 3; mode 3 sets it back to 0.
     */
    int scaleMode = 0;
    double zoomScale;

    /**
     * Where the current touch went down. ACTION_UP compares the release point with it, using
     * touchTolerance, to tell a tap from a drag.
     */
    int touchDownX, touchDownY;
    String listSelection;

    /**
     * Video size taken from the player in the prepared callbacks, and the START_FROM position most
     * recently read from the Intent.
     */
    int videoWidth = 0, videoHeight = 0, startPosition;
    public boolean running;
    public boolean unusedFlag;
    public int brightnessLevel, volumeStep, seekStep;
    public int touchSlop;
    private AudioManager audioManager;
    public int hideDelayMs = 3000;
    public int retryCount = 0;
    public com.video.popup.AppSettings popupHelper;
    ProgressBar loadingProgress;
    ArrayList<String> selectedPaths = new ArrayList<>();
    String groupName = "0";
    Gson gson = new Gson();
    String videoPath = "";
    /**
     * Distance in pixels a finger must move before a drag counts. It is not assigned in this
     * class, so it keeps 0 and any movement at all counts.
     */
    int touchTolerance;
    /**
     * The "colorPicker" preferences; savedColor is read from its "color" entry, falling back to
     * the colorPrimary resource.
     */
    SharedPreferences colorPrefs;
    SharedPreferences.Editor colorPrefsEditor;
    Integer savedColor;
    /**
     * Index into videoList of the current item. It starts at the "position" extra and goes up by
     * one on completion and when an unplayable item is skipped.
     */
    int currentIndex = 0;
    /**
     * Gson type token for a List of VideoItem, for reading such a list back from JSON with the
     * gson field.
     */
    Type listType = new TypeToken<List<VideoItem>>() {
    }.getType();
    private SeekBar[] equalizerBands = new SeekBar[5];
    /**
     * Single-thread scheduler started at the end of setup in loadPlaylist and shut down in
     * onDestroy.
     */
    ScheduledExecutorService scheduleExecutor;
    PopupWindow optionsPopup;

    private OrientationEventListener orientationListener;
    AlertDialog infoDialog = null;

    PrefsHolder playerManager;
    /**
     * Brightness change per move event, on the system setting's 0 to 255 scale.
     */
    final int stepSize = 10;
    com.zenneren.allvidplayer.playerforandroid.Extra.SettingsHelper settingsHelper;
    Uri videoUri = null;

    /**
     * autoPlayNext is set to false in onCreate, so the previous and next buttons start enabled and
     * onCompletion moves through the list instead of finishing after one item.
     */
    boolean autoPlayNext = false, hasRotation = false;
    public boolean firstPlay = true;
    android.support.v7.app.AlertDialog resumeDialog = null;
    android.support.v7.app.AlertDialog writeSettingsDialog = null;

    /**
     * Tap flag used inside ACTION_UP. It is cleared when the release lies beyond touchTolerance
     * from the down point, which lets the release fall through into the move handling, and is set
     * back to true before the next touch.
     */
    boolean controlsVisible = true;
    boolean controlsShown = true;
    boolean landscapeVideo = false, fullscreenMode = false;

    /**
     * Prepares the window and shared objects, then lets loadPlaylist build the list, views and
     * player. Nothing plays here; the first item starts only when surfaceCreated receives a
     * surface.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the navigation bar straight away; the full set of immersive flags follows in
        // onWindowFocusChanged once the window has focus.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(R.layout.activity_video_play);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Landscape is forced until onVideoSizeChanged learns the video's shape and requests
        // portrait or landscape for it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Stops SongService before this activity's own player is created.
        stopService(new Intent(this, SongService.class));

        // Present only when the activity was started on a data Uri; loadPlaylist uses it when the
        // Intent has no "type" extra.
        videoUri = getIntent().getData();
        // The shared PrefsHolder is created here only if no earlier code has already made it.
        if (PrefsHolder.instance == null) {
            PrefsHolder.instance = new PrefsHolder(VideoPlayActivity.this);
        }
        playerManager = PrefsHolder.instance;
        settingsHelper = new com.zenneren.allvidplayer.playerforandroid.Extra.SettingsHelper(this.getApplicationContext());
        hasRotation = (settingsHelper.isConnected());
        autoPlayNext = false;
        popupHelper = com.video.popup.AppSettings.getInstance(this);
        colorPrefs = getSharedPreferences("colorPicker", MODE_PRIVATE);
        colorPrefsEditor = colorPrefs.edit();
        savedColor = colorPrefs.getInt("color", this.getResources().getColor(R.color.colorPrimary));
        // loadPlaylist also finds every view, creates the MediaPlayer and Equalizer and sets all
        // listeners, so no code in onCreate before this call may use any of them.
        loadPlaylist();

        popupWindow = new PopupWindow(this);
    }

    /**
     * Reapplies the immersive full-screen flags each time the window regains focus, for example
     * after a dialog closes. IMMERSIVE_STICKY keeps bars revealed by an edge swipe temporary.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Locked shows the unlock button and the transparent layer and hides both control bars;
     * unlocked hides those two and shows the play button and both bars. Both paths cancel any
     * pending hideControlsRunnable, so the bars stay as set here until the next toggle. Needs the
     * views assigned by loadPlaylist.
     */
    static void setLockState(boolean isLocked) {
        if (isLocked) {
            System.out.println("111111======LockUnlocVideoView===1111==>>>>>");
            unlockButton.setVisibility(View.VISIBLE);
            transparentView.setVisibility(View.VISIBLE);
            updatePlayPauseIcon();
            bottomControls.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
            uiHandler.removeCallbacks(hideControlsRunnable);
        } else {
            System.out.println("111111======LockUnlocVideoView===2222==>>>>>");
            transparentView.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            updatePlayPauseIcon();
            playButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(hideControlsRunnable);
        }
    }

    /**
     * Asks for the write-settings permission that setScreenBrightness needs on Android M and
     * later; OK opens the system permission screen for this package.
     */
    final void showWriteSettingsDialog() {
        // A drag asks on every move, so a prompt that is still showing is not stacked again.
        if (writeSettingsDialog != null && writeSettingsDialog.isShowing()) {
            return;
        }
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("Important!");
        builder.setCancelable(true);
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + VideoPlayActivity.this.getPackageName()));
                intent.setData(Uri.parse("package:" + VideoPlayActivity.this.getPackageName()));
                VideoPlayActivity.this.startActivity(intent);
            }
        });
        // The shown dialog is kept so the isShowing check above can find it on the next request.
        writeSettingsDialog = builder.show();
    }

    /**
     * Reads "position" and "type" from the Intent, fills videoList by type, then performs all view
     * lookup and player setup. An Intent with no extras makes getExtras() return null; the
     * exception is caught here, leaving currentIndex at 0 and sourceType null, so the content Uri
     * branch runs.
     */
    private void loadPlaylist() {
        // videoList is static, so it is replaced with a fresh list here instead of keeping the one
        // left by an earlier instance.
        videoList = new ArrayList<>();
        try {
            currentIndex = getIntent().getExtras().getInt("position");
            sourceType = getIntent().getExtras().getString("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("PPPPPPPP======position======>>>>>" + currentIndex);
        System.out.println("PPPPPPPP======type======>>>>>" + sourceType);

        String URI_Sttring = null;
        System.out.println("AAAAAAA------This Type = " + sourceType);
        // With no type, the content Uri is copied into app storage under its last path segment and
        // played from that file. A Uri whose path ends in "/clip.mp4" is copied to
        // filesDir/clip.mp4 and becomes a one-item list.
        if (sourceType == null) {

            System.out.println("AAAAAAA------NULL = ");
            if (this.videoUri != null) {
                String uriString;
                uriString = videoUri.getPath();
                // A path with no '/' leaves the name null, so nothing is copied and videoList
                // stays empty.
                int cut = uriString.lastIndexOf('/');
                if (cut != -1) {
                    URI_Sttring = uriString.substring(cut + 1);
                }
            }

            File file = getFilesDir();
            String filePath = null;

            // Copy the shared content into app storage so it can be played by path
            if (!TextUtils.isEmpty(URI_Sttring)
                    && isInsideDirectory(getFilesDir(), new File(file + File.separator + URI_Sttring))) {
                // The check above rejects a last segment such as "..", whose canonical form lies
                // outside filesDir; then filePath stays null and the list stays empty.
                file = new File(file + File.separator + URI_Sttring);
                try {
                    InputStream inputStream = getContentResolver().openInputStream(videoUri);
                    if (inputStream != null) {
                        OutputStream outputStream = new FileOutputStream(file);
                        // The whole content is copied on the calling thread, here the UI thread
                        // during onCreate, before the player sees the file.
                        IOUtils.copy(inputStream, outputStream);
                        inputStream.close();
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                filePath = file.getAbsolutePath();
            }

            // A single-item list whose title is the full path of the copied file.
            if (filePath != null) {
                System.out.println("AAAAAAA-----CheckUri------>>>>>" + filePath);

                VideoItem newVideo = new VideoItem();

                newVideo.path = filePath;
                newVideo.title = filePath;

                videoList = new ArrayList<>();
                videoList.add(newVideo);
            }

        } else if (sourceType.equalsIgnoreCase("folder")) {
            if (sourceType != null) {
                System.out.println("kkkkkkkkk000-----folder-----000>>>>");

                groupName = getIntent().getExtras().getString("group", "0");
                // The "Data" extra supplies the whole list, and "group" is kept in groupName for
                // onPause to save.
                videoList = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
            }
        } else if (sourceType.equalsIgnoreCase("file_selected")) {
            if (sourceType != null) {
                System.out.println("kkkkkkkkk000-----file_selected-----000>>>>");

                listSelection = getIntent().getExtras().getString("list");

                // The "list" extra holds ":"-separated indexes into the main list,
                // VideoListFragment.videoFiles, for example "0:3:5", and they are picked in that
                // order.
                String[] listIndexes = listSelection.split(":");

                selectedVideoList.clear();
                for (int i = 0; i < listIndexes.length; i++) {
                    // A non-numeric part or an index past the end of videoFiles throws here, and
                    // nothing in loadPlaylist catches it.
                    selectedVideoList.add(VideoListFragment.videoFiles.get(Integer.parseInt(listIndexes[i])));
                }

                videoList.clear();
                // videoList now refers to the same object as selectedVideoList.
                videoList = selectedVideoList;
            }
        } else if (sourceType.equalsIgnoreCase("group_file_selected")) {
            if (sourceType != null) {
                System.out.println("kkkkkkkkk000-----group_file_selected-----000>>>>");

                listSelection = getIntent().getExtras().getString("list");

                // "pos" selects the group in PlayerState.videoItems and "list" picks indexes
                // within that group's videos; with "pos" "2" and "list" "1:4", items 1 and 4 of
                // group 2 are played in that order.
                String groupPosition = getIntent().getExtras().getString("pos");

                String[] listIndexes = listSelection.split(":");

                selectedVideoList.clear();
                for (int i = 0; i < listIndexes.length; i++) {
                    selectedVideoList.add(com.zenneren.allvidplayer.playerforandroid.Extra.PlayerState.videoItems.get(Integer.parseInt(groupPosition)).videos.get(Integer.parseInt(listIndexes[i])));
                }

                videoList.clear();
                videoList = selectedVideoList;
            }
        } else if (sourceType.equalsIgnoreCase("file")) {

            if (sourceType != null) {
                // The "pos" extra is only printed; the list comes entirely from the "data" extra.
                String filePosition = getIntent().getExtras().getString("pos");

                ArrayList<VideoItem> temp = new ArrayList<>();
                temp.clear();
                // Every item of the "data" list is copied into selectedVideoList, which then
                // becomes videoList.
                temp = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");

                System.out.println("kkkkkkk#####-----Position---get-->" + filePosition);
                System.out.println("kkkkkkk#####-----Data---get-->" + temp);

                selectedVideoList.clear();
                for (int i = 0; i < temp.size(); i++) {
                    selectedVideoList.add(temp.get(i));
                }

                videoList.clear();

                System.out.println("kkkkkkk#####-----temp---get-->" + selectedVideoList);

                videoList = selectedVideoList;
            }
        } else if (sourceType.equalsIgnoreCase("lastplay")) {
            if (sourceType != null) {
                System.out.println("kkkkkkkkk000-----lastplay-----000>>>>");

                groupName = getIntent().getExtras().getString("group");
                videoList = new ArrayList<>();

                // Folders count from 1, and group "0" is the main list. Group "0" with no stored path
                // means nothing was played yet, so the list stays empty and only the toast is shown.
                if (Integer.parseInt(groupName) == 0 && PrefsHelper.getStringPref(this, "LAST_VIDEO_PATH").equals("0")) {
                    Toast.makeText(this, "No Any Video", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(groupName) == 0) {
                    videoList = VideoListFragment.videoFiles;
                } else {
                    // Group numbers map to videoItems one lower, so group "3" plays videoItems
                    // index 2.
                    videoList = com.zenneren.allvidplayer.playerforandroid.Extra.PlayerState.videoItems.get(Integer.parseInt(groupName) - 1).videos;
                }
            }
        } else if (sourceType.equalsIgnoreCase("URL")) {
            if (sourceType != null) {

                System.out.println("kkkkkkkkk000-----URL-----000>>>>");
                // A one-item list for the "VURL" extra, with both path and title set to the URL.
                String videoURL = getIntent().getStringExtra("VURL");
                VideoItem newVideo = new VideoItem();

                newVideo.path = videoURL;
                newVideo.title = videoURL;

                videoList = new ArrayList<>();
                videoList.add(newVideo);
            }
        }

        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Lets the static brightness code reach this activity's window through currentActivity.
        currentActivity = VideoPlayActivity.this;

        videoSurface = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = videoSurface.getHolder();
        // The surface callbacks, surfaceCreated above all, are what start playback.
        surfaceHolder.addCallback(this);
        // SURFACE_TYPE_PUSH_BUFFERS is deprecated and ignored from API 11, where the type is set
        // automatically.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        forwardLayout = (RelativeLayout) findViewById(R.id.forward);
        forwardText = (CustomTextView) findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);

        loadingProgress = (ProgressBar) findViewById(R.id.app_video_loading);
        playButton = (ImageView) findViewById(R.id.start);
        fullscreenButton = (ImageView) findViewById(R.id.fullscreen);
        progressSeekBar = (SeekBar) findViewById(R.id.progress);
        miniProgressSeekBar = (SeekBar) findViewById(R.id.progress1);
        currentTimeText = (CustomTextView) findViewById(R.id.current);
        totalTimeText = (CustomTextView) findViewById(R.id.total);
        miniCurrentTimeText = (CustomTextView) findViewById(R.id.current1);
        miniTotalTimeText = (CustomTextView) findViewById(R.id.total1);
        bottomControls = (LinearLayout) findViewById(R.id.bottom_control);
        titleText = (CustomTextView) findViewById(me.zhanghai.android.materialprogressbar.R.id.title);

        backButton = (ImageView) findViewById(R.id.back);
        parentLayout = (FrameLayout) findViewById(R.id.parentview);
        titleContainer = (RelativeLayout) findViewById(R.id.title_container);

        lockButton = (ImageView) findViewById(R.id.lock_view);
        unlockButton = (ImageView) findViewById(R.id.ivunlock_view);
        transparentView = (RelativeLayout) findViewById(R.id.rel_transpernt_view);

        previousButton = (ImageView) findViewById(R.id.btn_pre);
        nextButton = (ImageView) findViewById(R.id.btnNext);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new GestureListener());
        // Screen size in pixels when setup runs: onTouchEvent splits left and right halves at
        // screenWidth / 2, and the volume methods scale swipe distance by screenHeight.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        forwardButton = (ImageView) findViewById(R.id.btn_forward);
        rewindButton = (ImageView) findViewById(R.id.btn_backword);

        fullscreenLayout = (LinearLayout) findViewById(R.id.fullscreeen_layout);
        previousLayout = (LinearLayout) findViewById(R.id.previous_layout);
        playLayout = (LinearLayout) findViewById(R.id.play_layout);
        nextLayout = (LinearLayout) findViewById(R.id.next_layout);

        scaleLayout = (LinearLayout) findViewById(R.id.scale_layout);
        equalizerToggleLayout = (LinearLayout) findViewById(R.id.lin_equalizer);
        equalizerLayout = (LinearLayout) findViewById(R.id.layout_equilizer);

        zoomText = (CustomTextView) findViewById(R.id.zoom_percentage);
        moreOptionsButton = (ImageView) findViewById(R.id.play_more_option);
        floatButton = (ImageView) findViewById(R.id.float_view);

        floatButton.setOnClickListener(new PopupClickListener(this));
        moreOptionsButton.setOnClickListener(new OptionsClickListener(this));

        zoomText.setVisibility(View.GONE);

        // autoPlayNext is false at this point, so the else branch runs and both buttons are
        // enabled.
        if (autoPlayNext) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setBackgroundResource(R.drawable.pre_disable);
            nextButton.setBackgroundResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);

            previousButton.setBackgroundResource(R.drawable.pre);
            nextButton.setBackgroundResource(R.drawable.next);
        }
        mainLayout = (FrameLayout) findViewById(R.id.main_layout);

        brightnessIcon = (ImageView) findViewById(R.id.brightness);
        brightnessText = (CustomTextView) findViewById(R.id.text_brightness);
        brightnessSeekBar = (SeekBar) findViewById(R.id.broght_seek);

        // Removing the thumbs leaves both progress bars as plain tracks.
        progressSeekBar.setThumb(null);
        progressSeekBar.setPadding(5, 5, 5, 5);
        miniProgressSeekBar.setThumb(null);
        miniProgressSeekBar.setPadding(5, 5, 5, 5);

        volumeIcon = (ImageView) findViewById(R.id.volume);
        volumeText = (CustomTextView) findViewById(R.id.text_volume);
        volumeSeekBar = (SeekBar) findViewById(R.id.volume_seek);

        equalizerBand1 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band1);
        equalizerBand2 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band2);
        equalizerBand3 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band3);
        equalizerBand4 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band4);
        equalizerBand5 = (VerticalSeekBar1) findViewById(R.id.equilizer_Band5);

        // The player gets its listeners now but no data source; startPlayback or surfaceCreated
        // sets the source later, once a surface exists.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        System.out.println("AAAAAAA-----prepere======");
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);

        bandLevels = new int[5];
        if (equalizer != null) {
            equalizer.release();
        }
        try {
            // Priority 0 on the player's audio session. If the constructor throws, equalizer stays
            // null and the setEnabled call below fails inside its own try.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        try {
            equalizer.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without an equalizer (a device whose effect engine fails to start) the bars stay
        // unwired and the equalizer button is hidden.
        if (equalizer != null) {
            numberOfBands = equalizer.getNumberOfBands();
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];

            // Each bar's range spans the equalizer's full band-level range in millibels, and a bar
            // shows its band's level above minBandLevel. The listeners are set afterwards, since
            // setMax and setProgress report to them and would change the levels being read.
            equalizerBand1.setMax(maxBandLevel - minBandLevel);
            // For a range of -1500 to 1500 millibels each bar gets max 3000, and a band at 0
            // millibels shows progress 1500.
            equalizerBand1.setProgress(equalizer.getBandLevel((short) 0) - minBandLevel);

            equalizerBand2.setMax(maxBandLevel - minBandLevel);
            equalizerBand2.setProgress(equalizer.getBandLevel((short) 1) - minBandLevel);

            equalizerBand3.setMax(maxBandLevel - minBandLevel);
            equalizerBand3.setProgress(equalizer.getBandLevel((short) 2) - minBandLevel);

            equalizerBand4.setMax(maxBandLevel - minBandLevel);
            equalizerBand4.setProgress(equalizer.getBandLevel((short) 3) - minBandLevel);

            equalizerBand5.setMax(maxBandLevel - minBandLevel);
            equalizerBand5.setProgress(equalizer.getBandLevel((short) 4) - minBandLevel);

            equalizerBand1.setOnSeekBarChangeListener(this);
            equalizerBand2.setOnSeekBarChangeListener(this);
            equalizerBand3.setOnSeekBarChangeListener(this);
            equalizerBand4.setOnSeekBarChangeListener(this);
            equalizerBand5.setOnSeekBarChangeListener(this);
        } else {
            equalizerToggleLayout.setVisibility(View.GONE);
        }

        // The same five bars, also reachable by index through equalizerBands.
        equalizerBands[0] = equalizerBand1;
        equalizerBands[1] = equalizerBand2;
        equalizerBands[2] = equalizerBand3;
        equalizerBands[3] = equalizerBand4;
        equalizerBands[4] = equalizerBand5;

        equalizerSpinner = (Spinner) findViewById(R.id.spinnergo);

        // Adapter over equalizerPresets with this app's own item and dropdown layouts.
        ArrayAdapter<String> spEquilizerAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.spinner_item, equalizerPresets);
        spEquilizerAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        equalizerSpinner.setAdapter(spEquilizerAdapter);

        equalizerSpinner.setOnItemSelectedListener(new EqualizerPresetListener(this));

        aspectRatioButton = (ImageView) findViewById(R.id.ratio);
        // The first tick runs 200 ms after this call and each later one 1000 ms after the previous
        // ends, on the scheduler's own thread rather than the UI thread.
        scheduleExecutor = Executors.newScheduledThreadPool(1);
        scheduleExecutor.scheduleWithFixedDelay(new ProgressTickRunnable(this), 200L, 1000L, TimeUnit.MILLISECONDS);

        // Coloring the status bar needs API 21 or later.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this.getApplicationContext(), R.color.black_de));
        }

        // Both control bars start hidden; toggleControlsVisibility shows them on a tap.
        bottomControls.setVisibility(View.GONE);
        titleContainer.setVisibility(View.GONE);
        // Replaces the static hide task with one made by this instance, which
        // toggleControlsVisibility schedules and setLockState cancels.
        hideControlsRunnable = new HideControlsRunnable();
        // orientationLocked is static, so a lock set in an earlier instance is shown again here.
        setLockState(orientationLocked);

        lockButton.setOnClickListener(new LockClickListener(this));
        unlockButton.setOnClickListener(new UnlockClickListener(this));
        progressSeekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
        fullscreenLayout.setOnClickListener(new FullscreenClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));
        nextLayout.setOnClickListener(new NextClickListener(this));
        previousLayout.setOnClickListener(new PreviousClickListener(this));
        playButton.setOnClickListener(new PlayPauseClickListener(this));
        scaleLayout.setOnClickListener(new ScaleClickListener(this));
        equalizerToggleLayout.setOnClickListener(new EqualizerToggleListener(this));
        // Touches on mainLayout go to VideoTouchListener, separately from the activity's own
        // onTouchEvent.
        mainLayout.setOnTouchListener(new VideoTouchListener(this));
    }

    /**
     * Only the five equalizer bars use the activity as their listener. Progress p maps back to
     * level minBandLevel + p, so with a minimum of -1500 a bar at 2000 sets 500 millibels. It runs
     * for programmatic changes as well as drags, since fromUser is not checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.equilizer_Band1:
                equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band2:
                equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band3:
                equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band4:
                equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
                break;
            case R.id.equilizer_Band5:
                equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void run() {

    }

    /**
     * Shows the current item's title with a "can't play" message. Both OK and cancel move
     * currentIndex on by one, prepare the next item synchronously, and reset both progress bars to
     * its duration. Any failure while building or showing the dialog is dropped by the outer
     * catch.
     */
    public final void showCannotPlayDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(videoList.get(currentIndex).title);
            builder.setMessage("This video can't play");
            builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    try {
                        currentIndex++;
                        if (currentIndex <= videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);

                            mediaPlayer.setDisplay(surfaceHolder);
                            System.out.println("AAAAAAAAA--------cannotplay()---okclick--prepare--");
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (IndexOutOfBoundsException ex) {
                    }
                    videoSurface.requestFocus();
                    progressSeekBar.setProgress(0);
                    miniProgressSeekBar.setProgress(0);
                    progressSeekBar.setMax(mediaPlayer.getDuration());
                    miniProgressSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    try {
                        currentIndex++;
                        // Past the last item nothing new is prepared, but the bars are still reset
                        // from the player below.
                        if (currentIndex < videoList.size()) {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                            mediaPlayer.setDisplay(surfaceHolder);
                            System.out.println("AAAAAAAAA--------cannotplay()---cancelclick--prepare--");
                            mediaPlayer.prepare();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    videoSurface.requestFocus();
                    progressSeekBar.setProgress(0);
                    miniProgressSeekBar.setProgress(0);
                    progressSeekBar.setMax(mediaPlayer.getDuration());
                    miniProgressSeekBar.setMax(mediaPlayer.getDuration());
                    new Thread(VideoPlayActivity.this).start();
                    updatePlayPauseIcon();
                }
            });
            builder.show();
        } catch (Exception e2) {
        }
    }

    /**
     * Sets the title, then decides how to start the current item. With SHOW_RESUME "0", matching
     * saved and total hours, minutes and seconds for this index mean the item finished last time
     * and it is prepared asynchronously from the start; otherwise a start-over or resume dialog
     * appears. Any other SHOW_RESUME value prepares synchronously. Returns at once when
     * currentIndex lies outside videoList.
     */
    private void startPlayback() {
        try {
            titleText.setText(videoList.get(currentIndex).title);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        surfaceLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        // surfaceLayoutParams becomes the surface view's own LayoutParams object, so
        // cycleScaleMode and the pinch code resize the view by writing its width and height.
        surfaceLayoutParams = (FrameLayout.LayoutParams) videoSurface.getLayoutParams();
        System.out.println("AAAAAAAAA-------playfunction-----");
        if (PrefsHelper.getStringPref(VideoPlayActivity.this, "SHOW_RESUME").equals("0")) {
            // The keys carry the list index, not the file, as savePlaybackState writes them: index
            // 2 compares "hour2" with "total_hour2" and the same for minutes and seconds, so index
            // 2 of any list shares one saved time.
            if (PrefsHelper.getIntPref(getApplicationContext(), new StringBuilder("hour").append(currentIndex).toString()) == PrefsHelper.getIntPref(getApplicationContext(), new StringBuilder("total_hour").append(currentIndex).toString()) && PrefsHelper.getIntPref(getApplicationContext(), new StringBuilder("second").append(currentIndex).toString()) == PrefsHelper.getIntPref(getApplicationContext(), new StringBuilder("total_second").append(currentIndex).toString()) && PrefsHelper.getIntPref(getApplicationContext(), new StringBuilder("minute").append(currentIndex).toString()) == PrefsHelper.getIntPref(getApplicationContext(), new StringBuilder("total_minute").append(currentIndex).toString())) {
                System.out.println("AAAAAAAAA--------playfunction---prepare--");
                mediaPlayer.stop();
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                System.out.println("AAAAAAAAA------Path------>" + videoList.get(currentIndex).path);
                try {
                    mediaPlayer.setOnPreparedListener(VideoPlayActivity.this);
                    mediaPlayer.prepareAsync();

                    // The listener set right after prepareAsync is the one in place when
                    // preparation finishes, since that callback arrives later on the main looper.
                    // It repeats onPrepared, except that for URL sources the options buttons are
                    // hidden only when urlStreamPlaying is set.
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    System.out.println("AAAAAAA------CheckNULL  DDDDD= " + videoList);
                                    System.out.println("AAAAAAA------CheckNULL  MMMMM= " + mp);
                                    videoWidth = mp.getVideoWidth();
                                    videoHeight = mp.getVideoHeight();
                                    progressSeekBar.setMax(mp.getDuration());
                                    miniProgressSeekBar.setMax(mp.getDuration());
                                    mediaPlayer = mp;
                                    try {
                                        // The equalizer field now refers to a new Equalizer on
                                        // this session, and onProgressChanged sets band levels on
                                        // it from then on.
                                        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    }

                                    if (sourceType == null) {
                                        moreOptionsButton.setVisibility(View.INVISIBLE);
                                        floatButton.setVisibility(View.INVISIBLE);
                                        if (resumeFromIntent) {
                                            if (getIntent().getExtras() != null) {
                                                // START_FROM is used as a millisecond position for
                                                // seekTo, with -1 when the extra is missing; the
                                                // player is started first and then seeks.
                                                startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                                                mp.start();
                                                mp.seekTo(startPosition);
                                            }
                                        } else {
                                            mp.start();
                                        }
                                    } else if (sourceType.equalsIgnoreCase("file")) {
                                        moreOptionsButton.setVisibility(View.INVISIBLE);
                                        floatButton.setVisibility(View.INVISIBLE);

                                        if (resumeFromIntent) {
                                            if (getIntent().getExtras() != null) {
                                                startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                                                mp.start();
                                                mp.seekTo(startPosition);
                                            }
                                        } else {
                                            mp.start();
                                        }
                                    } else if (sourceType.equalsIgnoreCase("URL")) {
                                        loadingProgress.setVisibility(View.GONE);
                                        if (VideoListFragment.urlStreamPlaying) {
                                            moreOptionsButton.setVisibility(View.INVISIBLE);
                                            floatButton.setVisibility(View.INVISIBLE);
                                        }

                                        if (resumeFromIntent) {
                                            if (getIntent().getExtras() != null) {
                                                startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                                                mp.start();
                                                mp.seekTo(startPosition);
                                            }
                                        } else {
                                            mp.start();
                                        }

                                    } else {
                                        if (resumeFromIntent) {
                                            if (getIntent().getExtras() != null) {
                                                startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                                                mp.start();
                                                mp.seekTo(startPosition);
                                            }
                                        } else {
                                            mp.start();
                                        }
                                    }
                                }
                            }
                    );

                } catch (Exception e22) {
                    showToast("Failed to play video");
                    e22.printStackTrace();
                }

                new Thread(VideoPlayActivity.this).start();
            } else {
                try {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                    View updateAlert = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alert_start_resume, null);
                    builder.setTitle(videoList.get(currentIndex).title);
                    // The dialog's checkbox, start-over and resume views come from the
                    // alert_start_resume layout.
                    final CheckBox checkBox = (CheckBox) updateAlert.findViewById(R.id.check_start);
                    final CustomTextView startOver = (CustomTextView) updateAlert.findViewById(R.id.start_over);
                    final CustomTextView startResume = (CustomTextView) updateAlert.findViewById(R.id.start_resume);
                    builder.setView(updateAlert);
                    startOver.setOnClickListener(new StartOverClickListener(this));
                    startResume.setOnClickListener(new ResumeClickListener(this));
                    builder.setCancelable(true);
                    resumeDialog = builder.create();
                    resumeDialog.show();
                    checkBox.setOnCheckedChangeListener(new RememberChoiceListener(this));
                    // A checked "remember" box saved earlier by saveCheckItem skips the choice:
                    // the dialog is closed straight away and the item is prepared synchronously
                    // from the beginning, with showCannotPlayDialog on an I/O failure.
                    if (getSharedPreferences("CheckItem", MODE_PRIVATE).getBoolean("item", false)) {
                        resumeDialog.dismiss();
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(videoList.get(currentIndex).path);

                            mediaPlayer.setDisplay(surfaceHolder);
                            System.out.println("AAAAAAAAA--------getDialogStatus()---prepare--");
                            mediaPlayer.prepare();
                        } catch (IOException e222) {
                            showCannotPlayDialog();
                            e222.printStackTrace();
                        }
                        videoSurface.requestFocus();
                        progressSeekBar.setProgress(0);
                        miniProgressSeekBar.setProgress(0);
                        progressSeekBar.setMax(mediaPlayer.getDuration());
                        miniProgressSeekBar.setMax(mediaPlayer.getDuration());
                        new Thread(this).start();
                        updatePlayPauseIcon();
                    } else {
                        resumeDialog.show();
                    }
                } catch (Exception e3) {

                }
            }
            // Returns so the synchronous path below runs only when SHOW_RESUME is not "0".
            return;
        } else {
            System.out.println("AAAAAAAAA--------playfunction--else--prepare--");
        }
        // Plain start: the source is set and prepared on the calling thread, and failures are only
        // printed or toasted.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(videoList.get(currentIndex).path);
        } catch (IOException e6) {
            e6.printStackTrace();
        }
        try {
            mediaPlayer.prepare();
        } catch (IOException e4) {
            e4.printStackTrace();
        } catch (IllegalStateException e5) {
            showToast("Failed to play video");
            e5.printStackTrace();
        }
        updatePlayPauseIcon();
    }

    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires the target to
     * begin with the directory path plus a separator. So filesDir/a passes, while filesDir itself
     * or a sibling such as files2/a does not. Any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows pause while the player is playing and play otherwise; it returns quietly once the
     * player has been released and set to null.
     */
    public static void updatePlayPauseIcon() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.pause);
        } else {
            playButton.setImageResource(R.drawable.play);
        }
    }

    public static void toggleControls() {
        toggleControlsVisibility();
    }

    /**
     * If either bar is visible, both are hidden; otherwise both are shown and the hide task is
     * posted 5 seconds out. Any earlier post is removed first, so at most one hide is pending.
     */
    public static void toggleControlsVisibility() {
        int curVisibility = bottomControls.getVisibility();
        if (curVisibility == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
            System.out.println("111111======onClickToggleClear===1111==>>>>>");
            updatePlayPauseIcon();
            bottomControls.setVisibility(View.GONE);
            titleContainer.setVisibility(View.GONE);
        } else {
            System.out.println("111111======onClickToggleClear===2222==>>>>>");
            playButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            titleContainer.setVisibility(View.VISIBLE);
            uiHandler.removeCallbacks(hideControlsRunnable);
            uiHandler.postDelayed(hideControlsRunnable, 5000);
        }
    }

    /**
     * Re-attaches the surface callback and, unless orientation is locked or AUTO_ROTATED is not
     * "0", starts a sensor listener that sorts the device angle into four quadrants.
     */
    @Override
    protected void onResume() {
        super.onResume();

        videoSurface = (ResizeSurfaceView) findViewById(R.id.SurfaceView);
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);

        if (!orientationLocked && PrefsHelper.getStringPref(getApplicationContext(), "AUTO_ROTATED").equals("0")) {
            if (this.orientationListener == null) {
                // Rate 3 is the value of SensorManager.SENSOR_DELAY_NORMAL. The listener is
                // created once and then only enabled and disabled.
                this.orientationListener = new OrientationEventListener(this, 3) {
                    @Override
                    public final void onOrientationChanged(int orientation) {
                        // Quadrants by angle: 45 to 134 is 4, 135 to 224 is 2, 225 to 314 is 3,
                        // and anything else, including 315 to 359, 0 to 44 and the unknown value
                        // -1, is 1. For example, 270 degrees gives quadrant 3.
                        int previousOrientation = VideoPlayActivity.this.lastOrientation;
                        if (orientation < 315 && orientation >= 45) {
                            if (orientation < 315 && orientation >= 225) {
                                if (VideoPlayActivity.this.lastOrientation != 3) {
                                    VideoPlayActivity.this.lastOrientation = 3;
                                }
                            } else if (orientation < 225 && orientation >= 135) {
                                if (VideoPlayActivity.this.lastOrientation != 2) {
                                    VideoPlayActivity.this.lastOrientation = 2;
                                }
                            } else if (VideoPlayActivity.this.lastOrientation != 4) {
                                VideoPlayActivity.this.lastOrientation = 4;
                            }
                        } else if (VideoPlayActivity.this.lastOrientation != 1) {
                            VideoPlayActivity.this.lastOrientation = 1;
                        }
                        // applyOrientation runs only when the quadrant differs from the one before
                        // this reading.
                        if (previousOrientation != VideoPlayActivity.this.lastOrientation) {
                            applyOrientation(VideoPlayActivity.this, VideoPlayActivity.this.lastOrientation);
                        }
                    }
                };
            }
            // On a device that cannot report orientation the listener is never enabled, and the
            // requested orientation stays as set.
            if (this.orientationListener.canDetectOrientation()) {
                this.orientationListener.enable();
            }
        }
    }

    /**
     * Disables the sensor listener and records the current item's title, bucket, index, group and
     * path, which the "lastplay" branch of loadPlaylist reads back later. Any exception while
     * saving is dropped.
     */
    @Override
    protected void onPause() {
        if (orientationListener != null) {
            this.orientationListener.disable();
        }

        if (videoList != null) {
            try {
                if (videoList.size() > currentIndex) {
                    PrefsHelper.saveStringPref(getApplicationContext(), "last_played_video", videoList.get(currentIndex).title);
                    PrefsHelper.saveStringPref(getApplicationContext(), "last_bucket", videoList.get(currentIndex).bucketName);
                    // The bucket name itself is used as a key, so each bucket remembers the title
                    // last played in it.
                    PrefsHelper.saveStringPref(getApplicationContext(), videoList.get(currentIndex).bucketName, videoList.get(currentIndex).title);
                    PrefsHelper.saveStringPref(getApplicationContext(), "LAST_POSITON", String.valueOf(currentIndex));
                    PrefsHelper.saveStringPref(getApplicationContext(), "LAST_GROUP_POSITON", String.valueOf(groupName));
                    PrefsHelper.saveStringPref(getApplicationContext(), "LAST_VIDEO_PATH", videoList.get(currentIndex).path);
                } else {
                    // After onCompletion moves currentIndex one past the last item, the previous
                    // item is saved instead; with 3 items and index 3, item 2 is stored. With an
                    // empty list, get(-1) throws and the catch skips saving.
                    if (currentIndex >= 0) {

                        PrefsHelper.saveStringPref(getApplicationContext(), "last_played_video", videoList.get(currentIndex - 1).title);
                        PrefsHelper.saveStringPref(getApplicationContext(), "last_bucket", videoList.get(currentIndex - 1).bucketName);
                        PrefsHelper.saveStringPref(getApplicationContext(), videoList.get(currentIndex - 1).bucketName, videoList.get(currentIndex - 1).title);
                        PrefsHelper.saveStringPref(getApplicationContext(), "LAST_POSITON", String.valueOf(currentIndex - 1));
                        PrefsHelper.saveStringPref(getApplicationContext(), "LAST_GROUP_POSITON", groupName);
                        PrefsHelper.saveStringPref(getApplicationContext(), "LAST_VIDEO_PATH", videoList.get(currentIndex - 1).path);

                    }
                }
            } catch (Exception e) {
            }
        }

        super.onPause();
    }

    /**
     * Saves the duration and the current position for a list index as hour, minute and second
     * parts, but only while the player is playing; a paused or released player leaves the old
     * values in place. Duration 5,025,000 ms becomes 1, 23, 45, and position 90,500 ms becomes 0,
     * 1, 30.
     */
    private void savePlaybackState(int index) {
        int hour1, minute1, second1, hour2, minute2, second2;
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    int totalMs = mediaPlayer.getDuration();
                    int positionMs = mediaPlayer.getCurrentPosition();
                    hour1 = totalMs / 3600000;
                    minute1 = (totalMs % 3600000) / 60000;
                    second1 = (totalMs % 60000) / 1000;
                    hour2 = positionMs / 3600000;
                    minute2 = (positionMs % 3600000) / 60000;
                    second2 = (positionMs % 60000) / 1000;
                    if (hour1 > 0) {

                        System.out.print(" 1 = " + index + String.format("%02d:%02d:%02d/%02d:%02d:%02d", hour2, minute2, second2, hour1, minute1, second1));
                    } else {
                        System.out.print(" 1 = " + index + String.format("%02d:%02d/%02d:%02d", minute2, second2, minute1, second1));
                    }
                    try {
                        PrefsHelper.setRetryPref(getApplicationContext(), "hour" + index, hour2);
                        PrefsHelper.setRetryPref(getApplicationContext(), "minute" + index, minute2);
                        PrefsHelper.setRetryPref(getApplicationContext(), "second" + index, second2);

                        PrefsHelper.setRetryPref(getApplicationContext(), "total_hour" + index, hour1);
                        PrefsHelper.setRetryPref(getApplicationContext(), "total_minute" + index, minute1);
                        PrefsHelper.setRetryPref(getApplicationContext(), "total_second" + index, second1);
                        // The raw position in milliseconds is stored as well, under "duration"
                        // plus the index.
                        PrefsHelper.setRetryPref(getApplicationContext(), "duration" + index, mediaPlayer.getCurrentPosition());
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * super.onBackPressed runs first, then the other screens' adapters are refreshed; a failure
     * there, such as an adapter not yet created, is caught and printed. The position is saved
     * before the release below, because savePlaybackState reads the live player.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Portrait is requested for the screen being returned to.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            VideoListFragment.adapter.notifyDataSetChanged();
            VideoListActivity.adapter.notifyDataSetChanged();
            AlbumListFragment.albumAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

        updatePlayPauseIcon();

        savePlaybackState(currentIndex);
        if (mediaPlayer != null) {

            System.out.println(">>>>>>>=k=k=k=----Uncheck On Back------=k=k=k=---->>>>");
            // After release the field is set to null so the static helpers and later callbacks see
            // that there is no player.
            mediaPlayer.release();
            mediaPlayer = null;
        }

        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Shutting down the scheduler stops further progress ticks. The player is released here too in
     * case onBackPressed did not run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        scheduleExecutor.shutdown();
        if (mediaPlayer != null) {

            System.out.println(">>>>>>>=k=k=k=----Uncheck On Destroy-----=k=k=k=---->>>>");
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Moves to the next item and prepares and starts it synchronously. The activity finishes at
     * the end of the list or when PlayerState.ready is set, and any failure while loading the next
     * item opens showCannotPlayDialog. With 3 items and currentIndex 2, the index becomes 3, which
     * is not below the size, so the activity finishes.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        System.out.println(">>>>>>>=k=k=k=----onCompletion-----=k=k=k=---->>>>");
        if (autoPlayNext) {
            autoPlayNext = false;
            finish();
        } else {
            currentIndex++;

            try {
                if (videoList.size() <= currentIndex || com.zenneren.allvidplayer.playerforandroid.Extra.PlayerState.ready) {
                    try {

                        savePlaybackState(currentIndex - 1);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                savePlaybackState(currentIndex - 1);
                mp.reset();
                mp.setDataSource(videoList.get(currentIndex).path);
                System.out.println("AAAAAAAAA--------onCompletion---prepare--");
                mp.prepare();
                mp.start();

                titleText.setText(videoList.get(currentIndex).title);
                videoSurface.requestFocus();
                progressSeekBar.setProgress(0);
                progressSeekBar.setMax(mp.getDuration());
                miniProgressSeekBar.setProgress(0);
                miniProgressSeekBar.setMax(mp.getDuration());
                titleText.setText(videoList.get(currentIndex).title);
                new Thread(this).start();
            } catch (Exception e4) {

                showCannotPlayDialog();
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {

        return false;
    }

    /**
     * Returning false makes MediaPlayer go on to call onCompletion, so a playback error moves on
     * to the next item.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {

        return false;
    }

    /**
     * Runs once the source is ready: records the video size, sets both progress bars' maximum to
     * the duration in milliseconds, and starts playback. When resumeFromIntent is set it starts
     * and then seeks to START_FROM, but only if the Intent has extras; without extras the player
     * is not started at all.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        System.out.println("AAAAAAA------CheckNULL  DDDDD= " + videoList);
        System.out.println("AAAAAAA------CheckNULL  MMMMM= " + mp);
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        progressSeekBar.setMax(mp.getDuration());
        miniProgressSeekBar.setMax(mp.getDuration());
        mediaPlayer = mp;

        try {
            // Replaces the equalizer field with a new Equalizer on the same session, which the bar
            // listeners then control.
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // The null, "file" and "URL" types hide the options and float buttons; URL sources also
        // hide the loading spinner.
        if (sourceType == null) {
            moreOptionsButton.setVisibility(View.INVISIBLE);
            floatButton.setVisibility(View.INVISIBLE);
            if (resumeFromIntent) {
                if (getIntent().getExtras() != null) {
                    startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                    mp.start();
                    mp.seekTo(startPosition);
                }
            } else {
                mp.start();
            }
        } else if (sourceType.equalsIgnoreCase("file")) {
            moreOptionsButton.setVisibility(View.INVISIBLE);
            floatButton.setVisibility(View.INVISIBLE);

            if (resumeFromIntent) {
                if (getIntent().getExtras() != null) {
                    startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                    mp.start();
                    mp.seekTo(startPosition);
                }
            } else {
                mp.start();
            }
        } else if (sourceType.equalsIgnoreCase("URL")) {
            loadingProgress.setVisibility(View.GONE);
            moreOptionsButton.setVisibility(View.INVISIBLE);
            floatButton.setVisibility(View.INVISIBLE);
            if (VideoListFragment.urlStreamPlaying) {
                moreOptionsButton.setVisibility(View.INVISIBLE);
                floatButton.setVisibility(View.INVISIBLE);
            }

            if (resumeFromIntent) {
                if (getIntent().getExtras() != null) {
                    startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                    mp.start();
                    mp.seekTo(startPosition);
                }
            } else {
                mp.start();
            }

        } else {
            if (resumeFromIntent) {
                if (getIntent().getExtras() != null) {
                    startPosition = getIntent().getExtras().getInt("START_FROM", -1);
                    mp.start();
                    mp.seekTo(startPosition);
                }
            } else {
                mp.start();
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {

    }

    /**
     * A video taller than wide requests portrait; any other size, including square or an unknown 0
     * by 0, requests landscape and sets landscapeVideo. A 1080 by 1920 video therefore goes
     * portrait. Once set, landscapeVideo makes applyOrientation react only to the landscape
     * quadrants.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
        if (i < i1) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        } else {
            landscapeVideo = true;

            fullscreenButton.setBackgroundResource(R.drawable.full_screen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Each item first starts here, because the player needs a surface. URL sources are prepared
     * directly and fall back to showCannotPlayDialog on failure; all other types go through
     * startPlayback. It runs again whenever the surface is recreated, and starts the current item
     * through the same path again. With the player already released, the activity finishes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(surfaceHolder);

            this.surfaceHolder = surfaceHolder;

            if (sourceType == null) {

                startPlayback();

            } else if (sourceType.equalsIgnoreCase("file")) {
                moreOptionsButton.setVisibility(View.INVISIBLE);
                floatButton.setVisibility(View.INVISIBLE);
                startPlayback();
            } else if (sourceType.equalsIgnoreCase("URL")) {
                moreOptionsButton.setVisibility(View.INVISIBLE);
                floatButton.setVisibility(View.INVISIBLE);
                if (VideoListFragment.urlStreamPlaying) {
                    moreOptionsButton.setVisibility(View.INVISIBLE);
                    floatButton.setVisibility(View.INVISIBLE);
                }
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(videoList.get(currentIndex).path);
                    System.out.println("AAAAAAAAA--------playFromURL---prepare--");
                    mediaPlayer.prepare();
                } catch (Exception e) {

                    e.getMessage();
                    showCannotPlayDialog();
                }
            } else {
                startPlayback();
            }
            return;
        }
        finish();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    /**
     * Feeds both detectors, then sorts each drag step by direction: vertical moves on the left
     * half change brightness, vertical moves on the right half change volume, and horizontal moves
     * seek. Each move acts on the distance since the previous event, and the latches keep a touch
     * on the kind of gesture it began with. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        gestureDetector.onTouchEvent(e);

        float x = e.getX();
        float y = e.getY();
        scaleDetector.onTouchEvent(e);

        switch (e.getAction()) {

            case MotionEvent.ACTION_DOWN:

                touchStartX = x;
                touchStartY = y;
                touchDownX = (int) x;
                touchDownY = (int) y;
                break;
            // Release hides all gesture overlays and reopens all three latches for the next touch.
            case MotionEvent.ACTION_UP:

                gestureActive = true;
                swipeActive = true;
                seekGestureActive = true;
                controlsShown = true;

                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessText.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                // A release beyond touchTolerance from the down point counts as the end of a drag,
                // not a tap.
                if ((Math.abs(x - touchDownX) > (float) touchTolerance) || (Math.abs(y - touchDownY) > (float) touchTolerance)) {
                    controlsVisible = false;
                }

                touchDownX = 0;
                // A tap clears the reference point and stops here, so no gesture runs on a tap.
                if (controlsVisible) {
                    touchStartX = 0.0f;
                    touchStartY = 0.0f;
                    controlsVisible = true;
                    break;
                }
                controlsVisible = true;
                // a release after a drag past the tolerance is handled like a move
            case MotionEvent.ACTION_MOVE:

                float dx = x - touchStartX;
                float dy = y - touchStartY;

                float absDx = Math.abs(dx);
                float absDy = Math.abs(dy);

                // With a tolerance of 20: dx 5 and dy 30 is vertical; dx 30 and dy 5 is
                // horizontal; dx 25 and dy 40, both past the tolerance, is vertical because 25 <
                // 40; dx 5 and dy 5 is horizontal, and the seek branch then moves by the 5.
                boolean verticalSwipe = true;
                if ((absDx <= touchTolerance) || (absDy <= touchTolerance)) {
                    if ((absDx >= touchTolerance) || (absDy <= touchTolerance)) {
                        if (absDx > touchTolerance) {
                            int cmp = absDy < (float) touchTolerance ? -1 : (absDy == (float) touchTolerance ? 0 : 1);
                        }
                        verticalSwipe = false;
                    }
                } else {
                    if (!(absDx < absDy)) {
                        verticalSwipe = false;
                    }
                }
                if (verticalSwipe) {
                    // Moving the finger down (dy > 0) lowers brightness, and moving it up raises
                    // it. Choosing brightness clears the volume and seek latches for the rest of
                    // the touch.
                    if (x < screenWidth / 2.0f && gestureActive) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayPauseIcon();
                            bottomControls.setVisibility(View.GONE);
                            titleContainer.setVisibility(View.GONE);
                        }

                        zoomText.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessText.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeText.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);

                        gestureActive = true;
                        swipeActive = false;
                        seekGestureActive = false;
                        controlsShown = false;
                        if (dy > 0) {
                            decreaseBrightness();
                        } else if (dy < 0) {
                            increaseBrightness();
                        }
                    } else if (swipeActive) {

                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayPauseIcon();
                            bottomControls.setVisibility(View.GONE);
                            titleContainer.setVisibility(View.GONE);
                        }

                        zoomText.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeText.setVisibility(View.VISIBLE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessText.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);

                        gestureActive = false;
                        swipeActive = true;
                        seekGestureActive = false;
                        controlsShown = false;
                        if (dy > 0) {
                            decreaseVolume(absDy);
                        } else if (dy < 0) {
                            increaseVolume(absDy);
                        }
                    }
                } else if (seekGestureActive) {

                    if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                        updatePlayPauseIcon();
                        bottomControls.setVisibility(View.GONE);
                        titleContainer.setVisibility(View.GONE);
                    }

                    zoomText.setVisibility(View.GONE);
                    brightnessIcon.setVisibility(View.GONE);
                    brightnessText.setVisibility(View.GONE);
                    volumeIcon.setVisibility(View.GONE);
                    volumeText.setVisibility(View.GONE);
                    forwardLayout.setVisibility(View.VISIBLE);
                    forwardText.setVisibility(View.VISIBLE);

                    gestureActive = false;
                    swipeActive = false;
                    seekGestureActive = true;
                    controlsShown = false;
                    if (dx > 0) {
                        fastForward(absDx);
                    } else if (dx < 0) {
                        rewind(absDx);
                    }
                }

                // The next move is measured from this event.
                touchStartX = x;
                touchStartY = y;

            default:
                break;
        }

        return true;
    }

    /**
     * Lowers brightness by stepSize only while the result stays above 0: 25 goes to 15, then 5,
     * then stays at 5.
     */
    final void decreaseBrightness() {
        int brightness = getScreenBrightness();
        if (brightness - stepSize > 0) {
            brightness -= stepSize;
            setScreenBrightness(currentActivity.getWindow(), brightness);
        }
    }

    /**
     * Raises brightness by stepSize unless the result would pass 255, so from 248 the step to 258
     * is skipped.
     */
    final void increaseBrightness() {
        int brightness = getScreenBrightness() + stepSize;
        if (brightness <= 255) {
            setScreenBrightness(currentActivity.getWindow(), brightness);
        }
    }

    /**
     * Writes both the system brightness setting and this window's brightness. On Android M and
     * later this needs the write-settings grant; without it only the permission prompt appears.
     * The window value is value / 247, so 124 gives about 0.502 and the label reads 50%.
     */
    private void setScreenBrightness(Window window, int value) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getApplicationContext())) {

            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, value);

            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.screenBrightness = ((float) value) / 247.0f;
            float d = layoutParams.screenBrightness * 100.0f;

            System.out.println("kkkkkk----->>>>>" + String.valueOf((int) d) + "%");

            brightnessText.setText(String.valueOf((int) d) + "%");
            window.setAttributes(layoutParams);

            // A listener with empty callbacks replaces any earlier one, so the setProgress below
            // only moves the bar.
            brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The bar shows the raw system setting, 0 to 255.
            brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        } else {
            showWriteSettingsDialog();
        }
    }

    /**
     * Returns the system brightness setting (0 if it is missing) and moves brightnessSeekBar to
     * the same value.
     */
    private int getScreenBrightness() {

        brightnessSeekBar.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));

        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Turns drag distance into volume steps as f / screenHeight * max * 3, truncated, and clamps
     * the result at 0. On a 1080-pixel-tall screen with a max of 15, a 30-pixel move is 1.25 and
     * removes 1 step, while a 20-pixel move is 0.83 and changes nothing.
     */
    final void decreaseVolume(
            float f) {
        int step = (int) ((f / screenHeight) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 3.0f);
        volumeLevel = Math.max(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - step, 0);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);

        if (volumeLevel == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }

        // The bar's listener writes the stream volume from its progress and updates the percent
        // label only above 0, so at 0 the label keeps its old text. Progress 9 with a max of 15
        // reads 60%.
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress > 0) {
                    int pro = (progress * 100) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    System.out.println("AAAAAAA>>>>>>>------Progres---Down--->>>>" + pro);
                    System.out.println("AAAAAAA>>>>>>>------Volume---Down--->>>>" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    volumeText.setText(String.valueOf(pro) + "%");
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // setProgress calls the listener above, which sets the stream volume again and updates the
        // label. Unlike increaseVolume, no setMax call is made here, so the bar keeps the max it
        // already has.
        volumeSeekBar.setProgress(volumeLevel);

        volumeSeekBar.setKeyProgressIncrement(1);

        mediaPlayer.setVolume((float) volumeLevel, (float) volumeLevel);
    }

    /**
     * Same step formula as decreaseVolume, clamped at the stream maximum. The bar's max is set to
     * that maximum before its progress, so bar steps match volume steps.
     */
    final void increaseVolume(
            float f) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeLevel = Math.min(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + ((int) ((f / screenHeight) * maxVolume * 3.0f)), maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                if (progress > 0) {
                    int pro = (progress * 100) / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    volumeText.setText(String.valueOf(pro) + "%");
                    System.out.println("AAAAAAA>>>>>>>------Progres---UP--->>>>" + pro);
                    System.out.println("AAAAAAA>>>>>>>------Volume---UP--->>>>" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                }
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(volumeLevel);

        volumeSeekBar.setKeyProgressIncrement(1);
        if (volumeLevel == 0) {

            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {

            volumeIcon.setImageResource(R.drawable.volume_on);

        }
        mediaPlayer.setVolume((float) volumeLevel, (float) volumeLevel);
    }

    /**
     * Seeks ahead by 100 * distance / 2 ms, which is 50 ms per pixel: a 40-pixel move from 60,000
     * ms goes to 62,000 ms. The overlay label and the mini bar show the target position.
     */
    public static void fastForward(float movementX2) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int currentPosition2 = (int) (100.0f * movementX2);
            int seekPosition = (currentPosition2 / 2) + currentPosition;
            forwardText.setText(formatTime(seekPosition));
            new StringBuilder("forward: ").append(currentPosition).append(" +  ").append(currentPosition2 / 2).append(" ==== ").append(seekPosition).append(" ------------- ").append(movementX2).append(" ---- ").append(mediaPlayer.getDuration());
            miniProgressSeekBar.setProgress(seekPosition);
            mediaPlayer.seekTo(seekPosition);
        }
    }

    /**
     * The mirror of fastForward: a 40-pixel move from 60,000 ms goes back to 58,000 ms.
     */
    public static void rewind(float movementX2) {
        if (mediaPlayer != null) {
            int currentPosition = mediaPlayer.getCurrentPosition();
            int i = (int) (100.0f * movementX2);
            int seekPosition = currentPosition - (i / 2);
            forwardText.setText(formatTime(seekPosition));
            miniProgressSeekBar.setProgress(seekPosition);
            mediaPlayer.seekTo(seekPosition);
        }
    }

    /**
     * Formats milliseconds as two-digit minutes and seconds, with hours in front only when there
     * are any: 75,000 gives "01:15" and 3,723,000 gives "1:02:03". Digits follow the default
     * locale.
     */
    public static String formatTime(int timeMs) {
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        }
        return formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
    }

    /**
     * Uses the largest unit whose value is above 1 and prints one decimal in the default locale:
     * 1,572,864 bytes gives "1.5 MB". Exactly 1024 bytes is 1.0 KB, which is not above 1, so it
     * prints "1024.0 B".
     */
    public static String formatFileSize(long size) {
        double sizes = (double) size;
        double kb = sizes / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat dec = new DecimalFormat("0.0");
        String str;
        if (tb > 1.0d) {
            str = dec.format(tb).concat(" TB");
        } else if (gb > 1.0d) {
            str = dec.format(gb).concat(
                    " GB");
        } else if (mb > 1.0d) {
            str = dec.format(mb).concat(
                    " MB");
        } else if (kb > 1.0d) {
            str = dec.format(kb).concat(
                    " KB");
        } else {
            str = dec.format(sizes).concat(" B");
        }

        return str;
    }

    /**
     * Raises saturation and lowers brightness by 0.1 in HSV, then returns the color as
     * "#AARRGGBB". HSVToColor pins values outside 0 to 1 and returns an opaque color, so the
     * result always starts with "#FF".
     */
    public static String darkenColor(int color) {

        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;

        return String.format("#%08X", Integer.valueOf(Color.HSVToColor(hsv)));
    }

    /**
     * Refreshes both time label pairs and both progress bars from the player, but only while it is
     * playing; a paused or released player leaves them as they are. Only
     * IllegalFormatConversionException is caught.
     */
    static void updateProgress(VideoPlayActivity activity) {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                activity.currentTimeText.setText(StoragePaths.formatDuration(mediaPlayer.getCurrentPosition()));
                activity.totalTimeText.setText(StoragePaths.formatDuration(mediaPlayer.getDuration()));
                activity.miniCurrentTimeText.setText(StoragePaths.formatDuration(mediaPlayer.getCurrentPosition()));
                activity.miniTotalTimeText.setText(StoragePaths.formatDuration(mediaPlayer.getDuration()));
                progressSeekBar.setProgress(currentPosition);
                miniProgressSeekBar.setProgress(currentPosition);
                updatePlayPauseIcon();
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    // Cycles through original size, fit to screen, zoomed and 4:3 display modes
    static void cycleScaleMode(VideoPlayActivity activity) {
        switch (activity.scaleMode) {
            // Mode 0 sizes the surface to the video's own pixels, so a 640x360 video shows at
            // 640x360 on any screen.
            case 0:
                try {
                    int width = mediaPlayer.getVideoWidth();
                    int height = mediaPlayer.getVideoHeight();
                    surfaceLayoutParams.width = width;
                    surfaceLayoutParams.height = height;
                    videoSurface.setSurfaceSize(width, height);
                    videoSurface.invalidate();
                    activity.aspectRatioButton.setImageResource(R.drawable.scale);
                    activity.scaleMode++;
                    return;
                } catch (Exception e) {
                    return;
                }
            // Fits the video inside the screen with its aspect ratio kept: a 640x480 video on a
            // 1920x1080 screen has ratio 1.33, below 1.78, so it becomes 1440 wide and 1080 high.
            case 1:
                try {
                    int width = mediaPlayer.getVideoWidth();
                    int height = mediaPlayer.getVideoHeight();
                    float videoRatio = (float) width / height;
                    DisplayMetrics metrics = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int widthPixels = metrics.widthPixels;
                    int heightPixels = metrics.heightPixels;
                    float screenW = widthPixels;
                    float screenH = heightPixels;
                    if (videoRatio > screenW / screenH) {
                        surfaceLayoutParams.width = widthPixels;
                        surfaceLayoutParams.height = (int) (screenW / videoRatio);
                    } else {
                        surfaceLayoutParams.width = (int) (screenH * videoRatio);
                        surfaceLayoutParams.height = heightPixels;
                    }
                    videoSurface.setSurfaceSize(surfaceLayoutParams.width, surfaceLayoutParams.height);
                    videoSurface.invalidate();
                    activity.aspectRatioButton.setImageResource(R.drawable.original);
                    activity.scaleMode++;
                    return;
                } catch (Exception e) {
                    return;
                }
            // Mode 2 sets five times the video size, so 640x360 becomes 3200x1800.
            case 2:
                try {
                    int width = mediaPlayer.getVideoWidth() * 5;
                    int height = mediaPlayer.getVideoHeight() * 5;
                    surfaceLayoutParams.width = width;
                    surfaceLayoutParams.height = height;
                    videoSurface.setSurfaceSize(width, height);
                    videoSurface.invalidate();
                    activity.aspectRatioButton.setImageResource(R.drawable.zoom);
                    activity.scaleMode++;
                    return;
                } catch (Exception e) {
                    return;
                }
            // Mode 3 builds the box from the screen's shorter side s, with the other side s / 4 *
            // 3 in integer steps: in landscape with height 1080 the box is 810 wide and 1080 high.
            // It then sets the mode back to 0.
            case 3:
                try {
                    DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
                    int height;
                    int width;
                    if (displayMetrics.widthPixels < displayMetrics.heightPixels) {
                        width = displayMetrics.widthPixels;
                        height = displayMetrics.widthPixels / 4 * 3;
                    } else {
                        height = displayMetrics.heightPixels;
                        width = displayMetrics.heightPixels / 4 * 3;
                    }
                    surfaceLayoutParams.width = width;
                    surfaceLayoutParams.height = height;
                    videoSurface.setSurfaceSize(width, height);
                    videoSurface.invalidate();
                    activity.aspectRatioButton.setImageResource(R.drawable.strach);
                    activity.scaleMode = 0;
                    return;
                } catch (Exception e) {
                    // A failure in any mode, for example surfaceLayoutParams still null before
                    // startPlayback, leaves the size and the mode unchanged.
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Reads a boolean from the "PROJECT_NAME" preferences, false when the key is absent.
     */
    static boolean getProjectFlag(VideoPlayActivity activity, String key) {
        return activity.getApplicationContext().getSharedPreferences("PROJECT_NAME", 0).getBoolean(key, false);
    }

    /**
     * commit writes the flag synchronously before returning.
     */
    static void setProjectFlag(VideoPlayActivity activity, String key, boolean value) {
        SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("PROJECT_NAME", 0)
                .edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Stores the "remember choice" checkbox that startPlayback reads to skip the resume dialog;
     * apply writes it in the background.
     */
    static void saveCheckItem(VideoPlayActivity activity, boolean checked) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("CheckItem", 0).edit();
        editor.putBoolean("item", checked);
        editor.apply();
    }

    /**
     * For landscape videos only quadrants 3 and 4 act, requesting sensor landscape; for others
     * only quadrants 1 and 2 act, requesting sensor portrait. Quadrant 3 on a portrait video, for
     * example, changes nothing.
     */
    static void applyOrientation(VideoPlayActivity activity, int orientation) {
        if (activity.landscapeVideo) {
            switch (orientation) {
                case 3:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    return;
                case 4:
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    return;
                default:
                    return;
            }
        }
        switch (orientation) {
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                return;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            default:
                break;
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public final boolean onDown(MotionEvent paramMotionEvent) {

            return true;
        }

        /**
         * Fires only after the double-tap timeout passes with no second tap, so a double tap,
         * consumed by onDoubleTap, never toggles the controls. Any confirmed tap also closes the
         * equalizer panel.
         */
        @Override
        public final boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            if (!orientationLocked) {
                VideoPlayActivity.toggleControlsVisibility();
            }
            if (equalizerLayout.getVisibility() == View.VISIBLE) {
                equalizerLayout.setVisibility(View.GONE);
            }

            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent motionEvent) {

            return super.onSingleTapUp(motionEvent);
        }

        @Override
        public final boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }

    }

    /**
     * Resizes the surface during a pinch. onScaleBegin records the surface's current size, and
     * each onScale multiplies it by the detector's factor: 1920x1080 with factor 1.1 becomes
     * 2112x1188.
     */
    private final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int initH;
        private int initW;

        private ScaleListener() {
        }

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            try {
                // Clearing every swipe latch stops the move events of a pinch from also changing
                // brightness, volume or position until ACTION_UP reopens them.
                gestureActive = false;
                swipeActive = false;
                seekGestureActive = false;
                controlsShown = true;

                brightnessIcon.setVisibility(View.GONE);
                brightnessText.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeText.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);

                this.initW = (int) (((float) this.initW) * detector.getScaleFactor());
                this.initH = (int) (((float) this.initH) * detector.getScaleFactor());
                // Below 300 pixels wide the size is reset to the surface's current size and
                // nothing is applied; from 300 up to 9999 the surface and its layout params take
                // the new size.
                if (this.initW < 300) {
                    this.initW = videoSurface.getWidth();
                    this.initH = videoSurface.getHeight();
                } else if (this.initW < 10000) {
                    videoSurface.setSurfaceSize(this.initW, this.initH);
                    surfaceLayoutParams.height = this.initH;
                    surfaceLayoutParams.width = this.initW;
                    videoSurface.invalidate();
                    zoomScale *= (double) detector.getScaleFactor();
                    zoomScale = (double) Math.max(this.initW, Math.min(zoomScale, 8.0d));
                    zoomText.setText((Math.round(zoomScale / 10.0d) + "%"));
                }
            } catch (Exception e) {
            }

            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            gestureActive = false;
            swipeActive = false;
            seekGestureActive = false;
            controlsShown = true;
            brightnessIcon.setVisibility(View.GONE);
            brightnessText.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeText.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            // The surface's current size is the base that onScale multiplies for this pinch.
            this.initW = videoSurface.getWidth();
            this.initH = videoSurface.getHeight();
            return true;
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
