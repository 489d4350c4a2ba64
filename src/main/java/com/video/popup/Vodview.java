/*
 * VideoView subclass that keeps the standard constructors and adds a way to fix the surface size.
 */
package com.video.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class Vodview extends VideoView 
{


    public Vodview(Context context)
    {
        super(context);
    }

    public Vodview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public Vodview(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }


    public final void setSurfaceSize(int width, int height)
    {
    	
    	  // Sets the surface buffer to exactly width by height pixels instead of following the
    	  // view's size.
    	  getHolder().setFixedSize(width, height);
    }
}
