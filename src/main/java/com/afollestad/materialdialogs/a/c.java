package com.afollestad.materialdialogs.a;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public final class c {

    /**
     * This cache is shared by all callers and each font file is loaded once. A failed load is
     * never cached, so it is tried again on the next call.
     */
    private static final SimpleArrayMap<String, Typeface> a = new SimpleArrayMap<>();

    public static Typeface a(Context context, String typefacePath) {
        synchronized (a) {
            if (!a.containsKey(typefacePath)) {
                try {
                    // Paths are relative to the assets "fonts" folder; a missing file makes this
                    // throw, and the method then returns null.
                    Typeface t = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", typefacePath));
                    a.put(typefacePath, t);
                } catch (RuntimeException e) {
                    return null;
                }
            }

            return a.get(typefacePath);
        }
    }
}
