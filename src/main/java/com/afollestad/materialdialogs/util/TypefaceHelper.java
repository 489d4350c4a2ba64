/*
 * Loads typefaces from the app's "fonts/" assets folder and caches them by path under a lock, so
 * repeated calls share one Typeface. A failed load returns null and is not cached, so the next
 * call tries again.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public final class TypefaceHelper {

    private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

    public static Typeface get(Context context, String typefacePath) {
        synchronized (cache) {
            if (!cache.containsKey(typefacePath)) {
                try {
                    Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefacePath));
                    cache.put(typefacePath, t);
                } catch (RuntimeException e) {
                    return null;
                }
            }

            return cache.get(typefacePath);
        }
    }
}
