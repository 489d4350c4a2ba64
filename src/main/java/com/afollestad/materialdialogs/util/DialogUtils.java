/*
 * Static helpers for dialog styling. Most resolve methods read one attribute from the context's
 * theme through a TypedArray, then recycle it in a finally block once the value is read.
 * isColorDark, adjustAlpha and getActionTextStateList derive colors, such as disabled text, from
 * theme colors. No state is kept.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;

public final class DialogUtils {

    /**
     * Picks black when the theme's primary text color is dark and white otherwise, then keeps 30%
     * alpha: round(255 * 0.3) = 77 gives 0x4D000000 for black. A missing attribute yields 0, which
     * counts as dark.
     */
    public static int getDisabledColor(Context tintContext) {
        int background = resolveColor(tintContext, android.R.attr.textColorPrimary, 0);
        background = isColorDark(background) ? Color.BLACK : Color.WHITE;
        return adjustAlpha(background, 0.3f);
    }

    /**
     * Only the alpha channel is scaled and rounded; RGB stay as they are. For an opaque color and
     * factor 0.4, alpha becomes round(102.0) = 102.
     */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    public static int resolveColor(Context context, int attr, int fallback) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, fallback);
        } finally {
            array.recycle();
        }
    }

    /**
     * There are three outcomes. A plain color value becomes a two-state list through
     * getActionTextStateList. Any other value TypedArray can turn into a ColorStateList is
     * returned as is. Otherwise, including an unset attribute, the fallback is returned.
     */
    public static ColorStateList resolveActionTextColorStateList(Context context, int attr, ColorStateList fallback) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            TypedValue value = array.peekValue(0);
            if (value != null) {
                boolean isColorInt = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
                if (isColorInt) {
                    return getActionTextStateList(context, value.data);
                }

                ColorStateList result = array.getColorStateList(0);
                if (result != null) return result;
            }
        } finally {
            array.recycle();
        }
        return fallback;
    }

    /**
     * resolveAttribute follows references, and value.string is returned unchanged, so the result
     * is null when nothing string-valued was resolved.
     */
    public static String resolveString(Context context, int attr) {
        final TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return (String) value.string;
    }

    public static GravityEnum resolveGravityEnum(Context context, int attr, GravityEnum fallback) {
        Resources.Theme theme = context.getTheme();
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attr});
        try {
            // The fallback is mapped to the same codes (END 2, CENTER 1, anything else 0) and used
            // as the default. Any other stored number, e.g. 5, lands in default and falls through
            // to START.
            switch (ta.getInt(0, fallback == GravityEnum.END ? 2 : fallback == GravityEnum.CENTER ? 1 : 0)) {
                default:
                case 0:
                    return GravityEnum.START;
                case 1:
                    return GravityEnum.CENTER;
                case 2:
                    return GravityEnum.END;
            }
        } finally {
            ta.recycle();
        }
    }

    public static Drawable resolveDrawable(Context context, int attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }

    public static int resolveDimension(Context context, int attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            // -1 signals that the attribute is unset.
            return array.getDimensionPixelSize(0, -1);
        } finally {
            array.recycle();
        }
    }

    public static boolean resolveBoolean(Context context, int attr, boolean fallback) {
        TypedArray array = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return array.getBoolean(0, fallback);
        } finally {
            array.recycle();
        }
    }

    /**
     * Darkness is one minus luma over 255, and counts as dark at 0.5 or more: black gives 1.0
     * (dark), while gray 128 gives 0.498 (light).
     */
    public static boolean isColorDark(int color) {
        // Perceived brightness from weighted RGB components
        double y = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        double yPercent = 1.0 - y / 255.0;
        return yPercent >= 0.5;
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackground(drawable);
        }
    }

    public static ColorStateList getActionTextStateList(Context context, int selectedColor) {
        int unselectedColor = resolveColor(context, android.R.attr.textColorPrimary, 0);
        // 0 means no color was given, so the theme's primary text color is used; the disabled
        // color is the chosen color at 40% alpha.
        if (selectedColor == 0) selectedColor = unselectedColor;
        int disabled = adjustAlpha(selectedColor, 0.4f);
        int[] colors = new int[]{disabled, selectedColor};
        int[][] states = new int[2][];
        // ColorStateList picks the first matching entry, so the not-enabled state must come before
        // the empty set, which matches every state.
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{};
        return new ColorStateList(states, colors);
    }
}
