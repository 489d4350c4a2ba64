/*
 * Shows a home screen with popup, fullscreen and settings buttons plus up to two promoted-app
 * slots filled from remote JSON lists. When a network is available, onCreate starts FirstListTask,
 * which fetches the left list on a worker thread, drops entries with this app's own package name
 * and posts message 0 to uiHandler. The handler shows one random entry and only then starts
 * SecondListTask, which posts message 1 after loading the right list the same way. Tapping a slot
 * opens a confirmation dialog that links to the Play Store, and Back also opens ExitListActivity.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selsatra.TextTriple;
import com.selsatra.TextTriple2;
import com.video.popup.exit.ExitListActivity;
import com.video.popup.exit.HttpFetcher;
import com.video.popup.exit.PolicyWebActivity;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HomeActivity extends Activity {

	RelativeLayout homeStaticLayout;
	RelativeLayout firstLayout;
	ImageView firstIconView;
	CustomTextView firstAppNameView;

	RelativeLayout secondLayout;
	ImageView secondIconView;
	CustomTextView secondAppNameView;

	CustomTextView headerLabel;
	CustomTextView footerLabel;

	/**
	 * Shared loader instance; onCreate must call init on it before the handler calls displayImage.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayOptions;

	/**
	 * Filled on a worker thread by the tasks and read on the main thread by uiHandler only after
	 * the matching message is posted.
	 */
	ArrayList<TextTriple> firstItems = new ArrayList<TextTriple>();
	ArrayList<TextTriple2> secondItems = new ArrayList<TextTriple2>();

	FirstListTask firstListTask;

	SecondListTask secondListTask;

	TextTriple firstItem;

	TextTriple2 secondItem;

	/**
	 * The entry chosen for slot one, set in handler case 0; its layout stays hidden until then, so
	 * the click listener never reads these before they are set.
	 */
	String firstAppName;
	String firstPackageName;
	String firstIconUrl;

	String secondAppName;
	String secondPackageName;
	String secondIconUrl;

	/**
	 * Set in onPreExecute on the main thread so it is ready before the background load filters on
	 * it.
	 */
	String ownPackageName;

	Dialog confirmDialog;
	Button yesButton;
	Button noButton;
	CustomTextView dialogHeaderText;
	CustomTextView dialogMessageText;
	Typeface appTypeface;
	String dialogAppName;
	String dialogMessage;

	ImageView popupButton, fullscreenButton, settingsButton;

	/**
	 * The result is unused; the loaded list is passed back through firstItems and message 0 to
	 * uiHandler.
	 */
	public final class FirstListTask extends AsyncTask {
		public final Object doInBackground(Object[] params) {
			return loadFirstList();
		}

		protected final void onPostExecute(Object result) {
		}

		protected final void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground starts.
			ownPackageName = getApplicationContext().getPackageName().trim();
		}

		private String loadFirstList() {
			try {

				// Emptied first so a repeated run does not add the same entries twice.
				firstItems.clear();
				HttpFetcher httpFetcher = new HttpFetcher(AppConfig.leftBannerUrl);
				httpFetcher.fetch();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(httpFetcher.response);
				} catch (Exception e) {
					jsonObject = null;
				}
				if (jsonObject == null) {
					uiHandler.sendMessage(uiHandler.obtainMessage(99));
				}

				JSONArray jsonArray = jsonObject.optJSONArray("data");

				if (jsonArray == null) {
					uiHandler.sendMessage(uiHandler.obtainMessage(99));
				}

				// org.json optString returns an empty string for a missing key, so each field is
				// non-null and the later trim calls in the handler have a value to work on.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.optJSONObject(i);

					firstItem = new TextTriple();
					String appName = jsonObject1.optString("app_name");
					String packageName = jsonObject1.optString("package_name");
					String appIcon = jsonObject1.optString("app_icon");

					// Entries that advertise this app itself are skipped; for example, an entry
					// whose package_name equals getPackageName() never reaches firstItems.
					if (!ownPackageName.equals(packageName)) {
						firstItem.appName = appName;
						firstItem.packageName = packageName;
						firstItem.iconUrl = appIcon;
						firstItems.add(firstItem);
					}

				}

				// Signals the main thread that firstItems is ready; case 0 then also starts the
				// second fetch.
				uiHandler.sendMessage(uiHandler.obtainMessage(0));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	/**
	 * Same flow as FirstListTask, but it reads AppConfig.rightBannerUrl, fills secondItems and
	 * posts message 1.
	 */
	public final class SecondListTask extends AsyncTask {
		public final Object doInBackground(Object[] params) {
			return loadSecondList();
		}

		protected final void onPostExecute(Object result) {
		}

		protected final void onPreExecute() {
			ownPackageName = getApplicationContext().getPackageName().trim();
		}

		private String loadSecondList() {
			try {
				secondItems.clear();
				HttpFetcher httpFetcher = new HttpFetcher(AppConfig.rightBannerUrl);
				httpFetcher.fetch();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(httpFetcher.response);
				} catch (Exception e) {
					jsonObject = null;
				}
				if (jsonObject == null) {
					uiHandler.sendMessage(uiHandler.obtainMessage(99));
				}

				JSONArray jsonArray = jsonObject.optJSONArray("data");

				if (jsonArray == null) {
					uiHandler.sendMessage(uiHandler.obtainMessage(99));
				}

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject1 = jsonArray.optJSONObject(i);

					secondItem = new TextTriple2();
					String appName = jsonObject1.optString("app_name");
					String packageName = jsonObject1.optString("package_name");
					String appIcon = jsonObject1.optString("app_icon");

					if (!ownPackageName.equals(packageName)) {
						secondItem.appName = appName;
						secondItem.packageName = packageName;
						secondItem.iconUrl = appIcon;
						secondItems.add(secondItem);
					}

				}

				// Handled by case 1, which fills slot two; no further fetch follows.
				uiHandler.sendMessage(uiHandler.obtainMessage(1));

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// Loaded once here and applied to the header, footer and both app-name labels.
		appTypeface = Typeface.createFromAsset(getAssets(), AppConfig.fontPath);

		imageLoader.init(ImageLoaderConfiguration.createDefault(HomeActivity.this));

		// One placeholder drawable covers loading, empty-URI and failure; RGB_565 stores two bytes
		// per pixel instead of four.
		DisplayImageOptions.Builder localBuilder = new DisplayImageOptions.Builder();
		localBuilder.showImageOnLoading(R.drawable.exit_sample_loading);
		localBuilder.showImageForEmptyUri(R.drawable.exit_sample_loading);
		localBuilder.showImageOnFail(R.drawable.exit_sample_loading);
		localBuilder.cacheInMemory(true);
		DisplayImageOptions.Builder localBuilder2 = localBuilder.cacheOnDisk(true);
		localBuilder2.considerExifParams(true);
		displayOptions = localBuilder2.bitmapConfig(Bitmap.Config.RGB_565).build();

		homeStaticLayout = (RelativeLayout) findViewById(R.id.home_static_layout);

		firstLayout = (RelativeLayout) findViewById(R.id.homestatic_app_layout_1);
		firstIconView = (ImageView) findViewById(R.id.homestatic_img_icon_1);
		firstAppNameView = (CustomTextView) findViewById(R.id.homestatic_txt_app_name_1);

		secondLayout = (RelativeLayout) findViewById(R.id.homestatic_app_layout_2);
		secondIconView = (ImageView) findViewById(R.id.homestatic_img_icon_2);
		secondAppNameView = (CustomTextView) findViewById(R.id.homestatic_txt_app_name_2);

		headerLabel = (CustomTextView) findViewById(R.id.homestatic_lbl_header);
		footerLabel = (CustomTextView) findViewById(R.id.homestatic_lbl_footer);

		headerLabel.setTypeface(appTypeface);
		footerLabel.setTypeface(appTypeface);
		firstAppNameView.setTypeface(appTypeface);
		secondAppNameView.setTypeface(appTypeface);

		// Everything stays hidden until a list arrives, so an empty or failed fetch leaves no
		// blank slots on screen.
		homeStaticLayout.setVisibility(View.GONE);
		firstLayout.setVisibility(View.GONE);
		secondLayout.setVisibility(View.GONE);

		// Scales from full size to 90% around the icon's centre, reversing every 600 ms without
		// end, so the icon pulses.
		Animation firstScaleAnim = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		firstIconView.startAnimation(firstScaleAnim);
		firstScaleAnim.setDuration(600);
		firstScaleAnim.setInterpolator(new LinearInterpolator());
		firstScaleAnim.setRepeatCount(Animation.INFINITE);
		firstScaleAnim.setRepeatMode(Animation.REVERSE);

		Animation secondScaleAnim = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		secondIconView.startAnimation(secondScaleAnim);
		secondScaleAnim.setDuration(600);
		secondScaleAnim.setInterpolator(new LinearInterpolator());
		secondScaleAnim.setRepeatCount(Animation.INFINITE);
		secondScaleAnim.setRepeatMode(Animation.REVERSE);

		firstLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Trimmed again because the names come straight from the remote list.
				showPlayStoreDialog(firstAppName.trim(), firstPackageName.trim());
			}
		});

		secondLayout.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				showPlayStoreDialog(secondAppName.trim(), secondPackageName.trim());
			}
		});

		footerLabel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, PolicyWebActivity.class));
			}
		});

		// If no network is available, neither list is fetched, because the second fetch is started
		// only from handler case 0.
		if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
			firstListTask = new FirstListTask();
			firstListTask.execute(new String[0]);
		}

		popupButton = (ImageView) findViewById(R.id.popup_firstscreen_btn);
		fullscreenButton = (ImageView) findViewById(R.id.fullscreen_fistscreen_btn);
		settingsButton = (ImageView) findViewById(R.id.setting_btn);

		fullscreenButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plays the press animation on the tapped view and opens the next screen at the
				// same time.
				v.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush));
				Intent in = new Intent(HomeActivity.this, FullScreenModeActivity.class);
				in.putExtra("fullscreenmode", "fullscreen");
				startActivity(in);
			}

		});

		popupButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush));
				Intent in = new Intent(HomeActivity.this, PopupModeActivity.class);
				in.putExtra("popupmode", "popup");
				startActivity(in);

			}
		});

		settingsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(AnimationUtils.loadAnimation(HomeActivity.this, R.anim.viewpush));
				startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
			}
		});

	}

	// 0: first list loaded (then the second one is fetched), 1: second list loaded
	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new Handler() {

		@Override
		public final void handleMessage(Message msg) {
			// what is 0 after the left list loads and 1 after the right list loads.
			switch (msg.what) {
			case 0:

				if (firstItems.size() > 0) {
					homeStaticLayout.setVisibility(View.VISIBLE);
					Random randomNumber = new Random();
					// Picks a uniform index in range: with 4 items this is nextInt(4) + 0, giving
					// 0 to 3.
					int rand = randomNumber.nextInt((firstItems.size() - 1) - 0 + 1) + 0;
					firstAppName = firstItems.get(rand).appName.trim();
					firstPackageName = firstItems.get(rand).packageName.trim();
					firstIconUrl = firstItems.get(rand).iconUrl.trim();

					firstAppNameView.setText(firstAppName);
					// An entry with an empty icon URL keeps its name text but the slot stays
					// hidden.
					if (firstIconUrl.length() > 0) {
						firstLayout.setVisibility(View.VISIBLE);
						imageLoader.displayImage(firstIconUrl, firstIconView, displayOptions);
					} else {
						firstLayout.setVisibility(View.GONE);
					}
				} else {
					firstLayout.setVisibility(View.GONE);
				}

				// The network is checked again, so a connection lost since onCreate skips the
				// second fetch.
				if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
					secondListTask = new SecondListTask();
					secondListTask.execute(new String[0]);
				}

				break;

			case 1:

				if (secondItems.size() > 0) {
					homeStaticLayout.setVisibility(View.VISIBLE);
					Random randomNumber = new Random();
					// Same range rule as slot one: with 2 items, nextInt(2) returns 0 or 1.
					int rand = randomNumber.nextInt((secondItems.size() - 1) - 0 + 1) + 0;
					secondAppName = secondItems.get(rand).appName.trim();
					secondPackageName = secondItems.get(rand).packageName.trim();
					secondIconUrl = secondItems.get(rand).iconUrl.trim();

					secondAppNameView.setText(secondAppName);
					if (secondIconUrl.length() > 0) {
						secondLayout.setVisibility(View.VISIBLE);
						imageLoader.displayImage(secondIconUrl, secondIconView, displayOptions);
					} else {
						secondLayout.setVisibility(View.GONE);
					}
				} else {
					secondLayout.setVisibility(View.GONE);
				}

				break;
			}
		}
	};

	public final void showPlayStoreDialog(final String appName, final String packageName) {
		// A new dialog and new view references are made on each call, so the fields always point
		// at the dialog currently shown.
		confirmDialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
		confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		confirmDialog.setContentView(R.layout.dialog_conform_playstore);

		yesButton = (Button) confirmDialog.findViewById(R.id.dialog_clear_btn_yes);
		noButton = (Button) confirmDialog.findViewById(R.id.dialog_clear_btn_no);
		dialogHeaderText = (CustomTextView) confirmDialog.findViewById(R.id.dialog_clear_txt_header);
		dialogMessageText = (CustomTextView) confirmDialog.findViewById(R.id.dialog_clear_txt_message);

		// The font is read from assets again here and not taken from appTypeface.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), AppConfig.fontPath);
		yesButton.setTypeface(typeFace);
		noButton.setTypeface(typeFace);
		dialogHeaderText.setTypeface(typeFace);
		dialogMessageText.setTypeface(typeFace);

		dialogAppName = appName;
		dialogMessage = "Are you sure you want to open " + appName + " in Play Store?";

		dialogHeaderText.setText(dialogAppName);
		dialogMessageText.setText(dialogMessage);

		yesButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				try {
					// The market: scheme opens the store app; if no activity handles it,
					// ActivityNotFoundException switches to the web details URL for the same
					// package.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
					confirmDialog.dismiss();
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
					confirmDialog.dismiss();
				}

			}
		});

		noButton.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				confirmDialog.dismiss();
			}
		});

		confirmDialog.show();

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen, then the exit list is opened in its place.
		startActivity(new Intent(HomeActivity.this, ExitListActivity.class));
	}

}
