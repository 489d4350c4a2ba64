/*
 * Stores and reads single preference values, mostly in the private "ConnectPreferences" file and a
 * few in the app's default preferences. Each setter opens an editor, puts one value and calls
 * commit, which writes synchronously, so the value can be read back as soon as the setter returns.
 * The getters differ only in the fallback they return for an absent key, so the same key can read
 * back differently depending on which getter is used. Setters of the same value type perform
 * identical writes and are interchangeable.
 */
package com.zenneren.allvidplayer.playerforandroid.Extra;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsHelper
{
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file; commit blocks the
     * calling thread until the write finishes, so frequent calls on the main thread can stall the
     * UI.
     */
    public static void setStringPref(final Context context, final String s, final String s2) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(s, s2);
        edit.commit();
    }

    public static void setIntPref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    /**
     * Returns 0 for a missing key; if the same key holds a string, getInt throws
     * ClassCastException.
     */
    public static int getIntPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 0);
    }

    public static void setStringPrefLogged(final Context context, final String s, final String s2) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(s, s2);
        edit.commit();
    }

    /**
     * Falls back to the fixed text "0:1:5" when the key has never been written.
     */
    public static String getSlotsPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getString(s, "0:1:5");
    }

    public static void setIntPrefLogged(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    public static int getCountPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 0);
    }

    public static void saveIntPref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    /**
     * Unset keys read as 1 here, while getIndexPref and getCountPref give 0 for the same missing
     * key.
     */
    public static int getSortModePref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 1);
    }

    public static void setSortModePref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    /**
     * A missing key yields 30; getSizePref, getLimitPref and getRetryPref give 40, 50 and 5, so
     * read each key with the getter that matches the meaning it was written with.
     */
    public static int getTimeoutPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 30);
    }

    public static void setTimeoutPref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    public static int getSizePref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 40);
    }

    public static void setSizePref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    public static int getLimitPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 50);
    }

    public static void setLimitPref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    public static int getRetryPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 5);
    }

    public static void setRetryPref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    public static int getIndexPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(s, 0);
    }

    public static void saveStringPref(final Context context, final String s, final String s2) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(s, s2);
        edit.commit();
    }

    /**
     * Returns the text "0" for an absent key; VideoLister treats "0" under a folder path as that
     * folder being shown, so a folder key that was never written counts as shown.
     */
    public static String getStringPref(final Context context, final String s) {
        return context.getSharedPreferences("ConnectPreferences", 0).getString(s, "0");
    }

    public static void setIndexPref(final Context context, final String s, final int n) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(s, n);
        edit.commit();
    }

    /**
     * Reads the default preferences, not ConnectPreferences; VideoLister decodes the value as a
     * JSON array of folder paths, and "" means no folders were saved.
     */
    public static String getSavedPaths(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_PATHS", "");
    }

    /**
     * Writes to the default preferences in one chained call and commits synchronously, like the
     * other setters.
     */
    public static void setAllAlbum(final Context context, final String s) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("ALL_ALBUM", s).commit();
    }

    /**
     * The key is spelled "PREF_EXTENTION" and must match whatever writes it exactly; an absent key
     * returns an empty string.
     */
    public static String getSavedExtensions(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_EXTENTION", "");
    }

    public static void setStringPrefWithLog(final Context context, final String s, final String s2) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(s, s2);
        edit.commit();
    }

    public static void writeStringPref(final Context context, final String s, final String s2) {
        final SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(s, s2);
        edit.commit();
    }
}
