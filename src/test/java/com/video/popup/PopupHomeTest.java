/*
 * Runs Robolectric tests on the popup home screen, the settings list, the exit screen and the
 * policy page, with a CatalogServer serving app lists from files. Before each test a fresh server
 * starts on a free port, and its URL is put in the "catalog.server" system property before any
 * activity is built; after the test both are torn down. Lists and icons load in background
 * AsyncTasks, so waitUntil polls while draining the main looper. goOffline removes the active
 * network to drive the offline branches, and nextStarted reads, in order, the intents an activity
 * launched.
 */
package com.video.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import catalogserver.CatalogServer;

import com.video.popup.exit.ExitListActivity;
import com.video.popup.exit.PolicyWebActivity;
import com.videoplayer.allvidplayer.playerforandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The popup home screen, its settings, the exit screen and the policy page, against the catalog stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PopupHomeTest {
	/**
	 * Gives each test its own directory, removed afterwards, for writing a custom catalog data
	 * folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * May be replaced inside a test when another data folder is needed; stopServer stops whichever
	 * server is current.
	 */
	private CatalogServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the server choose a free port, which url() then carries.
		server = new CatalogServer(new File("stubs/catalogserver/data"), 0);
		System.setProperty("catalog.server", server.url());
	}

	@After
	public void stopServer() {
		// Clearing the property keeps one test's server address from leaking into the next test.
		server.stop();
		System.clearProperty("catalog.server");
	}

	/**
	 * Polls up to 200 times at 50 ms, about 10 seconds in all, idling the main looper each round
	 * so work posted from background threads gets applied; the final assert fails the test if the
	 * condition never became true.
	 */
	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Looks only at pixel (0,0) of a bitmap icon, which is enough to tell which solid-colored icon
	 * was loaded.
	 */
	private static boolean showsIcon(ImageView view, int color) {
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == color;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * With no active network info, the app sees the device as offline.
	 */
	private static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/**
	 * Takes the next intent from the shadow's queue, so repeated calls return launches in the
	 * order they happened, and null once none remain.
	 */
	private static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void homeShowsOneAppOfEachListWithItsIconAndOpensItsStorePage() throws Exception {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ImageView icon1 = home.findViewById(R.id.homestatic_img_icon_1);
		ImageView icon2 = home.findViewById(R.id.homestatic_img_icon_2);
		// Waits for both icons, since they load separately; the test expects red for the first
		// list's app and blue for the second.
		waitUntil(() -> showsIcon(icon1, Color.RED) && showsIcon(icon2, Color.BLUE));

		assertEquals(View.VISIBLE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertEquals("Sample Notes", text(home, R.id.homestatic_txt_app_name_1));
		assertEquals("Sample Weather", text(home, R.id.homestatic_txt_app_name_2));

		// Tapping an app opens a confirmation dialog naming it before any store page is opened.
		home.findViewById(R.id.homestatic_app_layout_1).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Are you sure you want to open Sample Notes in Play Store?",
				((TextView) dialog.findViewById(R.id.dialog_clear_txt_message)).getText().toString());
		// Confirming should launch the market URI for that package and dismiss the dialog.
		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals("market://details?id=com.example.notes", nextStarted(home).getDataString());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void homeSkipsItsOwnPackageAndHidesSlotsOfListsThatFail() throws Exception {
		// The left list names only this app; the right list is missing on the server (404).
		File data = tmp.newFolder();
		// The only entry carries this app's own package name, which the home screen must skip,
		// leaving the first list empty.
		Files.write(new File(data, "home_static_left.json").toPath(), ("{\"data\":[{\"app_name\":\"This App\","
				+ "\"package_name\":\"com.videoplayer.allvidplayer.playerforandroid\",\"app_icon\":\"x.png\"}]}")
				.getBytes(StandardCharsets.UTF_8));
		// The server from startServer is stopped before it is replaced, so its port is not left
		// open.
		server.stop();
		server = new CatalogServer(data, 0);
		System.setProperty("catalog.server", server.url());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Waits until the second list's task has finished; the extra idle then runs any work it
		// posted back to the main thread.
		waitUntil(() -> home.secondListTask != null && home.secondListTask.getStatus() == AsyncTask.Status.FINISHED);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(home.firstItems.isEmpty());
		assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.homestatic_app_layout_1).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.homestatic_app_layout_2).getVisibility());
	}

	@Test
	public void homeOfflineFetchesNothingAndItsButtonsOpenTheirScreens() {
		goOffline();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// When offline, no fetch task is created at all, so firstListTask stays null.
		assertNull(home.firstListTask);
		assertEquals(View.GONE, home.findViewById(R.id.home_static_layout).getVisibility());

		home.findViewById(R.id.popup_firstscreen_btn).performClick();
		Intent popup = nextStarted(home);
		assertEquals(PopupModeActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals("popup", popup.getStringExtra("popupmode"));

		home.findViewById(R.id.fullscreen_fistscreen_btn).performClick();
		Intent full = nextStarted(home);
		assertEquals(FullScreenModeActivity.class.getName(), full.getComponent().getClassName());
		assertEquals("fullscreen", full.getStringExtra("fullscreenmode"));

		home.findViewById(R.id.setting_btn).performClick();
		assertEquals(SettingsActivity.class.getName(), nextStarted(home).getComponent().getClassName());

		home.findViewById(R.id.homestatic_lbl_footer).performClick();
		assertEquals(PolicyWebActivity.class.getName(), nextStarted(home).getComponent().getClassName());

		// Back finishes home and opens the exit list in the same step.
		home.onBackPressed();
		assertTrue(home.isFinishing());
		assertEquals(ExitListActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}

	@Test
	public void settingsSwitchesStoreAndReadBackAndRateAndShareOpenTheStoreLink() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = settings.findViewById(R.id.listview);
		AppSettings stored = AppSettings.getInstance(settings);
		// Reading the starting values lets the test check a toggle without depending on the stored
		// defaults.
		boolean multiple = stored.isMultipleViewEnabled();
		boolean shuffle = stored.isShuffleEnabled();

		// Rows 0 and 1 are the multiple-view and shake-to-shuffle switches; each click flips one
		// of them, and idling runs whatever the click posted.
		list.performItemClick(list.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(1), 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(!multiple, stored.isMultipleViewEnabled());
		assertEquals(!shuffle, stored.isShuffleEnabled());

		// A fresh activity checks that the checkboxes are filled from stored settings, not carried
		// over from the first screen's views.
		SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView rows = reopened.findViewById(R.id.listview);
		assertEquals(!multiple, ((CheckBox) rows.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
		assertEquals(!shuffle, ((CheckBox) rows.getChildAt(1).findViewById(R.id.checkBox1)).isChecked());
		assertEquals("Shake to Shuffle", ((TextView) rows.getChildAt(1).findViewById(R.id.code)).getText().toString());

		String link = "https://play.google.com/store/apps/details?id=com.videoplayer.allvidplayer.playerforandroid";
		// Row 2 opens the store link directly; row 3 starts a chooser whose wrapped EXTRA_INTENT
		// carries the share text.
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		assertEquals(link, nextStarted(reopened).getDataString());
		rows.performItemClick(rows.getChildAt(3), 3, 0);
		Intent share = nextStarted(reopened).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("All Video Player :\n" + link, share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitShowsTwoCatalogAppsAndCloseGoesBackHome() throws Exception {
		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		ImageView icon1 = exit.findViewById(R.id.app_exit_img_icon_1);
		ImageView icon2 = exit.findViewById(R.id.app_exit_img_icon_2);
		// The exit screen fetches its own two apps; the test expects green and magenta icons.
		waitUntil(() -> showsIcon(icon1, Color.GREEN) && showsIcon(icon2, Color.MAGENTA));

		assertEquals("Sample Calculator", text(exit, R.id.app_exit_txt_app_name_1));
		assertEquals("Sample Compass", text(exit, R.id.app_exit_txt_app_name_2));
		assertEquals("Do you want to Exit?", text(exit, R.id.app_exit_txt_more_apps));

		exit.findViewById(R.id.app_exit_lbl_footer).performClick();
		assertEquals(PolicyWebActivity.class.getName(), nextStarted(exit).getComponent().getClassName());
		// Close returns to HomeActivity and finishes the exit screen.
		exit.findViewById(R.id.app_exit_list_close_layout).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted(exit).getComponent().getClassName());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void exitOfflineShowsTheInternetIssueDialog() {
		goOffline();
		ExitListActivity exit = Robolectric.buildActivity(ExitListActivity.class).setup().get();
		// Offline, the exit screen shows a dialog on creation instead of fetching apps.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Internet issue", ((TextView) dialog.findViewById(R.id.dialog_clear_txt_header)).getText().toString());
		// The dialog offers only one button, because its "no" button is hidden.
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_clear_btn_no).getVisibility());

		dialog.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertFalse(dialog.isShowing());
		// After the dialog is dismissed, the app area of the exit screen stays hidden.
		assertEquals(View.GONE, exit.findViewById(R.id.app_exit_layout).getVisibility());
	}

	@Test
	public void policyPageLoadsFromTheAssets() throws Exception {
		PolicyWebActivity policy = Robolectric.buildActivity(PolicyWebActivity.class).setup().get();
		WebView web = policy.findViewById(R.id.webView);
		// Only the URL given to the WebView is checked here; the page text is then read from the
		// assets directly.
		assertEquals("file:///android_asset/Policy/policy.html", shadowOf(web).getLastLoadedUrl());
		String page = new String(policy.getAssets().open("Policy/policy.html").readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("<h1>Privacy Policy</h1>"));
	}
}
