/*
 * Typed wrapper over the app's default SharedPreferences. Missing ints read as 0 and missing
 * strings as an empty string. String lists are joined into one string on write and split back on
 * read. Every write uses apply, which updates memory at once and saves to disk in the background.
 */
package com.zenneren.allvidplayer.playerforandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class PrefsStore {
    private SharedPreferences prefs;

    private String emptyDefault = "";

    public PrefsStore(Context context) {
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public final int getInt(String key) {
        return this.prefs.getInt(key, 0);
    }

    public final String getString(String key) {
        return this.prefs.getString(key, this.emptyDefault);
    }

    // Lists are stored as a single string joined with a special separator
    public final ArrayList<String> getStringList(String key) {
        // A missing key yields an empty string, which TextUtils.split turns into an empty list. An
        // element that itself contains the separator comes back as two elements. Arrays.asList is
        // fixed-size, so it is copied into an ArrayList to allow adding.
        return new ArrayList<>(Arrays.asList(TextUtils.split(this.prefs.getString(key, this.emptyDefault), "‚‗‚")));
    }

    public final void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }

    public final void putString(String key, String value) {
        this.prefs.edit().putString(key, value).apply();
    }

    public final void putStringList(String key, ArrayList<String> value) {
        // An empty list is stored as an empty string, so it reads back as an empty list.
        this.prefs.edit()
                .putString(key, TextUtils.join("‚‗‚", value.toArray(new String[value.size()])))
                .apply();
    }

}
