/*
 * Shows an exit screen that offers two promoted apps, fetched as JSON from two catalog endpoints,
 * plus controls to quit the process or return to HomeActivity. onCreate builds the views and, when
 * a network is available, starts LeftAppsTask. Its background fetch fills leftEntries and posts
 * message 0 to messageHandler, which fills the first card from a random entry and only then starts
 * RightAppsTask, whose message 1 fills the second card. The entry lists, the per-card fields and
 * ownPackage are shared between the background tasks and the main-thread handler. Tapping a card
 * opens a confirmation dialog that leads to the app's store listing; without a network an error
 * dialog appears instead and the cards stay hidden.
 */
package com.video.popup.exit;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.video.popup.HomeActivity;
import com.video.popup.NetworkUtils;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExitListActivity extends Activity {
	/**
	 * Catalog endpoints for the first and second card; HttpFetcher replaces their scheme and host
	 * when the catalog.server system property is set.
	 */
	public static String leftUrl = "http://apps.example/2016/catalog/exit_app_left.php";
	public static String rightUrl = "http://apps.example/2016/catalog/exit_app_right.php";

	String tag = "ExitListActivity";
	Context context;

	// No-connection dialog items
	Dialog exitDialog;
	String errorTitle, messageText;
	Button exitYesButton, exitNoButton;
	CustomTextView exitDialogHeader, exitDialogMessage;

	// Play Store dialog items
	Dialog playStoreDialog;
	Button playStoreYesButton, playStoreNoButton;
	CustomTextView playStoreHeader;
	CustomTextView playStoreMessage;
	String appName, confirmMessage;

	// Views
	RelativeLayout appLayout1, appLayout2, closeLayout, yesLayout,
			exitLayout;
	/**
	 * Name, package and icon URL of the entry currently shown on each card, written by
	 * messageHandler and read by the card click listeners.
	 */
	String app1Name,app1Package,app1IconUrl;
	String app2Name,app2Package,app2IconUrl;
	CustomTextView headerLabel;
	CustomTextView footerLabel;
	CustomTextView moreAppsText;
	CustomTextView app1NameView;
	CustomTextView app2NameView;
	ImageView exitIcon, cancelIcon;
	ImageView app1IconView;
	ImageView app2IconView;

	// Custom font
	String fontPath;
	Typeface typeface;

	// JSON items
	ArrayList<LeftAppEntry> leftEntries = new ArrayList<>();
	/**
	 * Scratch entry rebuilt for each JSON item in LeftAppsTask; the list above is cleared and
	 * refilled on a background thread, then read on the main thread in messageHandler after
	 * message 0 arrives.
	 */
	LeftAppEntry currentLeftEntry;
	ArrayList<RightAppEntry> rightEntries = new ArrayList<>();
	RightAppEntry currentRightEntry;
	/**
	 * Package id of this app, set in each task's onPreExecute; catalog items whose package_name
	 * equals it are left out of both lists.
	 */
	String ownPackage;
	LeftAppsTask leftAppsTask;
	RightAppsTask rightAppsTask;


	// Imageloader
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Built in onCreate: the loading drawable serves as placeholder, empty-URI image and failure
	 * image, and bitmaps are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Any exception during setup is printed and swallowed, leaving the activity open with
		// whatever views were already configured.
		try {
			setContentView(R.layout.activity_exit_layout);
			context = this;

			// The shared ImageLoader is initialised here, before messageHandler calls displayImage
			// with imageOptions.
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

			builder.showImageOnLoading(R.drawable.exit_sample_loading);
			builder.showImageForEmptyUri(R.drawable.exit_sample_loading);
			builder.showImageOnFail(R.drawable.exit_sample_loading);
			builder.cacheInMemory(true);

			DisplayImageOptions.Builder builder1 = builder.cacheOnDisk(true);

			builder1.considerExifParams(true);

			imageOptions = builder1.bitmapConfig(Bitmap.Config.RGB_565).build();
			fontPath = "fonts/11.ttf";
			typeface = Typeface.createFromAsset(getAssets(), fontPath);


			// Initialize views
			yesLayout = (RelativeLayout) findViewById(R.id.app_exit_list_yes_layout);
			closeLayout = (RelativeLayout) findViewById(R.id.app_exit_list_close_layout);
			moreAppsText = (CustomTextView) findViewById(R.id.app_exit_txt_more_apps);
			exitIcon = (ImageView) findViewById(R.id.app_img_exit);
			cancelIcon = (ImageView) findViewById(R.id.app_exit_img_cancel);
			moreAppsText.setTypeface(typeface);
			moreAppsText.setText("Do you want to Exit?");

			exitLayout = (RelativeLayout) findViewById(R.id.app_exit_layout);
			headerLabel = (CustomTextView) findViewById(R.id.app_exit_lbl_header);
			footerLabel = (CustomTextView) findViewById(R.id.app_exit_lbl_footer);
			appLayout1 = (RelativeLayout) findViewById(R.id.app_exit_app_layout_1);
			app1IconView = (ImageView) findViewById(R.id.app_exit_img_icon_1);
			app1NameView = (CustomTextView) findViewById(R.id.app_exit_txt_app_name_1);
			appLayout2 = (RelativeLayout) findViewById(R.id.app_exit_app_layout_2);
			app2IconView = (ImageView) findViewById(R.id.app_exit_img_icon_2);
			app2NameView = (CustomTextView) findViewById(R.id.app_exit_txt_app_name_2);

			headerLabel.setTypeface(typeface);
			footerLabel.setTypeface(typeface);
			app1NameView.setTypeface(typeface);
			app2NameView.setTypeface(typeface);

			// The exit block and both cards start hidden, so a card can't be tapped before
			// messageHandler has set its name and package fields.
			exitLayout.setVisibility(View.GONE);
			appLayout1.setVisibility(View.GONE);
			appLayout2.setVisibility(View.GONE);

			// Each icon pulses between 100% and 90% of its size around its centre, 600 ms per
			// half-cycle, repeating forever in reverse; each icon gets its own animation object.
			Animation animEffect;
			animEffect = new ScaleAnimation(1.00f, 0.90f, 1.00f, 0.90f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			app1IconView.startAnimation(animEffect);
			animEffect.setDuration(600);
			animEffect.setInterpolator(new LinearInterpolator());
			animEffect.setRepeatCount(Animation.INFINITE);
			animEffect.setRepeatMode(Animation.REVERSE);

			animEffect = new ScaleAnimation(1.00f, 0.90f, 1.00f, 0.90f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			app2IconView.startAnimation(animEffect);
			animEffect.setDuration(600);
			animEffect.setInterpolator(new LinearInterpolator());
			animEffect.setRepeatCount(Animation.INFINITE);
			animEffect.setRepeatMode(Animation.REVERSE);

			// Attach event listener to the button views
			appLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPlayStoreDialog(app1Name.trim(),app1Package.trim());
				}
			});

			appLayout2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPlayStoreDialog(app2Name.trim(),app2Package.trim());
				}
			});

			footerLabel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the policy page shown by PolicyWebActivity on top of this screen.
					startActivity(new Intent(ExitListActivity.this, PolicyWebActivity.class));
				}
			});


			// Load left apps in background and show
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Only the left task starts here; the right task is chained from messageHandler
				// once the left result has been posted.
				leftAppsTask = new LeftAppsTask();
				leftAppsTask.execute(new String[] {});
			} else {
				// Offline path: the store confirmation layout is reused as a one-button notice,
				// with No hidden and OK only dismissing it; no task runs, so both cards stay
				// hidden.
				exitDialog = new Dialog(this, R.style.TransparentBackground);
				exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				exitDialog.setContentView(R.layout.dialog_conform_playstore);

				exitYesButton = (Button) exitDialog.findViewById(R.id.dialog_clear_btn_yes);
				exitNoButton = (Button) exitDialog.findViewById(R.id.dialog_clear_btn_no);
				exitNoButton.setVisibility(View.GONE);
				exitDialogHeader = (CustomTextView) exitDialog.findViewById(R.id.dialog_clear_txt_header);
				exitDialogMessage = (CustomTextView) exitDialog.findViewById(R.id.dialog_clear_txt_message);

				exitYesButton.setTypeface(typeface);
				exitNoButton.setTypeface(typeface);
				exitYesButton.setText("OK");

				exitDialogHeader.setTypeface(typeface);
				exitDialogMessage.setTypeface(typeface);

				errorTitle = "Internet issue";
				messageText = "Please check your internet connection!!!";

				exitDialogHeader.setText(errorTitle);
				exitDialogMessage.setText(messageText);

				exitYesButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
					}
				});
				exitDialog.show();
			}

			// Exit actions
			yesLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					exitApp();
				}
			});

			closeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns to HomeActivity and finishes this screen without ending the process,
					// unlike the yes button.
					startActivity(new Intent(ExitListActivity.this,HomeActivity.class));
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Handler that shows the loaded apps on the main thread
	private Handler messageHandler = new Handler() {
		// Created in a field initializer without a Looper, so it binds to the main thread that
		// constructs the activity; the background tasks post here to touch views.
		public final void handleMessage(Message message) {
			switch (message.what) {
				case 0:
					// Setup first card
					if (leftEntries.size() > 0) {
						exitLayout.setVisibility(View.VISIBLE);
						Random firstRandomGenerator = new Random();

						// nextInt(size) yields a uniform index from 0 to size - 1; with 3 entries
						// the pick is 0, 1 or 2.
						int firstRandomNum = firstRandomGenerator
								.nextInt(((leftEntries.size() - 1) - 0) + 1) + 0;
						app1Name = leftEntries.get(firstRandomNum).name.trim();
						app1Package = leftEntries.get(firstRandomNum).packageName.trim();
						app1IconUrl = leftEntries.get(firstRandomNum).icon.trim();

						app1NameView.setText(app1Name);

						// An entry with an empty icon URL hides the card even though its name text
						// was already set.
						if (app1IconUrl.length() > 0) {
							appLayout1.setVisibility(View.VISIBLE);
							imageLoader.displayImage(app1IconUrl, app1IconView,imageOptions);
						} else {
							appLayout1.setVisibility(View.GONE);
						}
					} else {
						appLayout1.setVisibility(View.GONE);
					}
					// Load right apps in background
					if (NetworkUtils.isNetworkAvailable(ExitListActivity.this)) {
						rightAppsTask = new RightAppsTask();
						rightAppsTask.execute(new String[] {});
					}
					break;
				case 1:
					// Setup second card
					if (rightEntries.size() > 0) {
						exitLayout.setVisibility(View.VISIBLE);
						Random firstRandomGenerator = new Random();

						// Same uniform pick as in case 0, drawn independently over the right list.
						int firstRandomNum = firstRandomGenerator
								.nextInt(((rightEntries.size() - 1) - 0) + 1) + 0;
						app2Name = rightEntries.get(firstRandomNum).name.trim();
						app2Package = rightEntries.get(firstRandomNum).packageName.trim();
						app2IconUrl = rightEntries.get(firstRandomNum).icon.trim();

						app2NameView.setText(app2Name);

						if (app2IconUrl.length() > 0) {
							appLayout2.setVisibility(View.VISIBLE);
							imageLoader.displayImage(app2IconUrl, app2IconView,imageOptions);
						} else {
							appLayout2.setVisibility(View.GONE);
						}
					} else {
						appLayout2.setVisibility(View.GONE);
					}
					break;
			}
		}
	};

	/**
	 * Builds a fresh dialog on each call. Yes opens the market URI for packageName and, if no
	 * activity handles it, the matching Play web page instead; No only dismisses.
	 */
	public final void showPlayStoreDialog(String appName, final String packageName) {

		playStoreDialog = new Dialog(this, R.style.TransparentBackground);
		playStoreDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		playStoreDialog.setContentView(R.layout.dialog_conform_playstore);

		playStoreYesButton = (Button) playStoreDialog.findViewById(R.id.dialog_clear_btn_yes);
		playStoreNoButton = (Button) playStoreDialog.findViewById(R.id.dialog_clear_btn_no);
		playStoreHeader = (CustomTextView) playStoreDialog.findViewById(R.id.dialog_clear_txt_header);
		playStoreMessage = (CustomTextView) playStoreDialog.findViewById(R.id.dialog_clear_txt_message);

		playStoreYesButton.setTypeface(typeface);
		playStoreNoButton.setTypeface(typeface);
		playStoreHeader.setTypeface(typeface);
		playStoreMessage.setTypeface(typeface);

		this.appName = appName;
		confirmMessage = "Are you sure you want to open " + appName + " in Play Store?";

		playStoreHeader.setText(appName);
		playStoreMessage.setText(confirmMessage);

		playStoreYesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName)));
					playStoreDialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName)));
					playStoreDialog.dismiss();
				}
			}
		});

		playStoreNoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				playStoreDialog.dismiss();
			}
		});
		playStoreDialog.show();
	}

	// Loads the right apps in the background
	public final class RightAppsTask extends AsyncTask {
		@Override
		protected final void onPreExecute() {
			// Runs on the main thread before the background work, so ownPackage is set before
			// loadRightApps compares packages against it.
			ownPackage = getApplicationContext().getPackageName().trim();
		}

		@Override
		public final Object doInBackground(Object[] params) {
			return loadRightApps();
		}

		private String loadRightApps() {
			try {
				// Cleared first so that a repeat run replaces, rather than appends to, entries
				// from an earlier run.
				rightEntries.clear();

				HttpFetcher httpFetcher = new HttpFetcher(rightUrl);
				// A network failure throws here and lands in the outer catch, so no message is
				// posted and the second card stays hidden.
				httpFetcher.fetch();

				// To get data from server in JSON format
				JSONObject rightResults = null;
				try {
					rightResults = new JSONObject(httpFetcher.response);
				} catch (Exception err) {
					rightResults = null;
				}

				if (rightResults == null) {
					messageHandler.sendMessage(messageHandler
							.obtainMessage(99));
				}
				// Items must sit under a top-level "data" array, each with app_name, package_name
				// and app_icon; optString yields an empty string for a missing key.
				JSONArray rightArray = rightResults.optJSONArray("data");
				if (rightArray == null) {
					messageHandler.sendMessage(messageHandler
							.obtainMessage(99));
				}

				for (int i = 0; i < rightArray.length(); i++) {
					JSONObject obj = rightArray.optJSONObject(i);

					currentRightEntry = new RightAppEntry();

					String appName = obj.optString("app_name");
					String packageName = obj.optString("package_name");
					String appIcon = obj.optString("app_icon");

					// Skips this app's own package; for example, three items, one of which matches
					// ownPackage, leave two entries.
					if (!ownPackage.equals(packageName)) {
						currentRightEntry.name = appName;
						currentRightEntry.packageName = packageName;
						currentRightEntry.icon = appIcon;
						rightEntries.add(currentRightEntry);
					}
				}
				// Posted only after the loop ends, so the handler reads a fully built list.
				messageHandler.sendMessage(messageHandler
						.obtainMessage(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {

		}
	}

	// Loads the left apps in the background
	public final class LeftAppsTask extends AsyncTask {
		@Override
		protected final void onPreExecute() {
			ownPackage = getApplicationContext().getPackageName().trim();
		}

		@Override
		public final Object doInBackground(Object[] params) {
			return loadLeftApps();
		}

		private String loadLeftApps() {
			try {
				leftEntries.clear();

				HttpFetcher httpFetcher = new HttpFetcher(leftUrl);
				httpFetcher.fetch();

				// To get data from server in JSON format
				JSONObject leftResults = null;
				try {
					leftResults = new JSONObject(httpFetcher.response);
				} catch (Exception err) {
					leftResults = null;
				}

				if (leftResults == null) {
					messageHandler.sendMessage(messageHandler
							.obtainMessage(99));
				}
				JSONArray leftArray = leftResults.optJSONArray("data");
				if (leftArray == null) {
					messageHandler.sendMessage(messageHandler
							.obtainMessage(99));
				}

				for (int i = 0; i < leftArray.length(); i++) {
					JSONObject obj = leftArray.optJSONObject(i);

					currentLeftEntry = new LeftAppEntry();

					String appName = obj.optString("app_name");
					String packageName = obj.optString("package_name");
					String appIcon = obj.optString("app_icon");

					if (!ownPackage.equals(packageName)) {
						currentLeftEntry.name = appName;
						currentLeftEntry.packageName = packageName;
						currentLeftEntry.icon = appIcon;
						leftEntries.add(currentLeftEntry);
					}
				}
				messageHandler.sendMessage(messageHandler
						.obtainMessage(0));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected final void onPostExecute(Object result) {

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back press first runs the default handling, then ends the whole process through
		// exitApp.
		exitApp();
	}

	/**
	 * Moves the task to the background, finishes the activity, then kills the current process and
	 * halts the VM, so no code after this call runs.
	 */
	protected final void exitApp() {
		moveTaskToBack(true);
		this.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
