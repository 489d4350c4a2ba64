/*
 * Exercises the video player screens and the services they hand videos to, on the sample videos
 * AppRunner installs. VideoPlayActivity keeps its player, views and several flags in static
 * fields, so setUp resets the flags, open records each activity and tearDown shuts down each one's
 * executor. open passes the intent through a Parcel, then fires the SurfaceView's callbacks by
 * hand. idle then advances the main looper's clock, which also moves the shadow player's position.
 * The tests cover each intent type, the buttons, gestures, options menu and equalizer, and the
 * handoffs to SongService, VideoPopupService1, FloatWidgetService and PlayerActivity.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import static com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity.bottomControls;
import static com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity.mediaPlayer;
import static com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity.popupWindow;
import static com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity.surfaceLayoutParams;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.WindowManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.NewServices.service.SongService;
import com.video.popup.AppConfig;
import com.video.popup.PopupModeActivity;
import com.video.popup.VideoPopupService1;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.AppRunner;
import com.zenneren.allvidplayer.playerforandroid.Extra.PlayerActivity;
import com.zenneren.allvidplayer.playerforandroid.Extra.PlayerState;
import com.zenneren.allvidplayer.playerforandroid.Services.FloatWidgetService;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;
import com.zenneren.allvidplayer.playerforandroid.model.AlbumItem;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Applies the DeviceEqualizer shadow to the class's tests; two tests name another Equalizer shadow
 * in their own Config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.DeviceEqualizer.class)
public class VideoPlayerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built in setUp in this order: Camera_clip.mp4, Holiday.mp4, Sample.mp4. A folder intent's
     * position indexes this list.
     */
    private final ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * The controller of the latest open, used by tests that pause or destroy the activity.
     */
    private ActivityController<VideoPlayActivity> controller;
    /**
     * Every activity opened, including those a test reopens, so tearDown reaches each executor.
     */
    private final ArrayList<VideoPlayActivity> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRunner.installSampleVideos();
        for (String path : new String[]{"DCIM/Camera/Camera_clip.mp4", "Movies/Holiday.mp4", "Movies/Sample.mp4"}) {
            VideoItem item = new VideoItem();
            // The path is absolute under the current external storage, and size is the file length
            // as a decimal string.
            item.path = new File(Environment.getExternalStorageDirectory(), path).getPath();
            item.title = new File(path).getName();
            item.size = String.valueOf(new File(item.path).length());
            videos.add(item);
        }
        // These statics keep their values between tests, so each is set back to what a fresh start
        // expects.
        VideoPlayActivity.resumeFromIntent = false;
        VideoPlayActivity.orientationLocked = false;
        PopupModeActivity.popupCount = 0;
        PopupModeActivity.popup1Available = true;
        // Overlay drawing is allowed by default; the tests of the permission prompt turn it off.
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** A player left open ticks on a real thread, and its ticks would reach the next test's looper. */
    @After
    public void tearDown() {
        for (VideoPlayActivity activity : opened) {
            activity.scheduleExecutor.shutdownNow();
        }
    }

    /**
     * Sends group "1" and the whole list under "Data"; position is the index into videos to start
     * from.
     */
    private Intent folder(int position) {
        return new Intent(app, VideoPlayActivity.class).putExtra("type", "folder").putExtra("position", position)
                .putExtra("group", "1").putExtra("Data", videos);
    }

    /** Opens the player as the system does: the intent crosses a parcel, then the surface appears. */
    private VideoPlayActivity open(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // writeToParcel followed by createFromParcel hands the activity rebuilt extras, as a
        // delivered intent carries, not the test's own objects.
        intent.writeToParcel(parcel, 0);
        // Reading must restart at position 0, where the write began; otherwise it would start past
        // the written data.
        parcel.setDataPosition(0);
        controller = Robolectric.buildActivity(VideoPlayActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup();
        opened.add(controller.get());
        // Robolectric's SurfaceView never creates a surface by itself, so the callbacks are fired
        // here.
        surfaceCreated(controller.get().videoSurface);
        return controller.get();
    }

    private static void surfaceCreated(SurfaceView view) {
        // Iterates a snapshot of the callbacks in their order, so a callback that adds or removes
        // another during the loop does not disturb it.
        for (SurfaceHolder.Callback callback : new LinkedHashSet<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(view.getHolder());
        }
        // Runs the tasks due now on the main looper.
        idle(0);
    }

    private static void idle(long ms) {
        // Advances the clock by ms and runs every task due by then; the shadow player's position
        // moves with the same clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Positions move on while the looper runs the steps between, by a few frames at most. */
    private static void assertNear(int expected, int actual) {
        // Passes when actual is in [expected, expected + 100): an expected 700 accepts 742 and
        // rejects 699 or 800.
        assertTrue(expected + " ~ " + actual, actual >= expected && actual < expected + 100);
    }

    private static String playing() {
        // Reads the data source of the static player, so it reflects the latest opened activity.
        return shadowOf(mediaPlayer).getDataSource().toString();
    }

    private static String source(String path) {
        // Converts a path the way the shadow stores sources, so it can be compared with playing().
        return DataSource.toDataSource(path).toString();
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private void click(VideoPlayActivity activity, int id) {
        // performClick runs the listener at once, and idle(0) then runs anything it posted.
        activity.findViewById(id).performClick();
        idle(0);
    }

    private View menuItem(VideoPlayActivity activity, int id) {
        // Each call reopens the options popup, so an item is taken fresh from its content view.
        click(activity, R.id.play_more_option);
        assertTrue(activity.optionsPopup.isShowing());
        return activity.optionsPopup.getContentView().findViewById(id);
    }

    @Test
    public void folderIntentPlaysThePickedVideoAndItsNeighbours() {
        // Position 1 starts on Holiday.mp4, the second of the three.
        VideoPlayActivity activity = open(folder(1));
        // The player runs without an action bar.
        assertNull(activity.getActionBar());
        assertEquals(source(videos.get(1).path), playing());
        assertTrue(mediaPlayer.isPlaying());
        // The duration comes from the shadow's media info for Holiday.mp4: 4000 ms.
        assertEquals(4000, mediaPlayer.getDuration());
        assertEquals("Holiday.mp4", activity.titleText.getText().toString());
        // Next moves from index 1 to 2; previous twice then goes from 2 to 1 to 0.
        click(activity, R.id.next_layout);
        assertEquals(source(videos.get(2).path), playing());
        click(activity, R.id.previous_layout);
        click(activity, R.id.previous_layout);
        assertEquals(source(videos.get(0).path), playing());
        // Previous on index 0, the first video, closes the player.
        click(activity, R.id.previous_layout);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoThatCannotPlayIsReported() {
        // Deleting Sample.mp4 makes index 2 unplayable, and the next button then lands on it.
        assertTrue(new File(videos.get(2).path).delete());
        VideoPlayActivity activity = open(folder(1));
        click(activity, R.id.next_layout);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The failure shows in an AlertDialog with this message.
        assertEquals("This video can't play", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void popupHandBackResumesAtStartFrom() {
        // With this flag set, the activity starts at START_FROM; setUp clears it for the other
        // tests.
        VideoPlayActivity.resumeFromIntent = true;
        open(folder(2).putExtra("START_FROM", 700));
        assertEquals(source(videos.get(2).path), playing());
        assertNear(700, mediaPlayer.getCurrentPosition());
    }

    @Test
    public void urlIntentPlaysTheStream() {
        String url = Uri.fromFile(new File(videos.get(0).path)).toString();
        VideoPlayActivity activity = open(new Intent(app, VideoPlayActivity.class).putExtra("type", "URL").putExtra("VURL", url));
        assertEquals(source(url), playing());
        assertTrue(mediaPlayer.isPlaying());
        // The loading spinner is gone once playback starts.
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
    }

    @Test
    public void lastPlayIntentPlaysTheFolderTheAlbumListHolds() throws Exception {
        // Building MainActivity and letting it settle fills the static PlayerState.videoItems,
        // which lastplay reads.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRunner.settle();
        assertEquals("Movies", PlayerState.videoItems.get(1).title);
        // Group "2" selects PlayerState.videoItems index 1, Movies, and position 0 selects its
        // first video.
        open(new Intent(app, VideoPlayActivity.class).putExtra("type", "lastplay").putExtra("position", 0).putExtra("group", "2"));
        assertEquals(source(PlayerState.videoItems.get(1).videos.get(0).path), playing());
    }

    @Test
    public void lastPlayWithoutAGroupSaysSo() {
        // Group "0" with no position: the activity shows a toast instead.
        open(new Intent(app, VideoPlayActivity.class).putExtra("type", "lastplay").putExtra("group", "0"));
        assertEquals("No Any Video", ShadowToast.getTextOfLatestToast());
    }

    /** Picks from the main list, from a folder or handed over as data play just those, each time. */
    @Test
    public void selectionIntentsPlayOnlyThePickedVideos() {
        // Saves both static lists, so the finally block can restore them for other tests.
        ArrayList<VideoItem> mainList = VideoListFragment.videoFiles;
        ArrayList<AlbumItem> folders = PlayerState.videoItems;
        AlbumItem movies = new AlbumItem();
        // A folder holding Holiday.mp4 and Sample.mp4, indexes 1 and 2 of videos.
        movies.videos = new ArrayList<>(videos.subList(1, 3));
        VideoListFragment.videoFiles = videos;
        PlayerState.videoItems = new ArrayList<>(Collections.singletonList(movies));
        try {
            // "2:0" lists indexes into VideoListFragment.videoFiles separated by a colon. The
            // order is kept, giving Sample.mp4 then Camera_clip.mp4, and the first one plays.
            open(new Intent(app, VideoPlayActivity.class).putExtra("type", "file_selected").putExtra("list", "2:0"));
            assertEquals(Arrays.asList(videos.get(2), videos.get(0)), VideoPlayActivity.videoList);
            assertEquals(source(videos.get(2).path), playing());
            // pos "0" picks the only folder, and list "1" picks its second video, Sample.mp4.
            open(new Intent(app, VideoPlayActivity.class).putExtra("type", "group_file_selected").putExtra("pos", "0").putExtra("list", "1"));
            assertEquals(Collections.singletonList(videos.get(2)), VideoPlayActivity.videoList);
            // The "file" type plays the list handed over under "data" as it is.
            open(new Intent(app, VideoPlayActivity.class).putExtra("type", "file").putExtra("data", videos));
            // videoList is static, so each open replaces the previous selection.
            assertEquals(videos, VideoPlayActivity.videoList);
        } finally {
            VideoListFragment.videoFiles = mainList;
            PlayerState.videoItems = folders;
        }
    }

    /** A gallery shares a media library row: its file is copied and played. */
    @Test
    public void viewIntentCopiesTheSharedVideoAndPlaysIt() {
        // Finds Sample.mp4's media library row by its path; the row id becomes the content URI's
        // last segment.
        Cursor row = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{videos.get(2).path}, null);
        assertTrue(row.moveToFirst());
        Uri shared = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row.getLong(0));
        VideoPlayActivity activity = open(new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "video/mp4")
                .setClassName(app, VideoPlayActivity.class.getName()));
        // The copy lands in the app's files folder, named by that last segment.
        File copy = new File(activity.getFilesDir(), shared.getLastPathSegment());
        // A length equal to the source's shows the whole file was copied.
        assertEquals(new File(videos.get(2).path).length(), copy.length());
        assertEquals(source(copy.getAbsolutePath()), playing());
        // The copy plays with Sample.mp4's duration, 2000 ms.
        assertEquals(2000, mediaPlayer.getDuration());
        // The manifest must route an ACTION_VIEW of a video/mp4 content URI to this activity.
        assertEquals(VideoPlayActivity.class.getName(), app.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(shared, "video/mp4"), 0).activityInfo.name);
    }

    @Test
    public void playPauseAndSeekBarControlThePlayer() {
        VideoPlayActivity activity = open(folder(0));
        // The start button pauses a playing video and shows the play icon.
        click(activity, R.id.start);
        assertFalse(mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, shadowOf(VideoPlayActivity.playButton.getDrawable()).getCreatedFromResId());
        click(activity, R.id.start);
        assertTrue(mediaPlayer.isPlaying());
        // Calls the listener as a user drag would, with fromUser true, at 600 ms.
        shadowOf(VideoPlayActivity.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(VideoPlayActivity.progressSeekBar, 600, true);
        idle(0);
        assertNear(600, mediaPlayer.getCurrentPosition());
    }

    @Test
    public void completionPlaysTheNextVideoAndTheLastOneClosesThePlayer() {
        VideoPlayActivity activity = open(folder(1));
        // Running the clock just past the duration plays Holiday.mp4 to its end, which moves the
        // activity on to index 2.
        idle(mediaPlayer.getDuration() + 10);
        assertEquals(2, activity.currentIndex);
        assertEquals(source(videos.get(2).path), playing());
        // The end of Sample.mp4, the last video, closes the player.
        idle(mediaPlayer.getDuration() + 10);
        assertTrue(activity.isFinishing());
        controller.pause();
        // Pausing stores the index of the last video as the string "2".
        assertEquals("2", app.getSharedPreferences("ConnectPreferences", 0).getString("LAST_POSITON", null));
    }

    /** Back stores the position and last-played record; the next open offers to resume there. */
    @Test
    public void backStoresThePositionThatTheResumePromptOffers() {
        VideoPlayActivity activity = open(folder(1));
        // 400 ms of playback gives a position worth resuming.
        idle(400);
        int position = mediaPlayer.getCurrentPosition();
        click(activity, R.id.back);
        assertTrue(activity.isFinishing());
        // The asserts read the stored values after pause, stop and destroy have all run.
        controller.pause().stop().destroy();
        assertEquals(videos.get(1).path, app.getSharedPreferences("ConnectPreferences", 0).getString("LAST_VIDEO_PATH", null));

        // Destroy shuts down the tick executor.
        assertTrue(activity.scheduleExecutor.isShutdown());

        activity = open(folder(1));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // With a stored position, the reopened player stays paused until the prompt is answered.
        assertFalse(mediaPlayer.isPlaying());
        // Resume seeks to the stored position and starts playing.
        prompt.findViewById(R.id.start_resume).performClick();
        idle(0);
        assertNear(position, mediaPlayer.getCurrentPosition());
        assertFalse(prompt.isShowing());
        assertTrue(mediaPlayer.isPlaying());

        ((CheckBox) prompt.findViewById(R.id.check_start)).setChecked(true);
        // Start over with the check box ticked plays from the beginning and keeps the prompt from
        // appearing again.
        prompt.findViewById(R.id.start_over).performClick();
        idle(0);
        assertTrue(mediaPlayer.getCurrentPosition() < position);
        // Back stores the new state before the next open.
        activity.onBackPressed();
        controller.pause().stop().destroy();
        open(folder(1));
        // The latest dialog is still the old, dismissed prompt, so no prompt is showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Without the prompt, playback starts from 0.
        assertNear(0, mediaPlayer.getCurrentPosition());
    }

    @Test
    public void swipesSetBrightnessVolumeAndPosition() {
        VideoPlayActivity activity = open(folder(1));
        // Pauses playback, so the horizontal swipe's seek below is measured from a fixed position.
        click(activity, R.id.start);
        View surface = activity.mainLayout;
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // Denies the write-settings app op, so a brightness change cannot be written.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // A drag up at x 50 changes brightness.
        touch(surface, MotionEvent.ACTION_DOWN, 50, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 51, 250);
        touch(surface, MotionEvent.ACTION_MOVE, 52, 200);
        // Two moves show just one "Important!" dialog while the finger stays down.
        assertEquals("Important!", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        touch(surface, MotionEvent.ACTION_UP, 50, 250);

        // With the op allowed, the same 50 px drag up, from y 300 to 250, raises the system
        // brightness by 10.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        int brightness = Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
        touch(surface, MotionEvent.ACTION_DOWN, 50, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 51, 250);
        assertEquals(brightness + 10, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        // The brightness label shows during the swipe and hides when the finger lifts.
        assertEquals(View.VISIBLE, VideoPlayActivity.brightnessText.getVisibility());
        touch(surface, MotionEvent.ACTION_UP, 50, 250);
        assertEquals(View.GONE, VideoPlayActivity.brightnessText.getVisibility());

        AudioManager audio = app.getSystemService(AudioManager.class);
        // Sets the music stream to 2, so a 100 px drag up at x 300 must raise it.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        touch(surface, MotionEvent.ACTION_DOWN, 300, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 301, 200);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        touch(surface, MotionEvent.ACTION_UP, 300, 200);

        int position = mediaPlayer.getCurrentPosition();
        // A drag 8 px right and 1 px down, from x 100 to 108, seeks forward exactly 400 ms and
        // shows the forward label.
        touch(surface, MotionEvent.ACTION_DOWN, 100, 300);
        touch(surface, MotionEvent.ACTION_MOVE, 108, 301);
        idle(0);
        assertEquals(position + 400, mediaPlayer.getCurrentPosition());
        assertEquals(View.VISIBLE, VideoPlayActivity.forwardLayout.getVisibility());
    }

    @Test
    public void tapTogglesTheControlsUnlessTheScreenIsLocked() {
        VideoPlayActivity activity = open(folder(1));
        // Pauses first; the controls are visible at that point.
        click(activity, R.id.start);
        assertEquals(View.VISIBLE, bottomControls.getVisibility());
        touch(activity.mainLayout, MotionEvent.ACTION_DOWN, 100, 100);
        // A tap with no movement; 400 ms later the controls are hidden.
        touch(activity.mainLayout, MotionEvent.ACTION_UP, 100, 100);
        idle(400);
        assertEquals(View.GONE, bottomControls.getVisibility());

        // Locking shows the unlock button, and taps while locked leave the controls hidden.
        click(activity, R.id.lock_view);
        assertEquals(View.VISIBLE, VideoPlayActivity.unlockButton.getVisibility());
        touch(activity.mainLayout, MotionEvent.ACTION_DOWN, 100, 100);
        touch(activity.mainLayout, MotionEvent.ACTION_UP, 100, 100);
        idle(400);
        assertEquals(View.GONE, bottomControls.getVisibility());
        // Unlocking hides its button and brings the controls back.
        click(activity, R.id.ivunlock_view);
        assertEquals(View.GONE, VideoPlayActivity.unlockButton.getVisibility());
        assertEquals(View.VISIBLE, bottomControls.getVisibility());
    }

    /** Two fingers spread apart on the view, as a pinch that zooms in. */
    private static void pinch(View target) {
        // Both fingers share one down time, and each step's event time is 20 ms later than the one
        // before.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer ids 0 and 1; the first keeps the default id 0.
        ids[1].id = 1;
        // Finger x positions per step: the gap between them grows 40, 40, 120, 200, 280, while y
        // stays 0.
        float[][] steps = {{140, 180}, {140, 180}, {100, 220}, {60, 260}, {20, 300}};
        // Down for the first finger, then pointer down for the second with index 1 shifted into
        // the action, then three moves.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < steps.length; i++) {
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            at[0].x = steps[i][0];
            at[1].x = steps[i][1];
            // Step 0 sends one pointer and each later step sends two; the trailing arguments are
            // meta state, buttons, x and y precision of 1, device, edge flags, source and flags.
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], i == 0 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void pinchZoomsTheSurface() {
        VideoPlayActivity activity = open(folder(1));
        // The width before the pinch, compared after it with the surface's layout width.
        int width = activity.videoSurface.getWidth();
        pinch(activity.mainLayout);
        assertTrue(surfaceLayoutParams.width > width);
        // A zoom label shows while zoomed.
        assertEquals(View.VISIBLE, activity.zoomText.getVisibility());
    }

    @Test
    public void ratioButtonCyclesTheScaleModesAndFullscreenTogglesOrientation() {
        VideoPlayActivity activity = open(folder(1));
        // The button's icon after each of four clicks; the fourth click returns to the first mode.
        int[] icons = {R.drawable.scale, R.drawable.original, R.drawable.zoom, R.drawable.strach};
        for (int icon : icons) {
            click(activity, R.id.scale_layout);
            assertEquals(icon, shadowOf(activity.aspectRatioButton.getDrawable()).getCreatedFromResId());
        }
        // After the full cycle the mode is 0 and the surface is 320 by 240.
        assertEquals(0, activity.scaleMode);
        assertEquals(320, surfaceLayoutParams.width);
        assertEquals(240, surfaceLayoutParams.height);

        // a 16:9 video, while the screen is still in portrait
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoWidth", 320);
        // Sets the size the shadow player reports, without a real video.
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoHeight", 180);
        // Fullscreen changes the requested orientation and fits the surface to 16:9: 470 by 264 is
        // 1.780, close to 16/9 = 1.778.
        click(activity, R.id.fullscreeen_layout);
        assertEquals(6, activity.getRequestedOrientation());
        assertEquals(470, surfaceLayoutParams.width);
        assertEquals(264, surfaceLayoutParams.height);
        click(activity, R.id.fullscreeen_layout);
        // A second click requests another orientation.
        assertEquals(7, activity.getRequestedOrientation());
    }

    @Test
    public void equalizerStartsFlatAndItsBarsAndPresetsSetTheBands() {
        VideoPlayActivity activity = open(folder(1));
        for (short band = 0; band < 5; band++) {
            // Each of the five bands starts at level 0.
            assertEquals(0, activity.equalizer.getBandLevel(band));
        }
        click(activity, R.id.lin_equalizer);
        assertEquals(View.VISIBLE, VideoPlayActivity.equalizerLayout.getVisibility());
        // Bar 3 drives band index 2. Progress 2000 gives level 500, so on this device the bar's
        // zero sits 1500 below level 0.
        VideoPlayActivity.equalizerBand3.setProgress(2000);
        assertEquals(500, activity.equalizer.getBandLevel((short) 2));
        // Applies preset 4 through the spinner; idle then runs its selection listener.
        activity.equalizerSpinner.setSelection(4);
        idle(0);
        assertEquals(4, activity.equalizer.getCurrentPreset());
        // The bars follow the preset's levels once it is applied.
        assertEquals(2000, VideoPlayActivity.equalizerBand3.getProgress());
        assertEquals(1500, VideoPlayActivity.equalizerBand1.getProgress());
    }

    /** A device whose equalizer spans -12..12 dB. */
    @Implements(Equalizer.class)
    public static class NarrowEqualizer extends AppRunner.DeviceEqualizer {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The first int of the request, read in native order, names the parameter; only the
            // level range is answered here.
            if (parameter.order(ByteOrder.nativeOrder()).getInt(0) == 1) { // PARAM_LEVEL_RANGE
                // Two shorts, -1200 and 1200, in native order; rewind makes the buffer readable
                // from its start.
                return Optional.of(ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1200).putShort((short) 1200).rewind());
            }
            // All other parameters come from the device equalizer shadow.
            return super.getDefaultParameter(parameter);
        }
    }

    /** A device whose effect library does not load. */
    @Implements(Equalizer.class)
    public static class BrokenEqualizer extends ShadowEqualizer {
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
            // With this shadow in effect, each construction of an Equalizer throws.
            throw new UnsupportedOperationException("Effect library not loaded");
        }
    }

    @Test
    @Config(shadows = NarrowEqualizer.class)
    public void equalizerBarsShowEachBandAboveTheDevicesMinimum() {
        VideoPlayActivity activity = open(folder(1));
        SeekBar[] bars = {VideoPlayActivity.equalizerBand1, VideoPlayActivity.equalizerBand2, VideoPlayActivity.equalizerBand3,
                VideoPlayActivity.equalizerBand4, VideoPlayActivity.equalizerBand5};
        for (SeekBar bar : bars) {
            // Each flat band shows 1200: level 0 minus the -1200 minimum.
            assertEquals(1200, bar.getProgress());
        }
        click(activity, R.id.lin_equalizer);
        // On this device preset 4 leaves every band at 0, so each bar stays at 1200.
        activity.equalizerSpinner.setSelection(4);
        idle(0);
        for (short band = 0; band < 5; band++) {
            assertEquals(1200, bars[band].getProgress());
            assertEquals(0, activity.equalizer.getBandLevel(band));
        }
    }

    @Test
    @Config(shadows = BrokenEqualizer.class)
    public void aDeviceWithoutAnEqualizerPlaysAndHidesItsButton() {
        VideoPlayActivity activity = open(folder(1));
        assertTrue(mediaPlayer.isPlaying());
        // Playback goes on without an equalizer, and the equalizer button is hidden.
        assertNull(activity.equalizer);
        assertEquals(View.GONE, activity.equalizerToggleLayout.getVisibility());
    }

    @Test
    public void backgroundPlayCheckboxHandsTheVideoToSongService() {
        VideoPlayActivity activity = open(folder(1));
        idle(300);
        // The position handed over to background play.
        int position = mediaPlayer.getCurrentPosition();
        ((CheckBox) menuItem(activity, R.id.check_background)).setChecked(true);
        // Ticking the box hands the video to SongService and closes the player.
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // Starting the service with the same intent shows what it plays: the same file, near the
        // same position.
        SongService service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1).get();
        // Reads the service's private player field.
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        assertEquals(source(videos.get(1).path), shadowOf(player).getDataSource().toString());
        assertNear(position, player.getCurrentPosition());
        assertTrue(player.isPlaying());

        activity = open(folder(1));
        // Opening the player again stops the background service.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        CheckBox checkBox = (CheckBox) menuItem(activity, R.id.check_background);
        // Ticking and then unticking the box stops the service once more.
        checkBox.setChecked(true);
        checkBox.setChecked(false);
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void trimShareAndDetailsItemsActOnTheCurrentVideo() {
        VideoPlayActivity activity = open(folder(1));
        Uri file = Uri.fromFile(new File(videos.get(1).path));
        // The trim item opens TrimmerVideo with the current file's URI string and closes the
        // popup.
        menuItem(activity, R.id.cut_play).performClick();
        Intent trim = shadowOf(app).getNextStartedActivity();
        assertEquals(TrimmerVideo.class.getName(), trim.getComponent().getClassName());
        assertEquals(file.toString(), trim.getStringExtra("pathvideo"));
        assertFalse(activity.optionsPopup.isShowing());

        menuItem(activity, R.id.share_play).performClick();
        // Share starts a chooser; its EXTRA_INTENT holds ACTION_SEND with the file URI.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(file, share.getParcelableExtra(Intent.EXTRA_STREAM));

        menuItem(activity, R.id.detail_play).performClick();
        // Details show the current video's name and path in infoDialog, and Cancel dismisses it.
        AlertDialog details = activity.infoDialog;
        assertTrue(details.isShowing());
        assertEquals("Holiday.mp4", ((TextView) details.findViewById(R.id.alert_Fname)).getText().toString());
        assertEquals(videos.get(1).path, ((TextView) details.findViewById(R.id.alert_Location)).getText().toString());
        details.findViewById(R.id.alert_Cancel).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void playlistItemOpensThePickedVideo() {
        VideoPlayActivity activity = open(folder(0));
        menuItem(activity, R.id.show_play).performClick();
        assertTrue(popupWindow.isShowing());
        ListView list = popupWindow.getContentView().findViewById(R.id.listview_menu);
        // getView builds row 2 of the playlist directly: Sample.mp4.
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("Sample.mp4", ((TextView) row.findViewById(R.id.menu_name)).getText().toString());
        // Clicking a row starts the player again at that position with the same folder list, and
        // closes the popup.
        row.findViewById(R.id.menu_rootview).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("position", -1));
        assertEquals("folder", next.getStringExtra("type"));
        assertEquals(videos, next.getSerializableExtra("Data"));
        assertFalse(popupWindow.isShowing());
    }

    @Test
    public void floatItemHandsTheVideoToAPopupPlayer() {
        VideoPlayActivity activity = open(folder(1));
        // 200 ms of playback gives a position to hand over.
        idle(200);
        int position = mediaPlayer.getCurrentPosition();
        // The float item starts VideoPopupService1 in "popup" mode from the current position and
        // closes the player. It also records the path, index 1 and the list in statics.
        menuItem(activity, R.id.floating_play).performClick();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VideoPopupService1.class.getName(), started.getComponent().getClassName());
        assertEquals("popup", started.getStringExtra("mode"));
        assertNear(position, started.getIntExtra("START_FROM", -1));
        assertEquals(videos.get(1).path, AppConfig.selectedPath);
        assertEquals(1, VideoPlayActivity.savedPosition);
        assertEquals(videos, VideoPlayActivity.videoList);
        assertTrue(activity.isFinishing());
    }

    /** The popup keeps its own copy of the path: an equal path is the video already in the popup. */
    @Test
    public void aVideoAlreadyInAPopupIsNotSentAgain() {
        // new String makes an equal but separate string, so only a comparison by content finds the
        // match.
        VideoPopupService1.lastVideoUrl = new String(videos.get(1).path);
        VideoPlayActivity activity = open(folder(1));
        // The float button comes first; the menu item then tries to send the same video again.
        click(activity, R.id.float_view);
        menuItem(activity, R.id.floating_play).performClick();
        // Cleared at once, so the static does not reach later tests.
        VideoPopupService1.lastVideoUrl = null;
        assertNull(shadowOf(app).getNextStartedService());
        // No service starts, the popup count stays 0 and the player stays open.
        assertEquals(0, PopupModeActivity.popupCount);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void floatButtonAsksForTheOverlayPermissionFirst() {
        // Without the overlay permission, the float button opens the permission's settings screen
        // and starts no service.
        ShadowSettings.setCanDrawOverlays(false);
        VideoPlayActivity activity = open(folder(1));
        click(activity, R.id.float_view);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void playerActivityPlaysItsVideoAndTogglesItsControls() {
        // the device file that PlayerActivity plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // PlayerActivity is built with no intent, and playback begins once its static surfaceView
        // gets its callbacks.
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        surfaceCreated(PlayerActivity.surfaceView);
        assertNull(activity.getActionBar());
        assertTrue(PlayerActivity.mediaPlayer.isPlaying());
        // The play button is hidden while playing. A tap on the parent view makes the controls
        // invisible, not gone.
        assertEquals(View.GONE, PlayerActivity.playButton.getVisibility());
        activity.findViewById(R.id.parentview).performClick();
        assertEquals(View.INVISIBLE, PlayerActivity.bottomControls.getVisibility());
        activity.findViewById(R.id.fullscreen).performClick();
        // Fullscreen changes the requested orientation.
        assertEquals(0, activity.getRequestedOrientation());
    }

    @Test
    public void playerActivitySkipsPinchesKeepsPlayingOnANewSurfaceAndEndsWithTheScreen() {
        // 60000 ms of media, so a 10-second skip forward stays inside the video.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/storage/emulated/0/Movies/abcdefd/MyVideo1454472652.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity activity = screen.get();
        surfaceCreated(PlayerActivity.surfaceView);
        MediaPlayer player = PlayerActivity.mediaPlayer;
        activity.findViewById(R.id.btn_forward).performClick();
        idle(0);
        // Forward skips 10000 ms, and backward then returns to about 0.
        assertNear(10000, player.getCurrentPosition());
        activity.findViewById(R.id.btn_backword).performClick();
        idle(0);
        assertNear(0, player.getCurrentPosition());

        // back from home: the surface is made again, on a device a second prepare throws
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        surfaceCreated(PlayerActivity.surfaceView);
        // The player stays open and keeps playing after the surface returns.
        assertFalse(activity.isFinishing());
        assertTrue(player.isPlaying());

        int width = PlayerActivity.getSurfaceWidth();
        // A pinch on the decor view reaches the activity's gesture handling and widens the video.
        pinch(activity.getWindow().getDecorView());
        assertTrue(PlayerActivity.videoLayoutParams.width > width);

        // Reads the private scheduler before destroy, so its shutdown can be checked afterwards.
        ScheduledExecutorService scheduler = ReflectionHelpers.getField(activity, "scheduler");
        screen.destroy();
        assertTrue(scheduler.isShutdown());
        // Destroy releases the player, which leaves the shadow in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void surfaceFitsTheVideosOwnRatio() {
        VideoPlayActivity activity = open(folder(1));
        // A 640 by 360 video, which is 16:9.
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoWidth", 640);
        ReflectionHelpers.setField(shadowOf(mediaPlayer), "videoHeight", 360);
        // After this call the surface must take the player's video ratio: width over height within
        // 0.02 of 16/9 = 1.778.
        activity.videoSurface.setAspectRatio(1);
        assertTrue(surfaceLayoutParams.width > 0);
        assertEquals(16f / 9, (float) surfaceLayoutParams.width / surfaceLayoutParams.height, 0.02f);
    }

    @Test
    public void floatWidgetPlaysTheGivenVideoAndReturnsToThePlayer() {
        // Position 2 with the folder list, so the widget must play Sample.mp4.
        Intent intent = new Intent(app, FloatWidgetService.class).putExtra("position", 2).putExtra("type", "folder").putExtra("Data", videos);
        FloatWidgetService service = Robolectric.buildService(FloatWidgetService.class, intent).create().startCommand(0, 1).get();
        // The widget's window is the first view added to the window manager.
        View window = Shadow.<ShadowWindowManagerImpl>extract(app.getSystemService(WindowManager.class)).getViews().get(0);
        TextureView texture = window.findViewById(R.id.collapsed_iv);
        // Fires the texture's availability by hand at 240 by 135, since Robolectric provides no
        // texture on its own; playback starts from it.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 240, 135);
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        assertEquals(source(videos.get(2).path), shadowOf(player).getDataSource().toString());
        assertTrue(player.isPlaying());
        // Play/pause pauses the widget's player.
        window.findViewById(R.id.playpausebtn).performClick();
        assertFalse(player.isPlaying());
        // Resize returns to the full player at the same index with the list, and the service stops
        // itself.
        window.findViewById(R.id.resize).performClick();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(2, back.getIntExtra("position", -1));
        assertNotNull(back.getSerializableExtra("Data"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void floatWidgetStartsAtTheSavedPositionAndClosingReleasesThePlayer() {
        // Stores a position of 1500 ms in the widget's preferences; the widget starts there once
        // its texture is ready.
        app.getSharedPreferences("com.azhar.azhar.player", 0).edit().putInt("position", 1500).commit();
        Intent intent = new Intent(app, FloatWidgetService.class).putExtra("position", 1).putExtra("type", "folder").putExtra("Data", videos);
        ServiceController<FloatWidgetService> controller = Robolectric.buildService(FloatWidgetService.class, intent).create().startCommand(0, 1);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        TextureView texture = windows.getViews().get(0).findViewById(R.id.collapsed_iv);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 240, 135);
        // Runs what is due before the position is read.
        idle(0);
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "mediaPlayer");
        assertNear(1500, player.getCurrentPosition());
        // Close stops the service; destroy then releases the player and removes the window.
        windows.getViews().get(0).findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(windows.getViews().isEmpty());
    }

    @Test
    public void floatWidgetWithoutTheOverlayPermissionOpensItsSettingsAndStops() {
        // Without the overlay permission, the widget opens the permission's settings, stops itself
        // and adds no window.
        ShadowSettings.setCanDrawOverlays(false);
        Intent intent = new Intent(app, FloatWidgetService.class).putExtra("position", 1).putExtra("type", "folder").putExtra("Data", videos);
        FloatWidgetService service = Robolectric.buildService(FloatWidgetService.class, intent).create().startCommand(0, 1).get();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(Shadow.<ShadowWindowManagerImpl>extract(app.getSystemService(WindowManager.class)).getViews().isEmpty());
    }
}
