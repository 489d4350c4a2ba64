// Stand-in for com.wang.avi's AVLoadingIndicatorView (not served here): a plain view in the indicator's colour.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        setBackgroundColor(color);
    }
}
