/*
 * Full-screen settings screen with four fixed rows: two checkbox toggles backed by AppSettings, a
 * link to rate the app in the store, and a share action. All taps go through one item-click
 * listener that branches on the row position. After any tap, a fresh SettingsAdapter is set on the
 * list, so every row reads its checked state from AppSettings again. The row order in menuItems
 * must match the position checks in both the listener and getView.
 */
package com.video.popup;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

public class SettingsActivity extends Activity {
	

	SettingsAdapter adapter=null;
	String[] menuItems = null;
	/**
	 * Assigned in onCreate before the adapter is built, because getView reads it for rows 0 and 1.
	 */
	public static AppSettings settings = null;
	ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Must run before setContentView, or Android rejects the window feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		settings = AppSettings.getInstance(this);
		setContentView(R.layout.activity_setting111);

		// Labels are indexed by position, so indices 0 to 3 must line up with the branches below
		// and in getView.
		menuItems = new String[] { "Enable Multiple Video Popups ","Shake to Shuffle",  "Rate App", "Share App" };

		adapter = new SettingsAdapter(menuItems);
		listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Stores the inverse of the current value. Because an unset key reads as true, the
				// first tap stores false.
				if (position == 0) {
					if (settings.isMultipleViewEnabled()) {
						settings.setMultipleViewEnabled(false);
					} else {
						settings.setMultipleViewEnabled(true);
					}
				}
				
				if (position == 1) {
					
					if (settings.isShuffleEnabled()) {
						settings.setShuffleEnabled(false);
					} else {
						settings.setShuffleEnabled(true);
					}
				}

				// Opens the store prefix followed by this package name. If no app can handle the
				// view intent, the inner catch logs the error and nothing opens.
				if (position == 2) {

					// Open this app's page in the store
					try {
						// NetworkUtils.appContext is a shared static field, overwritten here with
						// this activity before use.
						NetworkUtils.appContext = SettingsActivity.this;
						try {
							NetworkUtils.appContext.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse(AppConfig.playStorePrefix + NetworkUtils.appContext.getPackageName())));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (position == 3) {

					// Share the app name and its store link as plain text
					try {
						NetworkUtils.appContext = SettingsActivity.this;
						// The shared text is the app name plus " :", then a newline, then the same
						// store link that row 2 uses.
						String title = NetworkUtils.appContext.getResources()
								.getString(com.wang.avi.R.string.app_name) + " :";
						String link = AppConfig.playStorePrefix + NetworkUtils.appContext.getPackageName();
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
						NetworkUtils.appContext.startActivity(Intent.createChooser(intent, "Share via"));
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
					// Replacing the adapter after every tap, including rows 2 and 3, rebuilds each
					// row so the checkboxes show the values just committed.
					adapter = new SettingsAdapter(menuItems);
					listView.setAdapter(adapter);

			}
		});

		 
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	public final class SettingsAdapter extends BaseAdapter {

		private String[] items;
		SettingsRowHolder holder = null;

		public SettingsAdapter(String[] items) {
			this.items = items;
		}

		private final class SettingsRowHolder {

			CheckBox checkBox;
			CustomTextView labelText;

		}

		@Override
		public int getCount() {
			// Fixed at four rows, independent of the length of the array passed in.
			return 4;
		}

		@Override
		public Object getItem(int position) {
			// There is no row data object, because the listener works from the position alone.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = convertView;

			if (view == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				holder = new SettingsRowHolder();
				view = vi.inflate(R.layout.setting_row, null);


				holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);

				holder.labelText = (CustomTextView) view
						.findViewById(R.id.code);
				// The label is written only when a row is first inflated.
				holder.labelText.setText(menuItems[position]);

			}
			holder.checkBox.setTag(position);

			if (position == 0) {

				if (settings.isMultipleViewEnabled()) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}

			}
			if (position == 1) {

				if (settings.isShuffleEnabled()) {
					holder.checkBox.setChecked(true);
				} else {
					holder.checkBox.setChecked(false);
				}

			}

			// INVISIBLE hides the checkbox on action rows but keeps its space, so their labels
			// stay aligned with the toggle rows.
			if (position == 2) {
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.checkBox.setChecked(true);

			}
			if (position == 3) {
				holder.checkBox.setVisibility(View.INVISIBLE);

				holder.checkBox.setChecked(true);

			}

			return view;
		}
	}

}
