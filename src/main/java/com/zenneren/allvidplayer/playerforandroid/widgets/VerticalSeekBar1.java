package com.zenneren.allvidplayer.playerforandroid.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn bottom to top: the bar is a horizontal SeekBar turned by -90 degrees, so its
 * width and height are swapped for measuring, and a touch's height becomes its progress.
 */
public class VerticalSeekBar1 extends SeekBar {

    public VerticalSeekBar1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are swapped, then the result is swapped back, so the bar's length follows the
        // view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass lays out its track for the swapped size.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The -90 rotation turns the bar upward, and translating by -height brings it back into
        // view, with 0 at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Y grows downward, so the top gives max and the bottom gives 0. With max 100,
                // height 400 and y 100, the result is 100 - 25 = 75. setProgress clamps touches
                // outside the bar.
                setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
                refresh();
                return true;
            default:
                // Other actions, such as cancel, are consumed without changing progress.
                return true;
        }
    }

    /** Lays the thumb out again for the current progress, after a setProgress from code. */
    public void refresh() {
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
