/*
 * Exercises the hidden-videos flow: setting and confirming a PIN, the grid of hidden files and its
 * sort order, unhiding files back to their folders, and recovering through the security question.
 * Each test starts with the sample videos in storage and an empty hidden folder. hide stages a
 * hidden video by hand, the way the lists leave it: the file is moved into AppPaths.folderPath and
 * its old path is appended to the "oldPath" list. Screens are opened from the main menu, then
 * followed through the intents they start with next. The app's static state in UnHideVideo and
 * HideVideoFragment is read directly. Stored values are set and checked through PrefsStore under
 * the app's own keys.
 */
package com.zenneren.allvidplayer.playerforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.ForgetPassword;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.PinLock;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.UnHideVideo;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.AlbumGridAdapter;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.HideVideoFragment;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.storage.AppPaths;
import com.zenneren.allvidplayer.playerforandroid.util.PrefsHelper;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The hidden-videos screen, the PIN lock, unhide and the forgot-PIN path. */
@RunWith(RobolectricTestRunner.class)
public class HiddenVideosTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);
    private File movies;

    @Before
    public void setUp() throws Exception {
        AppRunner.installSampleVideos();
        movies = new File(Environment.getExternalStorageDirectory(), "Movies");
        // The hidden folder is emptied and recreated, so each test sees only the files it hides
        // itself.
        FileUtils.deleteDirectory(new File(AppPaths.folderPath));
        new File(AppPaths.folderPath).mkdirs();
    }

    /** What the lists' "hide" leaves behind: the file in the hidden folder, its old path recorded. */
    private void hide(File file) throws Exception {
        // The file is moved, not copied, so its original folder no longer has it until it is
        // unhidden.
        FileUtils.moveFile(file, new File(AppPaths.folderPath, file.getName()));
        // A read-modify-write that appends, so "oldPath" keeps the order of the hide calls.
        ArrayList<String> oldPaths = prefs.getStringList("oldPath");
        oldPaths.add(file.getPath());
        prefs.putStringList("oldPath", oldPaths);
    }

    private static void idle() {
        // idleFor also moves the paused clock 200 ms forward, so work posted with a delay in that
        // window runs too, which plain idle() would skip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void type(Activity pinLock, String digits) {
        for (char digit : digits.toCharArray()) {
            // '<' presses the clear key; each digit is mapped by name to a button id, so '7'
            // becomes btnNumber7.
            int id = digit == '<' ? R.id.btnClearNumber
                    : pinLock.getResources().getIdentifier("btnNumber" + digit, "id", pinLock.getPackageName());
            pinLock.findViewById(id).performClick();
        }
    }

    private static String hint(Activity pinLock) {
        return ((TextView) pinLock.findViewById(R.id.txtHintTextPassword)).getText().toString();
    }

    /** Opens the hidden-videos screen from the main screen's menu; with no PIN it opens PinLock. */
    private Activity openHiddenVideos() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.hidden_videos);
        // The menu click only queues an intent; the hidden-videos screen is then built from that
        // very intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UnHideVideo.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UnHideVideo.class, intent).setup().get();
        idle();
        return screen;
    }

    private Activity next(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Checks which class was asked for before building it, so a wrong screen fails with a
        // clear mismatch.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private List<String> gridTitles() {
        List<String> titles = new ArrayList<>();
        // Reads the fragment's static list rather than the grid's views, so the titles come in the
        // data's order, including rows off screen.
        for (VideoItem item : HideVideoFragment.hiddenVideos) {
            titles.add(item.title);
        }
        return titles;
    }

    @Test
    public void firstVisitSetsThePinAndThenShowsTheHiddenVideos() throws Exception {
        hide(new File(movies, "Holiday.mp4"));
        Activity screen = openHiddenVideos();
        // Until a PIN exists the tabs are hidden and PinLock is started.
        assertEquals(View.GONE, UnHideVideo.tabContainer.getVisibility());

        Activity pinLock = next(screen, PinLock.class);
        // PinLock is told which screen sent it through the "activityname" extra.
        assertEquals("UnHideVideo", pinLock.getIntent().getStringExtra("activityname"));
        type(pinLock, "1234");
        assertEquals("Confirm Password.", hint(pinLock));
        // a slip of the finger while confirming is taken back with the clear key
        type(pinLock, "129<34");

        assertTrue(pinLock.isFinishing());
        assertEquals(1, prefs.getInt("isLockStatus"));
        // The PIN is stored as a list of one-character strings, one per digit.
        assertEquals(List.of("1", "2", "3", "4"), prefs.getStringList("currentPassword"));
        // the PIN stays in the app's own storage, not on the shared one
        assertFalse(new File(Environment.getExternalStorageDirectory(), ".password.txt").exists());
        assertEquals(View.VISIBLE, UnHideVideo.tabContainer.getVisibility());
        // Lets the grid fill after the tabs come back; portrait shows 3 columns.
        idle();
        GridView grid = screen.findViewById(R.id.grid_view_private_video_album);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getNumColumns());
        assertEquals(List.of("Holiday.mp4"), gridTitles());
    }

    @Test
    public void aWrongConfirmationIsRefusedAndStartsAgain() {
        Activity pinLock = next(openHiddenVideos(), PinLock.class);
        type(pinLock, "1234");
        type(pinLock, "4321");

        // A mismatch shows a toast, resets the hint to a new entry, keeps PinLock open and leaves
        // the lock status at 0.
        assertEquals("No match Password.", ShadowToast.getTextOfLatestToast());
        assertEquals("Add New Password.", hint(pinLock));
        assertFalse(pinLock.isFinishing());
        assertEquals(0, prefs.getInt("isLockStatus"));
        // A fresh pair of entries is then accepted, and it replaces nothing stored before.
        type(pinLock, "5678");
        assertEquals("Confirm Password.", hint(pinLock));
        type(pinLock, "5678");
        assertTrue(pinLock.isFinishing());
        assertEquals(List.of("5", "6", "7", "8"), prefs.getStringList("currentPassword"));
    }

    @Test
    @Config(qualifiers = "land")
    public void theGridFollowsTheStoredNameOrderInSixColumnsAcross() throws Exception {
        prefs.putInt("isLockStatus", 1);
        hide(new File(movies, "Holiday.mp4"));
        hide(new File(movies, "Sample.mp4"));
        Activity screen = openHiddenVideos();
        assertEquals(6, ((GridView) screen.findViewById(R.id.grid_view_private_video_album)).getNumColumns());
        assertEquals(List.of("Holiday.mp4", "Sample.mp4"), gridTitles());
        // Opening the screen leaves the default sort stored, spelled exactly as the app stores it:
        // "Name" and "Asending".
        assertEquals("Name", PrefsHelper.loadString(app, "Nameofsorting"));
        assertEquals("Asending", PrefsHelper.loadString(app, "Typeofsorting"));

        // After switching to "Desending", a reopened screen lists the same names in reverse order.
        PrefsHelper.saveString(app, "Typeofsorting", "Desending");
        openHiddenVideos();
        assertEquals(List.of("Sample.mp4", "Holiday.mp4"), gridTitles());
    }

    @Test
    public void anEmptyHiddenFolderShowsTheHint() {
        prefs.putInt("isLockStatus", 1);
        // An empty hidden folder shows the hint and hides the grid and the unhide button.
        Activity screen = openHiddenVideos();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.hintNoHideVideoLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.grid_view_private_video_album).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btnVideoUnloackButton).getVisibility());
    }

    /** Press and hold, then lift the finger, as a user does. */
    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // One second of clock time passes with the finger down, well past the framework's
        // long-press timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The UP event keeps the same down time, so it ends the same gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    @Test
    public void unhideMovesTheSelectedVideosBack() throws Exception {
        prefs.putInt("isLockStatus", 1);
        File holiday = new File(movies, "Holiday.mp4");
        hide(holiday);
        hide(new File(movies, "Sample.mp4"));
        // a hidden file whose old path was never recorded
        FileUtils.copyFile(new File("src/test/resources/videos/Sample.mp4"), new File(AppPaths.folderPath, "Stray.mp4"));
        Activity screen = openHiddenVideos();
        assertEquals(List.of("Holiday.mp4", "Sample.mp4", "Stray.mp4"), gridTitles());
        GridView grid = screen.findViewById(R.id.grid_view_private_video_album);

        // The long press starts selection mode and checks the first item; after that a plain tap
        // checks another, and the middle one stays unchecked.
        longPress(grid.getChildAt(0).findViewById(R.id.hide_photo_row_image));
        assertTrue(HideVideoFragment.hiddenVideos.get(0).checked);
        grid.getChildAt(2).findViewById(R.id.hide_photo_row_image).performClick();
        assertTrue(HideVideoFragment.hiddenVideos.get(2).checked);
        assertFalse(HideVideoFragment.hiddenVideos.get(1).checked);

        View unlock = screen.findViewById(R.id.btnVideoUnloackButton);
        unlock.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling closes the confirm dialog and leaves the files where they are.
        confirm.findViewById(R.id.btncanceldelete).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(new File(AppPaths.folderPath, "Holiday.mp4").exists());

        unlock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        // A file with no recorded old path goes to the "Gallery Backup" folder on external
        // storage.
        File backup = new File(Environment.getExternalStorageDirectory(), "Gallery Backup/Stray.mp4");
        // The move runs in the background: this polls up to 100 times, 20 ms apart, about 2
        // seconds, idling the looper each time until both files are out and one item is left.
        for (int i = 0; i < 100 && !(holiday.exists() && backup.exists() && HideVideoFragment.hiddenVideos.size() == 1); i++) {
            Thread.sleep(20);
            idle();
        }

        assertEquals("Successfully UnHide Video", ShadowToast.getTextOfLatestToast());
        assertTrue(holiday.exists());
        assertTrue(backup.exists());
        // Holiday's old path is removed from the list, while Sample's, still hidden, is kept.
        assertEquals(List.of(new File(movies, "Sample.mp4").getPath()), prefs.getStringList("oldPath"));
        assertEquals(List.of("Sample.mp4"), gridTitles());
        // The media store has exactly one row for the restored path, so the returned video is
        // listed again.
        try (Cursor rows = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media.DATA + "=?", new String[]{holiday.getPath()}, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    @Test
    public void unhideKeepsAVideoThatCannotGoBack() throws Exception {
        prefs.putInt("isLockStatus", 1);
        hide(new File(movies, "Holiday.mp4"));
        // the folder it came from is gone, and the backup folder already has a Stray.mp4
        FileUtils.deleteDirectory(movies);
        FileUtils.copyFile(new File("src/test/resources/videos/Sample.mp4"), new File(AppPaths.folderPath, "Stray.mp4"));
        File backup = new File(Environment.getExternalStorageDirectory(), "Gallery Backup/Stray.mp4");
        // The backup slot is already filled with Holiday's content, so its length shows whether
        // Stray.mp4 overwrote it.
        FileUtils.copyFile(new File("src/test/resources/videos/Holiday.mp4"), backup);
        Activity screen = openHiddenVideos();
        GridView grid = screen.findViewById(R.id.grid_view_private_video_album);
        longPress(grid.getChildAt(0).findViewById(R.id.hide_photo_row_image));
        grid.getChildAt(1).findViewById(R.id.hide_photo_row_image).performClick();
        // The fragment gets a new adapter when it reloads, so the loop waits until the adapter
        // changes, for about 2 seconds at most.
        AlbumGridAdapter before = HideVideoFragment.adapter;
        screen.findViewById(R.id.btnVideoUnloackButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btndeleteimage).performClick();
        for (int i = 0; i < 100 && HideVideoFragment.adapter == before; i++) {
            Thread.sleep(20);
            idle();
        }

        // Both videos are still hidden and listed, because neither could be moved out.
        assertEquals(List.of("Holiday.mp4", "Stray.mp4"), gridTitles());
        assertTrue(new File(AppPaths.folderPath, "Holiday.mp4").exists());
        assertTrue(new File(AppPaths.folderPath, "Stray.mp4").exists());
        // The backup file is untouched: it still has the length of Holiday's source file.
        assertEquals(new File("src/test/resources/videos/Holiday.mp4").length(), backup.length());
        // Holiday's old path stays recorded for a later attempt.
        assertEquals(List.of(new File(movies, "Holiday.mp4").getPath()), prefs.getStringList("oldPath"));
    }

    @Test
    public void forgotPinAsksTheStoredQuestionThenOpensPinLock() {
        prefs.putInt("isLockStatus", 1);
        prefs.putString("question", "First pet?");
        prefs.putString("questionanswer", "Rex");
        Activity screen = openHiddenVideos();
        shadowOf(screen).clickMenuItem(R.id.forgot_password);
        Activity forget = next(screen, ForgetPassword.class);
        // The stored question is filled in; only the answer has to be typed.
        assertEquals("First pet?", ((EditText) forget.findViewById(R.id.edit_security_question)).getText().toString());

        EditText answer = forget.findViewById(R.id.edit_security_answer);
        answer.setText("Max");
        forget.findViewById(R.id.btnSubmitForgetPassword).performClick();
        // A wrong answer shows a toast and keeps the screen open.
        assertEquals("Invalid Answer.", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());

        // The padded " Rex " is accepted, so the answer is compared after trimming; the stored
        // answer stays "Rex".
        answer.setText(" Rex ");
        forget.findViewById(R.id.btnSubmitForgetPassword).performClick();
        assertTrue(forget.isFinishing());
        Activity pinLock = next(forget, PinLock.class);
        // PinLock is opened with the "SecurityQuetion" extra value, spelled as the app spells it.
        assertEquals("SecurityQuetion", pinLock.getIntent().getStringExtra("activityname"));
        assertEquals("Rex", prefs.getString("questionanswer"));
    }

    @Test
    public void withNoAnswerStoredTheTypedQuestionAndAnswerAreStored() {
        prefs.putInt("isLockStatus", 1);
        Activity screen = openHiddenVideos();
        shadowOf(screen).clickMenuItem(R.id.forgot_password);
        Activity forget = next(screen, ForgetPassword.class);
        ((EditText) forget.findViewById(R.id.edit_security_question)).setText("First pet?");
        ((EditText) forget.findViewById(R.id.edit_security_answer)).setText("Rex");
        // With no stored answer, submitting saves the typed question and answer, then opens
        // PinLock.
        forget.findViewById(R.id.btnSubmitForgetPassword).performClick();

        assertEquals("First pet?", prefs.getString("question"));
        assertEquals("Rex", prefs.getString("questionanswer"));
        assertEquals(PinLock.class.getName(), shadowOf(forget).getNextStartedActivity().getComponent().getClassName());
    }
}
