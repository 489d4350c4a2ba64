/*
 * Application subclass that, on creation, stores itself as a static singleton, opens the private
 * "appnames" preference file with one shared static editor, and installs an empty StrictMode VM
 * policy. The static markChecked and isChecked methods use those static fields, so they throw
 * NullPointerException if called before onCreate has run.
 */
package com.zenneren.allvidplayer.playerforandroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

public class AppController extends MultiDexApplication {

    private static AppController instance = null;

    static SharedPreferences preferences;
    static SharedPreferences.Editor editor;
    final String  prefsName = "appnames";

    public AppController() {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        preferences = getSharedPreferences(prefsName, MODE_PRIVATE);
        editor = preferences.edit();



        // Replaces any VM policy with an empty one (no checks enabled)
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

    }

    /**
     * Returns null until onCreate has assigned the instance.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }



    public static void markChecked(){
        // commit writes synchronously and returns only after the flag is saved to disk.
        editor.putBoolean("check", true).commit();
    }

    public static boolean isChecked(){
        return preferences.getBoolean("check", false);
    }
}
