/*
 * Singleton wrapper around one private SharedPreferences file that stores the app's boolean
 * options. Each getter falls back to its own default when the key has never been written. Setters
 * commit at once, so the value is persisted before the call returns.
 */
package com.video.popup;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppSettings {

	private String shuffleKey = "shuffle";
	private String InternalSubtitleKey = "InternalSubtitle";
	
	private String prefsName = "videosettings";
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private String logFlagKey = "log_flag";
	private String multipleViewKey = "multipleview";
	private String backgroundPlayingKey = "backgroundplayingPopop";
	private String subtitleKey = "Subtitle";


	private static AppSettings instance;

	private AppSettings(Context appContext) {
		prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * The first context passed creates the instance, and later calls return that same object
	 * whatever context they pass.
	 */
	public static AppSettings getInstance(Context appContext) {
		if (instance == null)
			instance = new AppSettings(appContext);
		return instance;
	}

	public final void setMultipleViewEnabled(boolean enable) {
		// commit() writes to storage synchronously, so the change is persisted before this method
		// returns.
		editor.putBoolean(multipleViewKey, enable).commit();
	}

	public final boolean isMultipleViewEnabled() {
		// Reads true until a value has been stored, so the option starts enabled.
		return prefs.getBoolean(multipleViewKey, true);
	}

	public final void setShuffleEnabled(boolean enable) {
		editor.putBoolean(shuffleKey, enable).commit();
	}

	public final boolean isShuffleEnabled() {
		return prefs.getBoolean(shuffleKey, true);
	}

	


	public final boolean isLogEnabled() {

		// Defaults to false when the key is unset.
		return prefs.getBoolean(logFlagKey, false);
	}

	public final boolean isBackgroundPlayingEnabled() {
		// Defaults to true when the key is unset.
		return prefs.getBoolean(backgroundPlayingKey, true);
	}


}
