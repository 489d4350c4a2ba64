/*
 * Drives the trimmer screen and the trimmed-files screen end to end on sample MP4 files. setUp
 * points external storage at the parent of the output folder that MyFileActivity read when it
 * loaded, installs the sample videos and empties that folder, so each test starts with no trimmed
 * files. trimmer opens TrimmerVideo on a file URI, pick sets start and end in milliseconds, and
 * save clicks save and polls until the screen hands over to MyFileActivity. The resulting file is
 * then measured from its MP4 movie header. openTrimmedFiles reaches MyFileActivity through
 * MainActivity's menu, and rows returns the list's row container.
 */
package com.zenneren.allvidplayer.playerforandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toolbar;

import com.coremedia.iso.Hex;
import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MyFileActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.TrimmerVideo;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

/** Trimming a video and the trimmed-files screen. */
@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {
    /**
     * The 3-second Camera_clip.mp4 that most tests trim.
     */
    private File video;
    /**
     * The output folder for trimmed files, as MyFileActivity holds it.
     */
    private File trimmed;

    @Before
    public void setUp() throws Exception {
        // MyFileActivity keeps the folder it found when its class loaded, while Robolectric gives
        // each test a new external storage: the tests keep the storage the class found.
        Field folder = MyFileActivity.class.getDeclaredField("videoFolderPath");
        folder.setAccessible(true);
        // The field is static, so get(null) reads it without an instance.
        trimmed = new File((String) folder.get(null));
        // Storage becomes the folder's parent, so the sample videos and the trimmed files share
        // one storage tree.
        ShadowEnvironment.setExternalStorageDirectory(trimmed.getParentFile().toPath());
        AppRunner.installSampleVideos();
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/Camera_clip.mp4");
        // Deleting the folder lets its absence serve as a check: a refused trim must leave it
        // missing.
        FileUtils.deleteDirectory(trimmed);
    }

    /** The trimmer as the lists and the player start it: "pathvideo" is the file's URI. */
    private TrimmerVideo trimmer(File file) {
        Intent intent = new Intent().putExtra("pathvideo", String.valueOf(Uri.fromFile(file)));
        // setup runs create, start and resume, so the trimmer has read the intent and the video
        // before the test goes on.
        return Robolectric.buildActivity(TrimmerVideo.class, intent).setup().get();
    }

    /**
     * Both bars count milliseconds: 1000 and 2000 show as "Start: 00:01" and "End: 00:02". Setting
     * progress from code still reaches the trimmer, because its labels change.
     */
    private static void pick(Activity trimmer, int startMs, int endMs) {
        ((SeekBar) trimmer.findViewById(R.id.trim_start_seek)).setProgress(startMs);
        ((SeekBar) trimmer.findViewById(R.id.trim_end_seek)).setProgress(endMs);
    }

    private static long durationMs(File file) throws Exception {
        // try-with-resources closes the IsoFile, and the file under it, after reading.
        try (IsoFile isoFile = new IsoFile(file.getPath())) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            // The header stores duration in timescale units per second, and multiplying before
            // dividing keeps the milliseconds: 90000 units at timescale 30000 give
            // 90000*1000/30000 = 3000 ms. Integer division drops any remainder below 1 ms.
            return header.getDuration() * 1000 / header.getTimescale();
        }
    }

    private MyFileActivity openTrimmedFiles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the menu item as a user would, so MainActivity itself starts the next screen.
        shadowOf(main).clickMenuItem(R.id.my_files);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyFileActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the started intent keeps whatever extras MainActivity put on it.
        return Robolectric.buildActivity(MyFileActivity.class, intent).setup().get();
    }

    private static ViewGroup rows(Activity files) {
        // The rows are the children of the list view's first child, not of the list view itself.
        return (ViewGroup) ((ViewGroup) files.findViewById(R.id.foldersVideoRecyclerView)).getChildAt(0);
    }

    /** Saves the trimmer's pick and waits for it to open the trimmed files. */
    private static void save(TrimmerVideo trimmer) throws Exception {
        trimmer.findViewById(R.id.trim_save).performClick();
        Intent next = null;
        // Up to 400 rounds of 25 ms, about 10 seconds, for the save to finish off the main thread;
        // the loop stops at the first started activity.
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            // Idling the main looper each round runs whatever the save posted back, including the
            // start of the next screen.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(trimmer).getNextStartedActivity();
        }
        // If no screen started in time, next is null and this line fails the test.
        assertEquals(MyFileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(trimmer.isFinishing());
    }

    @Test
    public void trimSavesTheChosenPartAsAShorterMp4AndOpensTheTrimmedFiles() throws Exception {
        TrimmerVideo trimmer = trimmer(video);
        pick(trimmer, 1000, 2000);
        assertEquals("Start: 00:01", ((TextView) trimmer.findViewById(R.id.trim_start_text)).getText().toString());
        assertEquals("End: 00:02", ((TextView) trimmer.findViewById(R.id.trim_end_text)).getText().toString());
        save(trimmer);
        File[] files = trimmed.listFiles();
        assertEquals(1, files.length);
        // The name is the source's base name, an underscore, digits and ".mp4".
        assertTrue(files[0].getName(), files[0].getName().matches("Camera_clip_\\d+\\.mp4"));
        // Camera_clip.mp4 lasts 3 s and has one key frame, at 0 s: the cut runs from it to 2 s.
        long duration = durationMs(files[0]);
        // The bounds allow up to 99 ms above 2000 ms in the length of the cut.
        assertTrue(String.valueOf(duration), duration >= 2000 && duration < 2100);
        // The trimmed file must still parse as a movie and hold two tracks.
        assertEquals(2, MovieCreator.build(files[0].getPath()).getTracks().size());
        // The toast names the full path of the saved file.
        assertEquals(ShadowToast.getTextOfLatestToast(), "Saved " + files[0].getPath());
    }

    /** Nine_seconds.mp4 has a key frame every second: a cut from one to another keeps the range exactly. */
    @Test
    public void aCutBetweenKeyFramesKeepsTheRangeExactly() throws Exception {
        File nine = new File(Environment.getExternalStorageDirectory(), "Movies/Nine_seconds.mp4");
        // Copied from the test resources into Movies, so the trimmer reads it from storage like
        // the other samples.
        FileUtils.copyFile(new File("src/test/resources/videos/Nine_seconds.mp4"), nine);
        TrimmerVideo trimmer = trimmer(nine);
        pick(trimmer, 2000, 6000);
        save(trimmer);
        // Start 2000 and end 6000 both fall on key frames, so the result is exactly 6000 - 2000 =
        // 4000 ms.
        assertEquals(4000, durationMs(trimmed.listFiles()[0]));
    }

    @Test
    public void theEndMustComeAfterTheStart() throws Exception {
        TrimmerVideo trimmer = trimmer(video);
        SeekBar end = trimmer.findViewById(R.id.trim_end_seek);
        // The end bar spans the whole 3000 ms video and starts at its end.
        assertEquals(3000, end.getMax());
        assertEquals(3000, end.getProgress());
        // An end equal to the start does not count as after it.
        pick(trimmer, 2000, 2000);
        trimmer.findViewById(R.id.trim_save).performClick();
        assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());
        // A refused trim creates no output folder, and the trimmer stays open.
        assertFalse(trimmed.exists());
        assertFalse(trimmer.isFinishing());
    }

    @Test
    public void aFileThatIsNoMp4IsNotOpened() throws Exception {
        File text = new File(Environment.getExternalStorageDirectory(), "Movies/notes.mp4");
        // A text file with an .mp4 name: the trimmer must fail to read it, show a toast and close.
        FileUtils.writeStringToFile(text, "this is not a video", "UTF-8");
        TrimmerVideo trimmer = trimmer(text);
        assertEquals("Can not read this video", ShadowToast.getTextOfLatestToast());
        assertTrue(trimmer.isFinishing());
    }

    @Test
    public void theMp4LibrarysHexDumpGroupsBytesWithNothingTrailing() {
        // encodeHex with group size 2 writes two bytes per group and puts a dash only between
        // groups, so four bytes give two full groups.
        assertEquals("0102-0304", Hex.encodeHex(new byte[]{1, 2, 3, 4}, 2));
        // Three bytes give one full group and a one-byte group, still with no dash at the end.
        assertEquals("0102-03", Hex.encodeHex(new byte[]{1, 2, 3}, 2));
    }

    @Test
    public void trimmedFilesAreListedAndATapPlaysOne() throws Exception {
        // The list shows the files in the output folder, so copying one in is enough to list it.
        FileUtils.copyFile(video, new File(trimmed, "cut.mp4"));
        MyFileActivity files = openTrimmedFiles();
        Toolbar toolbar = files.findViewById(R.id.toolbarfile);
        // The toolbar title is the folder path with a trailing slash.
        assertEquals(trimmed.getPath() + "/", toolbar.getTitle().toString());
        assertEquals(files.getColor(R.color.colorPrimary), ((ColorDrawable) toolbar.getBackground()).getColor());
        // One row, showing only the file name.
        assertEquals("cut.mp4\n", AppRunner.texts(rows(files)));
        rows(files).getChildAt(0).performClick();
        Intent play = shadowOf(files).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("URL", play.getStringExtra("type"));
        assertEquals(trimmed.getPath() + "/cut.mp4", play.getStringExtra("VURL"));
    }

    @Test
    public void theRowMenuPlaysSharesAndDeletes() throws Exception {
        File cut = new File(trimmed, "cut.mp4");
        FileUtils.copyFile(video, cut);
        MyFileActivity files = openTrimmedFiles();
        // The row's more button opens a PopupMenu, and its listener is then called directly with
        // each item.
        rows(files).getChildAt(0).findViewById(R.id.menu_more_item_video).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        listener.onMenuItemClick(menu.findItem(R.id.menu_item_play));
        assertEquals(cut.getPath(), shadowOf(files).getNextStartedActivity().getStringExtra("VURL"));

        listener.onMenuItemClick(menu.findItem(R.id.menu_item_sre));
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent, with the file
        // URI as its stream.
        Intent share = shadowOf(files).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(cut), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // Delete removes the file from storage and its row from the list.
        listener.onMenuItemClick(menu.findItem(R.id.menu_item_del));
        assertFalse(cut.exists());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(files).getChildCount());
        // Play and share each started one activity and both were read above, so an empty queue
        // shows that delete started none.
        assertNull(shadowOf(files).getNextStartedActivity());
    }
}
