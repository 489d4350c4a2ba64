/*
 * Tests popup mode, its four popup services, the full-screen player, and the main player's
 * hand-over to a popup. They run under Robolectric with AppRunner's sample videos and its
 * DeviceEqualizer shadow. setUp resets the static state that outlives a test: popup slot flags and
 * count, remembered URLs and positions, the player's list, the settings singleton and the shake
 * detector. Most tests call pick, which opens a mode screen, opens the Movies folder and taps a
 * video. start then builds and starts the service that pick requested. shown asks the window
 * manager whether a popup's view is attached, and playing reads the URI a VideoView was given.
 * Slots 1 to 3 are used while multiple popups are on, and slot 4 only when they are off.
 */
package com.video.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.AppRunner;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The DeviceEqualizer shadow applies to every test in this class; single tests add further shadows
 * on top of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.DeviceEqualizer.class)
public class PopupPlayersTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Puts the sample videos on storage; the tests expect two folders, with Movies holding
        // Holiday and Sample in that order.
        AppRunner.installSampleVideos();
        // Grants overlay permission so popup services can add their windows.
        ShadowSettings.setCanDrawOverlays(true);
        // the app keeps these in statics, which outlive one test
        ShakeDetector.destroy();
        // Clearing the private singleton through reflection makes the next getInstance build a new
        // AppSettings instead of reusing one that holds an earlier test's switches.
        Field settings = AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // Puts the slot flags and the open-popup count back to fixed starting values, since they
        // are static.
        PopupModeActivity.popupCount = 0;
        PopupModeActivity.popup1Available = true;
        PopupModeActivity.popup2Available = PopupModeActivity.popup3Available = false;
        // Clears the remembered video, resume mode, player list and saved position, so no popup or
        // player resumes from an earlier test.
        VideoPopupService1.lastVideoUrl = null;
        VideoPopupService1.resumeMode = 0;
        VideoPlayActivity.videoList = new ArrayList<>();
        VideoPlayActivity.savedPosition = 0;
    }

    /** Opens the Movies folder (Holiday, Sample), or another, in the mode screen. */
    private static void openMovies(PopupModeActivity activity) {
        openFolder(activity, "Movies");
    }

    /**
     * Taps every row whose name matches; with unique folder names that is one tap, which replaces
     * the folder list with that folder's video grid.
     */
    private static void openFolder(PopupModeActivity activity, String name) {
        ListView albums = activity.findViewById(R.id.album_list);
        for (int i = 0; i < albums.getCount(); i++) {
            if (((AlbumItem) albums.getItemAtPosition(i)).albumName.equals(name)) {
                albums.performItemClick(null, i, i);
            }
        }
    }

    /** Picks a video of the Movies folder in the given mode screen. */
    private PopupModeActivity pick(Class<? extends PopupModeActivity> screen, int video) {
        // Each pick builds a new screen, so successive picks share only static state such as slots
        // and the video list.
        PopupModeActivity activity = Robolectric.buildActivity(screen).setup().get();
        openMovies(activity);
        ((GridView) activity.findViewById(R.id.video_grid)).performItemClick(null, video, video);
        return activity;
    }

    private <T extends Service> T start(Class<T> type, Intent intent) {
        // Checking the target class first makes a wrong slot fail with a clear message instead of
        // building a different service.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // create then startCommand(0, 1) runs onCreate and onStartCommand in the order the system
        // would.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    private static boolean shown(View view) {
        // A popup counts as visible only while its view is among those held by the shadow window
        // manager.
        return ShadowWindowManagerImpl.class.cast(Shadow.extract(
                view.getContext().getSystemService(Context.WINDOW_SERVICE))).getViews().contains(view);
    }

    private static String playing(VideoView view) {
        return shadowOf(view).getVideoURIString();
    }

    /**
     * Sends a four-event drag at a fixed x, from y0 through the midpoint to y1 over 150 ms, then
     * idles the main looper for a second so delayed show or hide work runs; equal y0 and y1 make
     * it a tap.
     */
    private static void touch(View view, float x, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String uri(int index) {
        // Parses and re-renders the path so it matches the string form that the shadow VideoView
        // reports.
        return Uri.parse(AppConfig.videoList.get(index).path).toString();
    }

    @Test
    public void popupModeListsTheSampleVideosAndOpensOneInAPopup() {
        PopupModeActivity activity = Robolectric.buildActivity(PopupModeActivity.class,
                new Intent(app, PopupModeActivity.class).putExtra("popupmode", "popup")).setup().get();
        ListView albums = activity.findViewById(R.id.album_list);
        // Two folders are listed; opening Movies hides the list and shows its two videos.
        assertEquals(2, albums.getCount());
        openMovies(activity);
        GridView videos = activity.findViewById(R.id.video_grid);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(2, videos.getCount());
        videos.performItemClick(null, 0, 0);

        // Picking fills AppConfig.videoList with the folder's videos and selectedPath with the one
        // tapped.
        assertEquals(2, AppConfig.videoList.size());
        assertEquals(AppConfig.videoList.get(0).path, AppConfig.selectedPath);
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        assertTrue(shown(popup.popupView));
        assertEquals(uri(0), playing(popup.videoView));
        assertTrue(popup.videoView.isPlaying());
        // The test expects slot 1 to run in the foreground with notification id 400 and to mark
        // its slot as taken.
        assertEquals(400, shadowOf(popup).getLastForegroundNotificationId());
        assertFalse(PopupModeActivity.popup1Available);

        // full screen opens the video that the popup walked on to
        popup.forwardButton.performClick();
        // Forward moves from Holiday (index 0) to Sample (index 1), and the seek to 700 ms must
        // arrive as START_FROM, so the player's "Data" list at "position" must hold Sample.mp4.
        popup.videoView.seekTo(700);
        popup.fullscreenButton.performClick();
        Intent fullScreen = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), fullScreen.getComponent().getClassName());
        ArrayList<VideoItem> data = (ArrayList<VideoItem>) fullScreen.getSerializableExtra("Data");
        assertEquals("Sample.mp4", data.get(fullScreen.getIntExtra("position", -1)).title);
        assertEquals(700, fullScreen.getIntExtra("START_FROM", -1));
    }

    /** A row bound again after its thumbnail loaded, as on scrolling back, loads it again. */
    @Test
    public void aThumbnailRowBoundAgainLoadsAgain() throws Exception {
        PopupModeActivity activity = Robolectric.buildActivity(PopupModeActivity.class).setup().get();
        openMovies(activity);
        // Binds row 0 twice with no recycled view; each bind must start its own load and end with
        // a visible, non-empty duration.
        for (int bind = 0; bind < 2; bind++) {
            ThumbnailAdapter.ThumbnailViewHolder row = (ThumbnailAdapter.ThumbnailViewHolder) activity.thumbnailAdapter
                    .getView(0, null, activity.findViewById(R.id.video_grid)).getTag();
            // Waits up to about 10 seconds for every thumbnail task to finish, idling the main
            // looper so their results reach the row.
            for (int i = 0; i < 200 && activity.thumbnailAdapter.loadingTasks.stream()
                    .anyMatch(task -> task.getStatus() != AsyncTask.Status.FINISHED); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, row.durationText.getVisibility());
            assertFalse(row.durationText.getText().toString().isEmpty());
        }
    }

    /** A device that refuses overlay windows while refused is set. */
    @Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
    public static class RefusedOverlay extends ShadowWindowManagerImpl {
        /**
         * Static so the test can switch refusal on and off between picks.
         */
        static boolean refused;

        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // Only overlay windows are refused; other window types are still added normally.
            if (refused && ((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                // The exception type that a device raises when an overlay window is denied.
                throw new WindowManager.BadTokenException("permission denied for window type 2038");
            }
            super.addView(view, params);
        }
    }

    /** A popup whose window is refused stops and frees its slot, which the next pick takes again. */
    @Test
    @Config(shadows = RefusedOverlay.class)
    public void aPopupWhoseWindowIsRefusedStopsAndFreesItsSlot() {
        Class<?>[] slots = {VideoPopupService1.class, VideoPopupService2.class, VideoPopupService3.class, VideoPopupService4.class};
        // For i = 0..2 multiple view is on, so picks go to slots 1 to 3; at i = 3 it is off and
        // the pick goes to slot 4. In each round the refused service must stop itself while the
        // count stays at i, and the next allowed pick takes the same slot, leaving i + 1 open.
        for (int i = 0; i < 4; i++) {
            AppSettings.getInstance(app).setMultipleViewEnabled(i < 3);
            RefusedOverlay.refused = true;
            pick(PopupModeActivity.class, 0);
            assertTrue(shadowOf(start(slots[i].asSubclass(Service.class), shadowOf(app).getNextStartedService())).isStoppedBySelf());
            assertEquals(i, PopupModeActivity.popupCount);
            RefusedOverlay.refused = false;
            pick(PopupModeActivity.class, 0);
            start(slots[i].asSubclass(Service.class), shadowOf(app).getNextStartedService());
        }
    }

    @Test
    public void popupControlsPlayPauseWrapAroundTheListAndClose() {
        // Starts on Sample, index 1, the last video in Movies.
        pick(PopupModeActivity.class, 1);
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());

        popup.playButton.performClick();
        assertFalse(popup.videoView.isPlaying());
        // Forward from the last video wraps to index 0, and backward from index 0 wraps back to 1.
        popup.forwardButton.performClick();
        assertEquals(0, popup.currentIndex);
        assertEquals(uri(0), playing(popup.videoView));
        assertTrue(popup.videoView.isPlaying());
        popup.backwardButton.performClick();
        assertEquals(1, popup.currentIndex);
        assertEquals(uri(1), playing(popup.videoView));
        // The prepared callback runs before the tap; a tap in the middle of the window then hides
        // both control bars.
        shadowOf(popup.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper();
        View window = popup.popupView;
        touch(window, window.getWidth() / 2f, window.getHeight() / 2f, window.getHeight() / 2f);
        assertEquals(View.GONE, popup.upperLayout.getVisibility());
        assertEquals(View.GONE, popup.bottomLayout.getVisibility());

        // Close removes the window, frees slot 1, lowers the count to 0 and stops the service.
        popup.closeButton.performClick();
        assertFalse(shown(popup.popupView));
        assertTrue(PopupModeActivity.popup1Available);
        assertEquals(0, PopupModeActivity.popupCount);
        assertTrue(shadowOf(popup).isStoppedBySelf());
    }

    /** The services that openEveryPopup started last. */
    private Service[] popups;

    /** Opens a popup in each of the three slots and, with multiple popups off, the single one. */
    private VideoView[] openEveryPopup(int video) {
        // Three picks with multiple view on fill slots 1, 2 and 3; with it off the fourth pick
        // goes to slot 4, so the returned views follow slot order.
        AppSettings.getInstance(app).setMultipleViewEnabled(true);
        pick(PopupModeActivity.class, video);
        VideoPopupService1 first = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        pick(PopupModeActivity.class, video);
        VideoPopupService2 second = start(VideoPopupService2.class, shadowOf(app).getNextStartedService());
        pick(PopupModeActivity.class, video);
        VideoPopupService3 third = start(VideoPopupService3.class, shadowOf(app).getNextStartedService());
        AppSettings.getInstance(app).setMultipleViewEnabled(false);
        pick(PopupModeActivity.class, video);
        VideoPopupService4 fourth = start(VideoPopupService4.class, shadowOf(app).getNextStartedService());
        popups = new Service[] {first, second, third, fourth};
        return new VideoView[] {first.videoView, second.videoView, third.videoView, fourth.videoView};
    }

    /**
     * Reports a fixed video size, so the sizing code can be driven without a real file.
     */
    private static MediaPlayer video(int width, int height) {
        return new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return width;
            }

            @Override
            public int getVideoHeight() {
                return height;
            }
        };
    }

    /** A video that keeps failing after a 1080-line one is tried once more, then skipped; back makes up for the skip once. */
    @Test
    public void aFailingVideoIsRetriedOnceThenSkippedAndBackStepsOverItOnce() {
        // For each slot, after a 1920x1080 video is prepared, the first error reloads the same
        // video and the second moves on to index 1. The first back tap only undoes that skip and
        // keeps index 1, and the second goes back to index 0.
        for (VideoView view : openEveryPopup(0)) {
            shadowOf(view).getOnPreparedListener().onPrepared(video(1920, 1080));
            shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(uri(0), playing(view));
            shadowOf(view).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(uri(1), playing(view));
            View back = view.getRootView().findViewById(R.id.backword_btn);
            back.performClick();
            assertEquals(uri(1), playing(view));
            back.performClick();
            assertEquals(uri(0), playing(view));
        }
    }

    /** The sound button mutes the video that it reloads; the next video is sized again and can be muted. */
    @Test
    public void soundMutesTheReloadedVideoAndTheNextIsSizedAgain() {
        // 330 dp in pixels, rounded: at density 2.0 that is 330 * 2 + 0.5 = 660.5, truncated to
        // 660.
        int tall = (int) (330 * app.getResources().getDisplayMetrics().density + 0.5f);
        for (VideoView view : openEveryPopup(0)) {
            View root = view.getRootView();
            // The sound button reloads the video, and the player given to that prepare must come
            // up with left volume 0.
            shadowOf(view).getOnPreparedListener().onPrepared(video(1920, 1080));
            MediaPlayer reloaded = video(1920, 1080);
            root.findViewById(R.id.sound).performClick();
            shadowOf(view).getOnPreparedListener().onPrepared(reloaded);
            assertEquals(0f, shadowOf(reloaded).getLeftVolume(), 0f);
            // After forward, a portrait 1080x1920 video must set the popup height to tall, and
            // muting must work again on the new player.
            root.findViewById(R.id.forword_btn).performClick();
            shadowOf(view).getOnPreparedListener().onPrepared(video(1080, 1920));
            assertEquals(tall, root.getLayoutParams().height);
            MediaPlayer next = video(1080, 1920);
            root.findViewById(R.id.sound).performClick();
            shadowOf(view).getOnPreparedListener().onPrepared(next);
            assertEquals(0f, shadowOf(next).getLeftVolume(), 0f);
        }
    }

    /** The main-screen button and a failure of the last video close a popup as its close button does. */
    @Test
    public void backAndAFailureOfTheLastVideoFreeThePopupsSlot() {
        for (int round = 0; round < 2; round++) {
            // Every popup starts on index 1, the last video, so an error ends the list and must
            // close it just as back does.
            VideoView[] views = openEveryPopup(1);
            for (int i = 0; i < 4; i++) {
                // Slot 1 always fails by error. In round 0 slot 3 fails while slots 2 and 4 use
                // back; in round 1 slots 2 and 4 fail while slot 3 uses back, so each of those
                // slots goes through both paths.
                if (i == 0 || i % 2 == round) {
                    shadowOf(views[i]).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                } else {
                    views[i].getRootView().findViewById(R.id.back).performClick();
                }
                assertFalse(shown(views[i].getRootView()));
            }
            // Afterwards every slot is free, the count is 0, and each service's remembered video
            // is cleared.
            assertTrue(PopupModeActivity.popup1Available && PopupModeActivity.popup2Available && PopupModeActivity.popup3Available);
            assertEquals(0, PopupModeActivity.popupCount);
            assertNull(VideoPopupService1.lastVideoUrl);
            assertNull(VideoPopupService2.currentPath);
            assertNull(VideoPopupService3.lastVideoUri);
            assertNull(VideoPopupService4.savedVideoPath);
        }
    }

    /** A closed popup's times stop updating once the system destroys its service. */
    @Test
    public void aDestroyedPopupStopsUpdatingItsTimes() {
        VideoView[] views = openEveryPopup(0);
        for (int i = 0; i < 4; i++) {
            View root = views[i].getRootView();
            // The popup is closed with cross, then destroyed as the system would do.
            root.findViewById(R.id.cross).performClick();
            popups[i].onDestroy();
            TextView time = root.findViewById(R.id.mplayer_curpos);
            // The text is blanked and a second is allowed to pass; any time update still scheduled
            // would write a time back.
            time.setText("");
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals("", time.getText().toString());
        }
    }

    @Test
    public void minimizePostsANotificationThatRestoresThePopup() {
        pick(PopupModeActivity.class, 1);
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        // A seek to 1500 ms lets the test check that restoring keeps the position.
        popup.videoView.seekTo(1500);

        popup.minimizeButton.performClick();
        assertFalse(shown(popup.popupView));
        // The test expects notification id 5, with the app's package name as its channel id.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Open Popup Video", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getPackageName(), notification.getChannelId());

        // The notification's saved intent opens MyServiceStart, which must start slot 1 again with
        // the same video and the saved position.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MyServiceStart.class, reopen).create();
        VideoPopupService1 restored = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        assertTrue(shown(restored.popupView));
        assertEquals(uri(1), playing(restored.videoView));
        assertEquals(1500, restored.videoView.getCurrentPosition());
    }

    /**
     * Six accelerometer readings of plus and minus 5 on every axis, one second apart (timestamps
     * are in nanoseconds), so the direction flips each time; the test expects ShakeDetector to
     * count this as a shake.
     */
    private static void shake(Service service) {
        SensorManager sensors = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 6; i++) {
            float a = i % 2 == 0 ? 5f : -5f;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {a, a, a}).setTimestamp((i + 1) * 1000000000L).build());
        }
    }

    @Test
    public void shakeMovesToTheNextVideoOnlyWhenTheSettingIsOn() {
        // Marks slot 1 taken and slot 3 free, so the pick lands in VideoPopupService3.
        PopupModeActivity.popup1Available = false;
        PopupModeActivity.popup3Available = true;
        pick(PopupModeActivity.class, 0);
        VideoPopupService3 popup = start(VideoPopupService3.class, shadowOf(app).getNextStartedService());

        // With the shuffle setting off a shake keeps index 0; with it on a shake moves to index 1.
        AppSettings.getInstance(app).setShuffleEnabled(false);
        shake(popup);
        assertEquals(0, popup.currentIndex);

        AppSettings.getInstance(app).setShuffleEnabled(true);
        shake(popup);
        assertEquals(1, popup.currentIndex);
        assertEquals(uri(1), playing(popup.videoView));
    }

    @Test
    public void fullScreenModePlaysAVideoAndHandsItToAPopup() {
        // In full-screen mode, a pick launches FullScreenPlayer instead of a popup service.
        PopupModeActivity screen = pick(FullScreenModeActivity.class, 0);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(FullScreenPlayer.class.getName(), intent.getComponent().getClassName());
        FullScreenPlayer player = Robolectric.buildActivity(FullScreenPlayer.class, intent).setup().get();
        assertNull(player.getActionBar());
        assertEquals(uri(0), playing(FullScreenPlayer.videoView));

        player.playButton.performClick();
        assertFalse(FullScreenPlayer.videoView.isPlaying());
        player.forwardButton.performClick();
        assertEquals(uri(1), playing(FullScreenPlayer.videoView));
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Volume is set to 0, then an upward drag near the right edge, from 70% to 30% of the
        // height, must raise the music volume.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        View root = player.findViewById(R.id.root_view);
        touch(root, root.getWidth() - 5, root.getHeight() * 0.7f, root.getHeight() * 0.3f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

        // A separate String with the same content: when popup 1 already holds the current video,
        // the popup button starts no service.
        VideoPopupService1.lastVideoUrl = new String(FullScreenPlayer.videoPath);
        player.popupButton.performClick();
        assertNull(shadowOf(app).getNextStartedService());
        VideoPopupService1.lastVideoUrl = null;
        // Once cleared, the button finishes the player and hands the video over with mode
        // "fullscreen"; the popup plays index 1, the video that forward reached.
        player.popupButton.performClick();
        assertTrue(player.isFinishing());
        Intent handOver = shadowOf(app).getNextStartedService();
        assertEquals("fullscreen", handOver.getStringExtra("mode"));
        VideoPopupService1 popup = start(VideoPopupService1.class, handOver);
        assertEquals(uri(1), playing(popup.videoView));
        assertEquals(1, PopupModeActivity.popupCount);
    }

    /** Landscape sizes the player to the display's pixels; closing the player ends its progress ticks. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void fullScreenPlayerFillsALandscapeDisplayAndStopsTickingWhenClosed() {
        // The xhdpi qualifier gives a real density. After switching to landscape, the root layout
        // must match the display's pixel width and height.
        Intent intent = shadowOf(pick(FullScreenModeActivity.class, 0)).getNextStartedActivity();
        ActivityController<FullScreenPlayer> controller = Robolectric.buildActivity(FullScreenPlayer.class, intent).setup();
        FullScreenPlayer player = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        player.onConfigurationChanged(player.getResources().getConfiguration());
        Display display = player.getWindowManager().getDefaultDisplay();
        assertTrue(display.getWidth() > display.getHeight());
        assertEquals(display.getWidth(), player.rootLayoutParams.width);
        assertEquals(display.getHeight(), player.rootLayoutParams.height);

        // Dismissing the popup bridge and running the lifecycle to destroy must leave nothing
        // scheduled on the main looper a second later, which shows the progress ticks stopped.
        player.popupBridge.dismiss();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void eachPickTakesTheFirstFreeSlotUpToThreePopups() {
        // Three picks fill slots 1, 2 and 3 in order; a fourth starts nothing and shows the limit
        // toast.
        pick(PopupModeActivity.class, 0);
        start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        pick(PopupModeActivity.class, 1);
        VideoPopupService2 second = start(VideoPopupService2.class, shadowOf(app).getNextStartedService());
        pick(PopupModeActivity.class, 0);
        start(VideoPopupService3.class, shadowOf(app).getNextStartedService());

        pick(PopupModeActivity.class, 0);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(" Maximum 3 popup allows.", ShadowToast.getTextOfLatestToast());

        // Closing slot 2 frees it, so the next pick takes slot 2 rather than a higher one.
        second.closeButton.performClick();
        pick(PopupModeActivity.class, 0);
        assertEquals(VideoPopupService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With multiple view off, a pick goes to the single slot 4.
        AppSettings.getInstance(app).setMultipleViewEnabled(false);
        pick(PopupModeActivity.class, 0);
        assertEquals(VideoPopupService4.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    /** No popup asks the system to restart it, which would hand it a null intent. */
    @Test
    public void noPopupAsksToBeRestartedWithoutItsIntent() {
        Class<?>[] slots = {VideoPopupService1.class, VideoPopupService2.class, VideoPopupService3.class, VideoPopupService4.class};
        // Slots 1 to 3 are reached with multiple view on, slot 4 with it off, and onStartCommand
        // is called directly on each created service.
        for (int i = 0; i < 4; i++) {
            AppSettings.getInstance(app).setMultipleViewEnabled(i < 3);
            pick(PopupModeActivity.class, 0);
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(slots[i].getName(), intent.getComponent().getClassName());
            Service popup = Robolectric.buildService(slots[i].asSubclass(Service.class), intent).create().get();
            assertEquals(Service.START_NOT_STICKY, popup.onStartCommand(intent, 0, 1));
        }
    }

    private VideoPlayActivity player() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        // Builds a "folder" player over the two Movies files at position 1, which is Sample.mp4.
        for (String path : new String[] {"Movies/Holiday.mp4", "Movies/Sample.mp4"}) {
            VideoItem item = new VideoItem();
            item.path = new File(Environment.getExternalStorageDirectory(), path).getPath();
            item.title = new File(path).getName();
            videos.add(item);
        }
        return Robolectric.buildActivity(VideoPlayActivity.class, new Intent(app, VideoPlayActivity.class)
                .putExtra("type", "folder").putExtra("position", 1).putExtra("Data", videos)).setup().get();
    }

    /** The popup walks the list of a player that the last-played bar opened, with popup mode never opened. */
    @Test
    public void thePlayersFloatButtonHandsItsVideoAndListToAPopup() throws Exception {
        // Clearing AppConfig.videoList makes it look as if popup mode never ran; MainActivity is
        // set up and settled so last-play data exists.
        AppConfig.videoList = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRunner.settle();
        // A "lastplay" player with group "2" takes its list from the folder at that position in
        // PlayerState.videoItems.
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(app, VideoPlayActivity.class)
                .putExtra("type", "lastplay").putExtra("position", 1).putExtra("group", "2")).setup().get();
        player.findViewById(R.id.float_view).performClick();
        assertTrue(player.isFinishing());
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(1).path).toString(), playing(popup.videoView));
        assertEquals(1, PopupModeActivity.popupCount);
        // The popup walks the player's list: forward from index 1 wraps to 0, and back returns to
        // 1.
        popup.forwardButton.performClick();
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(0).path).toString(), playing(popup.videoView));
        popup.backwardButton.performClick();
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(1).path).toString(), playing(popup.videoView));
    }

    /** A popup's full screen carries no group, so the last-played bar then plays from the main list. */
    @Test
    public void lastPlayBarAfterAPopupsFullScreenPlaysFromTheMainList() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        pick(PopupModeActivity.class, 1);
        // Opens full screen from a popup and pauses that player, so it becomes the last video
        // played without carrying a group.
        start(VideoPopupService1.class, shadowOf(app).getNextStartedService()).fullscreenButton.performClick();
        Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause();
        // The last-play bar then opens a player whose list must be VideoListFragment.videoFiles.
        main.findViewById(R.id.lin_last_play).performClick();
        Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(VideoListFragment.videoFiles, VideoPlayActivity.videoList);
    }

    /** The popup walks the player's list, not the one that popup mode used before. */
    @Test
    public void thePlayersFloatMenuItemHandsItsVideoAndListToTheSinglePopup() {
        AppSettings.getInstance(app).setMultipleViewEnabled(false);
        PopupModeActivity mode = Robolectric.buildActivity(PopupModeActivity.class).setup().get();
        // Popup mode first picks from the Camera folder, so AppConfig holds a different list from
        // the player's.
        openFolder(mode, "Camera");
        ((GridView) mode.findViewById(R.id.video_grid)).performItemClick(null, 0, 0);
        // Takes the service intent from that pick off the queue, so the next read returns the one
        // the player starts.
        shadowOf(app).getNextStartedService();
        VideoPlayActivity player = player();
        player.findViewById(R.id.play_more_option).performClick();
        // The floating_play item in the player's menu popup hands its video to a popup; with
        // multiple view off that is slot 4, which must walk the player's list, wrapping from index
        // 1 to 0.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.floating_play).performClick();
        VideoPopupService4 popup = start(VideoPopupService4.class, shadowOf(app).getNextStartedService());
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(1).path).toString(), playing(popup.videoView));
        popup.forwardButton.performClick();
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(0).path).toString(), playing(popup.videoView));
    }
}
