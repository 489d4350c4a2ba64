/*
 * Each construction opens the private preference file with the fixed name below and keeps it in a
 * private field.
 */
package com.zenneren.allvidplayer.playerforandroid;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHolder {

    public static PrefsHolder instance;

    private SharedPreferences prefs;

    public PrefsHolder(Context context) {
        this.prefs = context.getSharedPreferences("YourCustomNamedPreference",
                Context.MODE_PRIVATE);
    }
}
