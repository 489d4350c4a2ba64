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
import android.widget.GridView;
import android.widget.ListView;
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

@RunWith(RobolectricTestRunner.class)
public class PopupPlayersTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppRunner.installSampleVideos();
        ShadowSettings.setCanDrawOverlays(true);
        // the app keeps these in statics, which outlive one test
        ShakeDetector.destroy();
        Field settings = AppSettings.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        PopupModeActivity.popupCount = 0;
        PopupModeActivity.popup1Available = true;
        PopupModeActivity.popup2Available = PopupModeActivity.popup3Available = false;
        VideoPopupService1.lastVideoUrl = null;
        VideoPopupService1.resumeMode = 0;
        VideoPlayActivity.videoList = new ArrayList<>();
        VideoPlayActivity.savedPosition = 0;
    }

    /** Opens the Movies folder (Holiday, Sample), or another, in the mode screen. */
    private static void openMovies(PopupModeActivity activity) {
        openFolder(activity, "Movies");
    }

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
        PopupModeActivity activity = Robolectric.buildActivity(screen).setup().get();
        openMovies(activity);
        ((GridView) activity.findViewById(R.id.video_grid)).performItemClick(null, video, video);
        return activity;
    }

    private <T extends Service> T start(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }

    private static boolean shown(View view) {
        return ShadowWindowManagerImpl.class.cast(Shadow.extract(
                view.getContext().getSystemService(Context.WINDOW_SERVICE))).getViews().contains(view);
    }

    private static String playing(VideoView view) {
        return shadowOf(view).getVideoURIString();
    }

    private static void touch(View view, float x, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private static String uri(int index) {
        return Uri.parse(AppConfig.videoList.get(index).path).toString();
    }

    @Test
    public void popupModeListsTheSampleVideosAndOpensOneInAPopup() {
        PopupModeActivity activity = Robolectric.buildActivity(PopupModeActivity.class,
                new Intent(app, PopupModeActivity.class).putExtra("popupmode", "popup")).setup().get();
        ListView albums = activity.findViewById(R.id.album_list);
        assertEquals(2, albums.getCount());
        openMovies(activity);
        GridView videos = activity.findViewById(R.id.video_grid);
        assertEquals(View.GONE, albums.getVisibility());
        assertEquals(2, videos.getCount());
        videos.performItemClick(null, 0, 0);

        assertEquals(2, AppConfig.videoList.size());
        assertEquals(AppConfig.videoList.get(0).path, AppConfig.selectedPath);
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        assertTrue(shown(popup.popupView));
        assertEquals(uri(0), playing(popup.videoView));
        assertTrue(popup.videoView.isPlaying());
        assertEquals(400, shadowOf(popup).getLastForegroundNotificationId());
        assertFalse(PopupModeActivity.popup1Available);

        // full screen opens the video that the popup walked on to
        popup.forwardButton.performClick();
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
        for (int bind = 0; bind < 2; bind++) {
            ThumbnailAdapter.ThumbnailViewHolder row = (ThumbnailAdapter.ThumbnailViewHolder) activity.thumbnailAdapter
                    .getView(0, null, activity.findViewById(R.id.video_grid)).getTag();
            for (int i = 0; i < 200 && activity.thumbnailAdapter.loadingTasks.stream()
                    .anyMatch(task -> task.getStatus() != AsyncTask.Status.FINISHED); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, row.durationText.getVisibility());
            assertFalse(row.durationText.getText().toString().isEmpty());
        }
    }

    @Test
    public void popupControlsPlayPauseWrapAroundTheListAndClose() {
        pick(PopupModeActivity.class, 1);
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());

        popup.playButton.performClick();
        assertFalse(popup.videoView.isPlaying());
        popup.forwardButton.performClick();
        assertEquals(0, popup.currentIndex);
        assertEquals(uri(0), playing(popup.videoView));
        assertTrue(popup.videoView.isPlaying());
        popup.backwardButton.performClick();
        assertEquals(1, popup.currentIndex);
        assertEquals(uri(1), playing(popup.videoView));
        shadowOf(popup.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        ShadowLooper.idleMainLooper();
        View window = popup.popupView;
        touch(window, window.getWidth() / 2f, window.getHeight() / 2f, window.getHeight() / 2f);
        assertEquals(View.GONE, popup.upperLayout.getVisibility());
        assertEquals(View.GONE, popup.bottomLayout.getVisibility());

        popup.closeButton.performClick();
        assertFalse(shown(popup.popupView));
        assertTrue(PopupModeActivity.popup1Available);
        assertEquals(0, PopupModeActivity.popupCount);
        assertTrue(shadowOf(popup).isStoppedBySelf());
    }

    @Test
    public void minimizePostsANotificationThatRestoresThePopup() {
        pick(PopupModeActivity.class, 1);
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        popup.videoView.seekTo(1500);

        popup.minimizeButton.performClick();
        assertFalse(shown(popup.popupView));
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(5);
        assertEquals("Open Popup Video", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getPackageName(), notification.getChannelId());

        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildActivity(MyServiceStart.class, reopen).create();
        VideoPopupService1 restored = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        assertTrue(shown(restored.popupView));
        assertEquals(uri(1), playing(restored.videoView));
        assertEquals(1500, restored.videoView.getCurrentPosition());
    }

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
        PopupModeActivity.popup1Available = false;
        PopupModeActivity.popup3Available = true;
        pick(PopupModeActivity.class, 0);
        VideoPopupService3 popup = start(VideoPopupService3.class, shadowOf(app).getNextStartedService());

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
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        View root = player.findViewById(R.id.root_view);
        touch(root, root.getWidth() - 5, root.getHeight() * 0.7f, root.getHeight() * 0.3f);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 0);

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
        Intent intent = shadowOf(pick(FullScreenModeActivity.class, 0)).getNextStartedActivity();
        ActivityController<FullScreenPlayer> controller = Robolectric.buildActivity(FullScreenPlayer.class, intent).setup();
        FullScreenPlayer player = controller.get();
        RuntimeEnvironment.setQualifiers("+land");
        player.onConfigurationChanged(player.getResources().getConfiguration());
        Display display = player.getWindowManager().getDefaultDisplay();
        assertTrue(display.getWidth() > display.getHeight());
        assertEquals(display.getWidth(), player.rootLayoutParams.width);
        assertEquals(display.getHeight(), player.rootLayoutParams.height);

        player.popupBridge.dismiss();
        controller.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void eachPickTakesTheFirstFreeSlotUpToThreePopups() {
        pick(PopupModeActivity.class, 0);
        start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        pick(PopupModeActivity.class, 1);
        VideoPopupService2 second = start(VideoPopupService2.class, shadowOf(app).getNextStartedService());
        pick(PopupModeActivity.class, 0);
        start(VideoPopupService3.class, shadowOf(app).getNextStartedService());

        pick(PopupModeActivity.class, 0);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(" Maximum 3 popup allows.", ShadowToast.getTextOfLatestToast());

        second.closeButton.performClick();
        pick(PopupModeActivity.class, 0);
        assertEquals(VideoPopupService2.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        AppSettings.getInstance(app).setMultipleViewEnabled(false);
        pick(PopupModeActivity.class, 0);
        assertEquals(VideoPopupService4.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private VideoPlayActivity player() {
        ArrayList<VideoItem> videos = new ArrayList<>();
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
        AppConfig.videoList = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        AppRunner.settle();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, new Intent(app, VideoPlayActivity.class)
                .putExtra("type", "lastplay").putExtra("position", 1).putExtra("group", "2")).setup().get();
        player.findViewById(R.id.float_view).performClick();
        assertTrue(player.isFinishing());
        VideoPopupService1 popup = start(VideoPopupService1.class, shadowOf(app).getNextStartedService());
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(1).path).toString(), playing(popup.videoView));
        assertEquals(1, PopupModeActivity.popupCount);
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
        start(VideoPopupService1.class, shadowOf(app).getNextStartedService()).fullscreenButton.performClick();
        Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup().pause();
        main.findViewById(R.id.lin_last_play).performClick();
        Robolectric.buildActivity(VideoPlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(VideoListFragment.videoFiles, VideoPlayActivity.videoList);
    }

    /** The popup walks the player's list, not the one that popup mode used before. */
    @Test
    public void thePlayersFloatMenuItemHandsItsVideoAndListToTheSinglePopup() {
        AppSettings.getInstance(app).setMultipleViewEnabled(false);
        PopupModeActivity mode = Robolectric.buildActivity(PopupModeActivity.class).setup().get();
        openFolder(mode, "Camera");
        ((GridView) mode.findViewById(R.id.video_grid)).performItemClick(null, 0, 0);
        shadowOf(app).getNextStartedService();
        VideoPlayActivity player = player();
        player.findViewById(R.id.play_more_option).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.floating_play).performClick();
        VideoPopupService4 popup = start(VideoPopupService4.class, shadowOf(app).getNextStartedService());
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(1).path).toString(), playing(popup.videoView));
        popup.forwardButton.performClick();
        assertEquals(Uri.parse(VideoPlayActivity.videoList.get(0).path).toString(), playing(popup.videoView));
    }
}
