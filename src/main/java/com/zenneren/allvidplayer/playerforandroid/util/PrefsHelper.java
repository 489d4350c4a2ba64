/*
 * Saves and reads string values in a private SharedPreferences file shared by both methods.
 */
package com.zenneren.allvidplayer.playerforandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    public static void saveString(Context context, String name, String value){
        SharedPreferences sp = context.getSharedPreferences("photogallerydata", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(name, value );
        // commit writes synchronously, and its boolean result is ignored. loadString returns null
        // for missing keys.
        editor.commit();
    }
    public static String loadString(Context context, String name){
        SharedPreferences sp = context.getSharedPreferences("photogallerydata", 0);
        return sp.getString(name, null);
    }
}
