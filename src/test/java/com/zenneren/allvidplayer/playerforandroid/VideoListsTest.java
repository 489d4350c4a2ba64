/*
 * Drives the app's main screen and its folder screens under Robolectric, and checks what the video
 * lists show and what their row menus, selection bar, options items, search and last-play bar do
 * to files on emulated external storage, the media store and stored preferences. Before each test,
 * setUp prepares storage through AppRunner, empties the hidden folder and builds a MainActivity.
 * The screen field picks which activity's list the row helpers read, and openFolder switches it to
 * a VideoListActivity. The helpers turn a row index and item id into a popup-menu choice, and an
 * options id into onMenuItemSelected. They idle the main looper after each action so that posted
 * work finishes before the assertions run.
 */
package com.zenneren.allvidplayer.playerforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Services.GetFilesService;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.ActivityAboutUs;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.TrimmerVideo;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoListActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.AlbumListFragment;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The all-videos list, the one-folder list, their menus, the search and about us. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppRunner.DeviceEqualizer.class)
public class VideoListsTest {
    /**
     * The Robolectric application: its shadow supplies started activities and services, and it
     * gives the content resolver and shared preferences that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every relative path in the assertions resolves against this root, so "Movies/Sample.mp4"
     * becomes new File(storage, "Movies/Sample.mp4").
     */
    private final File storage = Environment.getExternalStorageDirectory();
    /**
     * The MainActivity under test; tests that change files before the list is read build a new one
     * so that its lists are loaded again.
     */
    private MainActivity main;
    /**
     * The activity whose list rows() reads: main by default, a VideoListActivity after openFolder.
     */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        AppRunner.installSampleVideos();
        // the hidden folder may still hold an earlier test's files
        FileUtils.deleteDirectory(new File(StoragePaths.hiddenPath));
        // setup() runs the create, start and resume lifecycle before AppRunner.settle is called.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        // Reset here because openFolder reassigns screen during a test.
        screen = main;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper that are due now; delayed tasks stay queued
        // until the clock advances, as in the refresh test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows (list) or row strips (grid) of the screen's video list. */
    private List<View> rows() {
        // The two activities hold their lists under different ids, so the id is chosen by
        // comparing screen with main.
        View list = screen.findViewById(screen == main ? R.id.Image_recyclerview2 : R.id.video_list);
        // Treats the list's first child as the group whose children are the rows; in grid mode
        // each child is a strip of cells, so three videos give two entries.
        ViewGroup column = (ViewGroup) ((ViewGroup) list).getChildAt(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < column.getChildCount(); i++) {
            rows.add(column.getChildAt(i));
        }
        return rows;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (View row : rows()) {
            // Reads the video_name text of each entry in screen order; in grid mode findViewById
            // returns the first cell's name in each strip.
            names.add(((TextView) row.findViewById(R.id.video_name)).getText().toString());
        }
        return names;
    }

    private View row(int index) {
        return rows().get(index);
    }

    private void rowMenu(int index, int itemId) {
        // Clicking linearLayout2 opens the row's PopupMenu, and ShadowPopupMenu records it as the
        // latest one.
        row(index).findViewById(R.id.linearLayout2).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item found by id, so the choice runs
        // without the popup being shown.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private void option(int itemId) {
        // A RoboMenuItem carries only the id, which is enough for the activity's options handling
        // to pick its branch without inflating a menu.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(itemId));
        idle();
    }

    private Intent started() {
        // Consumes the next recorded start, so two calls return two different intents; null means
        // nothing was started, which several tests assert.
        return shadowOf(app).getNextStartedActivity();
    }

    private int mediaRows(String path) {
        // Counts media-store rows whose _data equals the absolute path: 0 means the record is
        // gone, 1 means exactly one record exists.
        Cursor rows = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{new File(storage, path).getPath()}, null);
        int count = rows.getCount();
        rows.close();
        return count;
    }

    private static void assertOpens(Class<?> activity, Intent intent) {
        // Compares the target component's class name, so the intent must name an explicit
        // component.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle lets the button listener's posted work finish before the caller asserts.
        idle();
    }

    /** The folder list's row of the named folder. */
    private View folderRow(String name) {
        ViewGroup albums = main.findViewById(R.id.album_container);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText collects every view under the folder list whose text contains the
        // name, and the first match is taken.
        albums.findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // Walks up from the matched text view to its ancestor with the rootview id, which is the
        // clickable folder row.
        while (row.getId() != R.id.rootview) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Opens a folder from the folder list, as the user does. */
    private void openFolder(String name) {
        folderRow(name).performClick();
        // The folder row's click must start VideoListActivity; that intent is then used to build
        // the activity so it gets the folder's extras.
        Intent intent = started();
        assertOpens(VideoListActivity.class, intent);
        // From here on, rows() and names() read the folder screen's list.
        screen = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
        idle();
    }

    @Test
    public void allVideosShowNameDurationAndSizeByDefault() {
        // The default order is Camera_clip, Holiday, Sample, names show without extension, and the
        // default fields include duration and size but not resolution.
        assertEquals(List.of("Camera_clip", "Holiday", "Sample"), names());
        String first = AppRunner.texts(row(0));
        assertTrue(first, first.contains("00:03") && first.contains("12.3 KB"));
        assertFalse(first, first.contains("160x120"));
    }

    @Test
    public void tapPlaysTheVideoAndLongPressSelects() {
        // A tap opens the player on the whole list: type "folder", position 1, group "0" and all
        // three items in Data.
        row(1).performClick();
        Intent play = started();
        assertOpens(VideoPlayActivity.class, play);
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("0", play.getStringExtra("group"));
        assertEquals(3, ((ArrayList<?>) play.getSerializableExtra("Data")).size());

        // A long press starts selection, which shows the bottom bar and hides the last-play bar.
        row(2).performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lin_last_play).getVisibility());
        // Tapping the only selected row again clears the selection, which hides the bar and starts
        // no activity.
        row(2).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(null, started());
    }

    @Test
    public void selectAllSelectsEveryRowThenNone() {
        row(0).performLongClick();
        // Select-all toggles: the first press selects all three rows, the second clears them and
        // hides the bar.
        main.findViewById(R.id.menu_allselect).performClick();
        assertEquals(3, VideoListFragment.adapter.selectedItems.size());
        main.findViewById(R.id.menu_allselect).performClick();
        assertEquals(0, VideoListFragment.adapter.selectedItems.size());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_bottom).getVisibility());
    }

    @Test
    public void rowMenuPlaysTheVideo() {
        rowMenu(2, R.id.menu_play);
        Intent play = started();
        assertOpens(VideoPlayActivity.class, play);
        // The menu's play uses the row index as the position, here 2.
        assertEquals(2, play.getIntExtra("position", -1));
        assertEquals("folder", play.getStringExtra("type"));
    }

    @Test
    public void rowMenuRenamesTheFileAndTheRow() {
        rowMenu(1, R.id.menu_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.rename_edit);
        // The dialog is filled with the name without its extension.
        assertEquals("Holiday", name.getText().toString());
        name.setText("Beach");
        dialog.findViewById(R.id.rename_ok).performClick();
        // After OK the file is renamed on disk, the row keeps its place with the new name, and the
        // media store holds one record for the new path.
        assertFalse(new File(storage, "Movies/Holiday.mp4").exists());
        assertTrue(new File(storage, "Movies/Beach.mp4").exists());
        assertEquals(List.of("Camera_clip", "Beach", "Sample"), names());
        assertEquals(1, mediaRows("Movies/Beach.mp4"));
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Renames a video whose name is also a folder of its path, from the main list and a folder. */
    @Test
    public void renameKeepsTheFoldersOfThePath() throws Exception {
        // These copies give Movies/Movies.mp4 and DCIM/Camera/Camera.mp4, whose names equal a
        // folder on their path, and the activity is rebuilt so the lists include them.
        FileUtils.copyFile(new File(storage, "Movies/Sample.mp4"), new File(storage, "Movies/Movies.mp4"));
        FileUtils.copyFile(new File(storage, "Movies/Sample.mp4"), new File(storage, "DCIM/Camera/Camera.mp4"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        screen = main;
        // Each entry holds the folder to open ("" stays on the main list), the current name, the
        // new name and the expected relative path.
        for (String[] rename : new String[][]{{"", "Movies", "Trip", "Movies/Trip.mp4"}, {"Camera", "Camera", "Beach", "DCIM/Camera/Beach.mp4"}}) {
            if (!rename[0].isEmpty()) {
                openFolder(rename[0]);
            }
            int index = names().indexOf(rename[1]);
            rowMenu(index, R.id.menu_rename);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.rename_edit)).setText(rename[2]);
            dialog.findViewById(R.id.rename_ok).performClick();
            // Plays the renamed row and reads the played item's path: Movies.mp4 renamed Trip must
            // give storage plus Movies/Trip.mp4 with the file present, so only the file name
            // changed.
            row(names().indexOf(rename[2])).performClick();
            Intent play = started();
            VideoItem played = ((ArrayList<VideoItem>) play.getSerializableExtra("Data")).get(play.getIntExtra("position", -1));
            assertEquals(new File(storage, rename[3]).getPath(), played.path);
            assertTrue(new File(played.path).exists());
        }
    }

    @Test
    public void renameToAnExistingNameKeepsTheFile() {
        rowMenu(1, R.id.menu_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.rename_edit);
        // Sample.mp4 already exists in Movies, the same folder as Holiday.mp4.
        name.setText("Sample");
        dialog.findViewById(R.id.rename_ok).performClick();
        // The clash is shown as an error on the field, the file keeps its name, the dialog stays
        // open and no success toast appears.
        assertEquals("File name already exists", name.getError().toString());
        assertTrue(new File(storage, "Movies/Holiday.mp4").exists());
        assertTrue(dialog.isShowing());
        assertFalse(ShadowToast.showedToast("Rename Successfully.."));
    }

    /** A media row whose display name has no extension, as another app may have stored it. */
    @Test
    public void aNameWithoutExtensionOpensTheRenameDialog() throws Exception {
        ContentValues values = new ContentValues();
        // Adds a second media record for Holiday.mp4 whose DISPLAY_NAME has no extension.
        values.put(MediaStore.Video.Media.DATA, new File(storage, "Movies/Holiday.mp4").getPath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "Holiday");
        app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        screen = main;
        // Row 1 of the main list and row 0 of the Movies folder are both Holiday, and each rename
        // dialog must still be filled with "Holiday".
        rowMenu(1, R.id.menu_rename);
        assertEquals("Holiday", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_edit)).getText().toString());
        openFolder("Movies");
        rowMenu(0, R.id.menu_rename);
        assertEquals("Holiday", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_edit)).getText().toString());
    }

    @Test
    public void rowMenuDeletesTheFileAndTheRow() {
        rowMenu(0, R.id.menu_del);
        // The delete menu asks for confirmation; the positive button removes the file, its row and
        // its media record, and shows a toast.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(storage, "DCIM/Camera/Camera_clip.mp4").exists());
        assertEquals(List.of("Holiday", "Sample"), names());
        assertEquals(0, mediaRows("DCIM/Camera/Camera_clip.mp4"));
        assertEquals("Delete Successfully...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowMenuShowsTheDetails() {
        rowMenu(0, R.id.menu_detail);
        String details = AppRunner.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // The details dialog gives the file name with extension, duration, relative path, size and
        // resolution.
        for (String part : new String[]{"Camera_clip.mp4", "00:03", "DCIM/Camera/Camera_clip.mp4", "12.3 KB", "160x120"}) {
            assertTrue(details, details.contains(part));
        }
    }

    @Test
    public void rowMenuSharesTheFile() {
        rowMenu(2, R.id.menu_sre);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(new File(storage, "Movies/Sample.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());
    }

    @Test
    public void rowMenuHidesTheFile() throws Exception {
        rowMenu(2, R.id.menu_hide);
        // Settled before the checks are read.
        AppRunner.settle();
        assertEquals(List.of("Camera_clip", "Holiday"), names());
        assertFalse(new File(storage, "Movies/Sample.mp4").exists());
        assertTrue(new File(StoragePaths.hiddenPath, "Sample.mp4").exists());
        // PrefsStore's "oldPath" list records the original absolute path of the hidden file.
        assertEquals(List.of(new File(storage, "Movies/Sample.mp4").getPath()), new PrefsStore(app).getStringList("oldPath"));
    }

    /** A second video of the same name, from another folder, stays where it is. */
    @Test
    public void rowMenusHideNoVideoOverAnotherOfTheSameName() throws Exception {
        // Puts a second Camera_clip.mp4 in Movies, so two videos share a name in different
        // folders.
        FileUtils.copyFile(new File(storage, "DCIM/Camera/Camera_clip.mp4"), new File(storage, "Movies/Camera_clip.mp4"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        screen = main;
        rowMenu(0, R.id.menu_hide);
        AppRunner.settle();
        // Row 0 is Camera_clip again after the first hide, so this hides the second copy or tries
        // to.
        rowMenu(0, R.id.menu_hide);
        AppRunner.settle();
        // Only one copy has left the list, so the second hide did not replace the first hidden
        // file.
        assertEquals(List.of("Camera_clip", "Holiday", "Sample"), names());
        // Opens the folder whose copy is still on disk and tries hiding it from there as well.
        openFolder(new File(storage, "Movies/Camera_clip.mp4").exists() ? "Movies" : "Camera");
        rowMenu(names().indexOf("Camera_clip"), R.id.menu_hide);
        AppRunner.settle();
        assertTrue(names().contains("Camera_clip"));
        List<String> oldPath = new PrefsStore(app).getStringList("oldPath");
        // One oldPath entry for a file that has gone, one Camera_clip.mp4 in the hidden folder,
        // and one media record left across the two paths.
        assertEquals(1, oldPath.size());
        assertFalse(new File(oldPath.get(0)).exists());
        assertTrue(new File(StoragePaths.hiddenPath, "Camera_clip.mp4").exists());
        assertEquals(1, mediaRows("DCIM/Camera/Camera_clip.mp4") + mediaRows("Movies/Camera_clip.mp4"));
    }

    @Test
    public void rowMenuOpensTheTrimmer() {
        rowMenu(0, R.id.menu_cut);
        Intent trim = started();
        assertOpens(TrimmerVideo.class, trim);
        // The trimmer gets the file Uri as a string under "pathvideo".
        assertEquals(Uri.fromFile(new File(storage, "DCIM/Camera/Camera_clip.mp4")).toString(), trim.getStringExtra("pathvideo"));
    }

    @Test
    public void selectionBarDeletesTheSelectedAndRescans() throws Exception {
        row(0).performLongClick();
        // With selection active, a tap adds row 2 to the selection.
        row(2).performClick();
        main.findViewById(R.id.menu_delete).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // peekNextStartedService leaves the start recorded; the delete must request a
        // GetFilesService scan whose receiver is the fragment's AlbumResultReceiver.
        Intent scan = shadowOf(app).peekNextStartedService();
        assertEquals(GetFilesService.class.getName(), scan.getComponent().getClassName());
        assertTrue(scan.getParcelableExtra("receiver") instanceof VideoListFragment.AlbumResultReceiver);
        // After settling, both files are gone, only Holiday remains and the bar is hidden.
        AppRunner.settle();
        assertFalse(new File(storage, "DCIM/Camera/Camera_clip.mp4").exists());
        assertFalse(new File(storage, "Movies/Sample.mp4").exists());
        assertEquals(List.of("Holiday"), names());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_bottom).getVisibility());
    }

    @Test
    public void selectionBarSharesTheSelected() {
        row(1).performLongClick();
        row(2).performClick();
        main.findViewById(R.id.menu_share).performClick();
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        // ACTION_SEND_MULTIPLE lists the selected files' Uris in row order.
        assertEquals(List.of(Uri.fromFile(new File(storage, "Movies/Holiday.mp4")), Uri.fromFile(new File(storage, "Movies/Sample.mp4"))),
                send.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());
    }

    @Test
    public void selectionBarHidesTheSelected() throws Exception {
        row(0).performLongClick();
        main.findViewById(R.id.menu_hide).performClick();
        AppRunner.settle();
        assertEquals(List.of("Holiday", "Sample"), names());
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_bottom).getVisibility());
        // The bar hides files into hiddenFolderPath and records the original path in "oldPath".
        assertTrue(new File(StoragePaths.hiddenFolderPath, "Camera_clip.mp4").exists());
        assertFalse(new File(storage, "DCIM/Camera/Camera_clip.mp4").exists());
        assertEquals(List.of(new File(storage, "DCIM/Camera/Camera_clip.mp4").getPath()), new PrefsStore(app).getStringList("oldPath"));
    }

    @Test
    public void selectionBarHidesOneOfTwoVideosOfTheSameName() throws Exception {
        FileUtils.copyFile(new File(storage, "DCIM/Camera/Camera_clip.mp4"), new File(storage, "Movies/Camera_clip.mp4"));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        screen = main;
        // After the copy, rows 0 and 1 are the two Camera_clip videos; both are selected and
        // hidden together.
        row(0).performLongClick();
        row(1).performClick();
        main.findViewById(R.id.menu_hide).performClick();
        AppRunner.settle();
        // One copy stays listed, one original path is recorded and its file is gone, and one media
        // record remains.
        assertEquals(List.of("Camera_clip", "Holiday", "Sample"), names());
        List<String> oldPath = new PrefsStore(app).getStringList("oldPath");
        assertEquals(1, oldPath.size());
        assertFalse(new File(oldPath.get(0)).exists());
        assertEquals(1, mediaRows("DCIM/Camera/Camera_clip.mp4") + mediaRows("Movies/Camera_clip.mp4"));
    }

    @Test
    public void hideWithNothingSelectedAsksForASelection() {
        // With nothing selected, the hide button only shows a toast.
        main.findViewById(R.id.menu_hide).performClick();
        assertEquals("Select video", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sortByDurationReordersTheRowsAndTheNextScan() throws Exception {
        option(R.id.sort_by);
        // Choosing item 1 of the sort dialog orders the rows Holiday, Camera_clip, Sample.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(List.of("Holiday", "Camera_clip", "Sample"), names());
        // The scan reads the same stored choice in the same order.
        List<String> scanned = new ArrayList<>();
        // A ResultReceiver made with no Handler gets results on the thread that sends them; only
        // code 11 results are collected, and titles keep their extension.
        app.startService(new Intent(app, GetFilesService.class).putExtra("action", "Album").putExtra("receiver", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle data) {
                if (resultCode == 11) {
                    for (VideoItem video : (ArrayList<VideoItem>) data.getSerializable("FilesList")) {
                        scanned.add(video.title);
                    }
                }
            }
        }));
        AppRunner.settle();
        assertEquals(List.of("Holiday.mp4", "Camera_clip.mp4", "Sample.mp4"), scanned);
    }

    @Test
    public void fieldsChangeWhatTheRowsShow() throws Exception {
        option(R.id.fields);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Each clickOnItem toggles one checkbox item of the fields dialog before the positive
        // button saves the choice.
        shadowOf(dialog).clickOnItem(1);
        shadowOf(dialog).clickOnItem(2);
        shadowOf(dialog).clickOnItem(3);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        AppRunner.settle();
        // The saved choice is read back from the "ConnectPreferences" file under
        // "multiselected_index" and compared as stored.
        assertEquals("0:2:3:5:", app.getSharedPreferences("ConnectPreferences", 0).getString("multiselected_index", ""));
        String first = AppRunner.texts(row(0));
        // The row now starts with the full file name and a newline, shows resolution and size, and
        // no longer shows duration.
        assertTrue(first, first.startsWith("Camera_clip.mp4\n") && first.contains("160x120") && first.contains("12.3 KB"));
        assertFalse(first, first.contains("00:03"));
    }

    @Test
    public void viewTypeSwitchesBetweenListAndGrid() {
        option(R.id.action_viewtype);
        // Grid mode puts the three videos into two strips, with two cells in the first; a second
        // toggle returns to three rows.
        assertEquals(2, rows().size());
        assertEquals(2, ((ViewGroup) row(0)).getChildCount());
        assertNotNull(row(0).findViewById(R.id.video_name));
        option(R.id.action_viewtype);
        assertEquals(3, rows().size());
    }

    @Test
    public void refreshShowsTheLoaderForAWhile() {
        option(R.id.action_refresh);
        // Refresh shows the loader at once.
        assertEquals(View.VISIBLE, main.findViewById(R.id.avi_loader).getVisibility());
        // Advancing the paused looper by five seconds runs the delayed task that hides it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(View.GONE, main.findViewById(R.id.avi_loader).getVisibility());
    }

    private Dialog networkStream(String url) {
        // Opens the stream dialog, types the URL, presses OK and idles; the dialog is returned so
        // callers can tell it apart from dialogs opened later.
        option(R.id.NetworkStream);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_url)).setText(url);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        idle();
        return dialog;
    }

    @Test
    public void networkStreamOpensThePlayerOnTheUrl() {
        networkStream("http://localhost:8080/clip.mp4");
        Intent play = started();
        assertOpens(VideoPlayActivity.class, play);
        // A valid URL opens the player with type "URL", the address in "VURL", and sets the
        // fragment's static urlStreamPlaying flag.
        assertEquals("URL", play.getStringExtra("type"));
        assertEquals("http://localhost:8080/clip.mp4", play.getStringExtra("VURL"));
        assertTrue(VideoListFragment.urlStreamPlaying);
    }

    @Test
    public void networkStreamRejectsAnInvalidUrl() {
        networkStream("not a url");
        assertEquals("Video url is invalid.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started());
    }

    @Test
    public void networkStreamOfflineShowsNotConnected() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Dialog stream = networkStream("http://localhost:8080/clip.mp4");
        Dialog notConnected = ShadowDialog.getLatestDialog();
        // A second dialog offers a retry, and no player is started.
        assertTrue(stream != notConnected && notConnected.isShowing());
        assertEquals(app.getString(R.string.not_connected_retry), ((TextView) notConnected.findViewById(R.id.dialogButtonOK)).getText().toString());
        assertEquals(null, started());
    }

    @Test
    public void shareUsAndAboutUs() {
        option(R.id.shareus);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share-us chooser's text ends with "id=" plus the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
        option(R.id.about_us);
        Intent about = started();
        assertOpens(ActivityAboutUs.class, about);
        // The about screen is built from the started intent to read its toolbar title and version
        // text.
        Activity aboutUs = Robolectric.buildActivity(ActivityAboutUs.class, about).setup().get();
        assertEquals("All Video Player", ((android.widget.Toolbar) aboutUs.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("All Video Player (V 1.0)", ((TextView) aboutUs.findViewById(R.id.version_name)).getText().toString());
    }

    @Test
    public void optionsMenuShowsTheVersion() {
        RoboMenu menu = new RoboMenu(main);
        // onCreatePanelMenu fills the RoboMenu as the activity would, so item titles and
        // visibility can be read.
        main.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        assertEquals("Version (V 1.0)", menu.findItem(R.id.version).getTitle().toString());
        assertTrue(menu.findItem(R.id.sort_by).isVisible() && menu.findItem(R.id.help).isVisible());
    }

    /** The bar plays the folder and video that the player was left on; the first folder too. */
    @Test
    public void lastPlayBarPlaysTheVideoLeftLast() throws Exception {
        // Before anything is played, the bar plays group "0".
        main.findViewById(R.id.lin_last_play).performClick();
        assertEquals("0", started().getStringExtra("group"));
        // "" is the main screen's list, which plays as group "0".
        for (String[] folder : new String[][]{{"Movies", "Sample.mp4"}, {"Camera", "Camera_clip.mp4"}, {"", "Holiday.mp4"}}) {
            if (folder[0].isEmpty()) {
                screen = main;
            } else {
                openFolder(folder[0]);
            }
            // Rows show names without extension, so ".mp4" is stripped to find the index.
            row(names().indexOf(folder[1].replace(".mp4", ""))).performClick();
            // The player is built from the tap's intent and paused, leaving it on that video.
            Robolectric.buildActivity(VideoPlayActivity.class, started()).setup().pause();
            main.findViewById(R.id.lin_last_play).performClick();
            Intent play = started();
            assertOpens(VideoPlayActivity.class, play);
            assertEquals("lastplay", play.getStringExtra("type"));
            // Building the player from the "lastplay" intent fills the static
            // VideoPlayActivity.videoList, and its item at the intent's position must be the video
            // left last.
            Robolectric.buildActivity(VideoPlayActivity.class, play).setup();
            assertEquals(folder[1], new File(VideoPlayActivity.videoList.get(play.getIntExtra("position", -1)).path).getName());
        }
    }

    @Test
    public void searchFiltersTheTitlesAndPlaysTheChosen() throws Exception {
        option(R.id.search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_edit)).setText("LI");
        AppRunner.settle();
        ListView list = dialog.findViewById(R.id.search_list);
        // Two results in list order; tapping the second plays position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Camera_clip.mp4", ((VideoItem) list.getAdapter().getItem(0)).title);
        assertEquals("Holiday.mp4", ((VideoItem) list.getAdapter().getItem(1)).title);
        shadowOf(list).performItemClick(1);
        Intent play = started();
        assertOpens(VideoPlayActivity.class, play);
        assertEquals(1, play.getIntExtra("position", -1));
    }

    @Test
    public void folderListShowsTheFoldersVideos() throws Exception {
        openFolder("Movies");
        // Movies holds Holiday and Sample; playing from this folder sends group "2".
        assertEquals(List.of("Holiday", "Sample"), names());
        row(1).performClick();
        Intent play = started();
        assertOpens(VideoPlayActivity.class, play);
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("folder", play.getStringExtra("type"));
        assertEquals("2", play.getStringExtra("group"));
        // a played video's folder loses its NEW tag
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        assertEquals(View.GONE, folderRow("Movies").findViewById(R.id.new_album_tag).getVisibility());
        assertEquals(View.VISIBLE, folderRow("Camera").findViewById(R.id.new_album_tag).getVisibility());
    }

    /** A row view bound again for an unplayed video, as a scrolling list reuses it, shows the NEW tag. */
    @Test
    public void aReusedRowShowsTheNewTagOfAnUnplayedVideo() throws Exception {
        // Holiday is played, then the main screen is rebuilt so the adapters know it was played.
        row(1).performClick();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        // One holder is bound to the played row and then reused for an unplayed one, so binding
        // must set the tag both ways.
        RecyclerView.ViewHolder holder = VideoListFragment.adapter.onCreateViewHolder(main.findViewById(R.id.Image_recyclerview2), 0);
        VideoListFragment.adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.new_tag).getVisibility());
        VideoListFragment.adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.new_tag).getVisibility());

        RecyclerView.ViewHolder album = AlbumListFragment.albumAdapter.onCreateViewHolder(main.findViewById(R.id.album_container), 0);
        // Folder row 1 holds a played video and row 0 does not, so the same reuse must hide and
        // then show the album tag.
        AlbumListFragment.albumAdapter.onBindViewHolder(album, 1);
        assertEquals(View.GONE, album.itemView.findViewById(R.id.new_album_tag).getVisibility());
        AlbumListFragment.albumAdapter.onBindViewHolder(album, 0);
        assertEquals(View.VISIBLE, album.itemView.findViewById(R.id.new_album_tag).getVisibility());

        openFolder("Movies");
        RecyclerView.ViewHolder folderRow = VideoListActivity.adapter.onCreateViewHolder(screen.findViewById(R.id.video_list), 0);
        // In the Movies folder, row 0 is the played Holiday and row 1 is the unplayed Sample.
        VideoListActivity.adapter.onBindViewHolder(folderRow, 0);
        assertEquals(View.GONE, folderRow.itemView.findViewById(R.id.new_tag).getVisibility());
        VideoListActivity.adapter.onBindViewHolder(folderRow, 1);
        assertEquals(View.VISIBLE, folderRow.itemView.findViewById(R.id.new_tag).getVisibility());
    }

    @Test
    public void folderRowMenuRenamesAndCancels() throws Exception {
        openFolder("Movies");
        rowMenu(0, R.id.menu_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.rename_edit)).setText("Trip");
        dialog.findViewById(R.id.rename_ok).performClick();
        assertTrue(new File(storage, "Movies/Trip.mp4").exists());
        // The renamed row keeps its place in the folder list.
        assertEquals(List.of("Trip", "Sample"), names());
        rowMenu(1, R.id.menu_rename);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancel closes the dialog and leaves Sample.mp4 as it was.
        dialog.findViewById(R.id.rename_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(storage, "Movies/Sample.mp4").exists());
    }

    @Test
    public void folderRowMenuDeletes() throws Exception {
        openFolder("Movies");
        rowMenu(0, R.id.menu_del);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(storage, "Movies/Holiday.mp4").exists());
        assertEquals(List.of("Sample"), names());
    }

    @Test
    public void folderRowMenuHidesTheFileAndItsRow() throws Exception {
        openFolder("Movies");
        rowMenu(1, R.id.menu_hide);
        AppRunner.settle();
        // Hiding from a folder moves the file into hiddenDir, records its original path and
        // removes the row.
        assertTrue(new File(StoragePaths.hiddenDir, "Sample.mp4").exists());
        assertEquals(List.of(new File(storage, "Movies/Sample.mp4").getPath()), new PrefsStore(app).getStringList("oldPath"));
        assertEquals(List.of("Holiday"), names());
    }

    @Test
    public void folderRowMenuPlaysSharesDetailsAndTrims() throws Exception {
        openFolder("Movies");
        // Each rowMenu opens a new popup on the row, and started() takes each resulting intent in
        // turn.
        rowMenu(1, R.id.menu_play);
        assertEquals(1, started().getIntExtra("position", -1));
        rowMenu(1, R.id.menu_sre);
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(new File(storage, "Movies/Sample.mp4")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());
        rowMenu(1, R.id.menu_detail);
        String details = AppRunner.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
        // Sample's details show its own resolution and duration, which differ from Camera_clip's.
        assertTrue(details, details.contains("Sample.mp4") && details.contains("128x96") && details.contains("00:02"));
        rowMenu(0, R.id.menu_cut);
        Intent trim = started();
        assertOpens(TrimmerVideo.class, trim);
        assertEquals(Uri.fromFile(new File(storage, "Movies/Holiday.mp4")).toString(), trim.getStringExtra("pathvideo"));
    }
}
