/*
 * Keeps the Context given at construction and asks NetworkUtils afresh on each isConnected call;
 * nothing is cached between calls.
 */
package com.zenneren.allvidplayer.playerforandroid.Extra;

import android.content.Context;

import com.video.popup.NetworkUtils;

/**
 * Answers whether the device is online, through com.video.popup.NetworkUtils.isNetworkAvailable.
 */
public final class SettingsHelper {
    private final Context context;

    public SettingsHelper(Context context) {
        this.context = context;
    }

    public final boolean isConnected() {
        return NetworkUtils.isNetworkAvailable(this.context);
    }
}
