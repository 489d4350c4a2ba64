package com.zenneren.allvidplayer.playerforandroid.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that the layouts use for every text.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
        setFont(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    /**
     * The text style chosen in SettingActivity ("checktext"/"isText"), from assets fonts/<name>.ttf.
     */
    private void setFont(Context context) {
        // With no stored name the default typeface stays. A name without a matching asset file
        // makes createFromAsset throw.
        String name = context.getSharedPreferences("checktext", 0).getString("isText", null);
        if (name != null) {
            setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + name + ".ttf"));
        }
    }
}
