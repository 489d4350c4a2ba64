package com.zenneren.allvidplayer.playerforandroid.Extra;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * Screen size for devices before API 17, where ResizeSurfaceView cannot read the real metrics.
 */
final class DisplayHelper {

    /**
     * Returns width then height in pixels from the resources' display metrics, with no orientation
     * adjustment.
     */
    static Pair<Integer, Integer> getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
