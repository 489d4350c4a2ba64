/*
 * Presents a swatch view whose children are looked up once inflation finishes. Tapping the swatch
 * or its about icon shows a toast with the current item's color as a decimal int. setData stores
 * the item and paints the swatch. It relies on onFinishInflate having already found the
 * background, and taps made before setData find no item.
 */
package com.telmevio.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telmevio.adapter.ColorItem;
import com.videoplayer.allvidplayer.playerforandroid.R;

public class ColorPickerSwitch extends LinearLayout {

    LinearLayout switchLayout;
    GradientDrawable background;
    ImageView checkmark;
    ImageView aboutButton;
    ColorItem item;


    public ColorPickerSwitch(Context context) {
        super(context);
    }

    public ColorPickerSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.switchLayout = (LinearLayout) findViewById(R.id.color_picker_switch);
        // The swatch layout's background must be a GradientDrawable for this cast and for
        // setData's recoloring.
        background = (GradientDrawable) switchLayout.getBackground();
        checkmark = (ImageView) findViewById(R.id.color_picker_checkmark);

        this.aboutButton = (ImageView) findViewById(R.id.about);
        this.aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The color prints as a signed int, so opaque black shows as -16777216.
                Toast.makeText(getContext(), "" + item.color, Toast.LENGTH_SHORT).show();

            }
        });
        this.switchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(getContext(), item.color + " Hi", Toast.LENGTH_LONG).show();
            }
        });

    }


    /**
     * Must be called after inflation, since background is only assigned in onFinishInflate.
     */
    public void setData(ColorItem item) {
        this.item = item;
        background.setColor(this.item.color);

    }

}
