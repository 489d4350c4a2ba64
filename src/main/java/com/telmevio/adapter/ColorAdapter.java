/*
 * Lists color choices in a picker grid, one swatch per ColorItem. Each row paints its swatch with
 * the item's color and shows a checkmark when the item is selected. An info icon opens a dialog
 * with the color's name, its ARGB hex value, and a dark variant from
 * ColorPickerActivity.getDarkHex. The dialog's text takes the color itself, except for the app's
 * primary color, which gets a fixed blue. Showing the dialog plays a grow animation, and Cancel
 * plays a shrink animation as it dismisses.
 */
package com.telmevio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmevio.ColorPickerActivity;
import com.videoplayer.allvidplayer.playerforandroid.R;

import java.util.ArrayList;
import java.util.List;

public final class ColorAdapter extends BaseAdapter {
   /**
    * The constructor replaces this list with the caller's list itself, so changes the caller makes
    * to that list show up in the adapter.
    */
   List<ColorItem> colors= new ArrayList<>();
    Context context;
    /**
     * Static, so it is shared by every instance and set again by each constructor.
     */
    private static LayoutInflater inflater = null;
    public ColorAdapter(Context context, List<ColorItem> colorList){
     this.context = context;
        this.colors = colorList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public final int getCount() {
        return colors.size();
    }

    @Override
    public final Object getItem(int i) {
        // Returns the position itself, not the ColorItem at it.
        return i;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int position1, View view, ViewGroup viewGroup) {
        // Every call inflates a new row, so the passed-in view is not reused and the holder is not
        // kept on it.
        ViewHolder holder = new ViewHolder();
        view = inflater.inflate(R.layout.color_picker_switch_one, null);
        holder.switchLayout = (LinearLayout) view.findViewById(R.id.color_picker_switch);
        holder.checkmark = (ImageView) view.findViewById(R.id.color_picker_checkmark);
        holder.aboutButton = (ImageView) view.findViewById(R.id.about);
        // The row layout's background must be a GradientDrawable, or this cast throws.
        holder.background = (GradientDrawable) holder.switchLayout.getBackground();
        holder.background.setColor(colors.get(position1).color);
        // The code only ever makes the checkmark visible. When the item is not selected, it keeps
        // whatever visibility the layout gives it.
        if (colors.get(position1).selected) {
            holder.checkmark.setVisibility(View.VISIBLE);
        }
        // Opens a dialog showing the color's name, primary and dark variant
        holder.aboutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                String colorName = colors.get(position1).name;
                // Formats the color as 8 ARGB hex digits: opaque 0xFF3F51B5 becomes "#FF3F51B5".
                // The mask leaves the int unchanged.
                String sFC1 = String.format("#%08X", (0xFFFFFFFF & colors.get(position1).color));
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                builder.setView(dialogView);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                Button okButton = (Button) dialogView.findViewById(R.id.ok);
                Button cancelButton = (Button) dialogView.findViewById(R.id.cancel);
                TextView colorNameTV= (TextView) dialogView.findViewById(R.id.colorName);
                TextView PrimarycolorNameTV= (TextView) dialogView.findViewById(R.id.colorPrimary);
                TextView PrimaryDarkcolorNameTV= (TextView) dialogView.findViewById(R.id.colorPrimaryDark);
                
                // The app primary color, formatted the same way so the two strings can be compared
                // directly.
                String sFC = String.format("#%08X", (0xFFFFFFFF & (context.getResources(). getColor(R.color.colorPrimary))));


                // When the item is the app's primary color, the labels use a fixed blue instead of
                // the item's own color.
                if(sFC1.equals(sFC)){

                    colorNameTV.setTextColor(Color.parseColor("#3f51b5"));
                    PrimarycolorNameTV.setTextColor(Color.parseColor("#3f51b5"));
                    PrimaryDarkcolorNameTV.setTextColor(Color.parseColor("#3f51b5"));

                }else {
                    colorNameTV.setTextColor(Color.parseColor(sFC1));
                    PrimarycolorNameTV.setTextColor(Color.parseColor(sFC1));
                    PrimaryDarkcolorNameTV.setTextColor(Color.parseColor(sFC1));

                }
                colorNameTV.setText("Color Name : "+colorName);
                PrimarycolorNameTV.setText("Color Primary : "+sFC1);
                // The dark variant is computed from the item's color parsed back from its hex
                // string.
                PrimaryDarkcolorNameTV.setText("Color Primary Dark : "+ ColorPickerActivity.getDarkHex(Color.parseColor(sFC1)));
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shrink animation is started and the dialog is dismissed straight
                        // after, in the same click.
                        final Animation animationZoom = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.shrink_to_middle);

                        ViewGroup viewGroupDialog = (ViewGroup) dialog.getWindow().getDecorView();
                        final View viewDialog = viewGroupDialog.getChildAt(0);
                        viewDialog.startAnimation(animationZoom);
                        dialog.dismiss();
                    }
                });

                // The grow animation runs on the dialog's first content view before the dialog is
                // shown.
                final Animation animationZoom = android.view.animation.AnimationUtils.loadAnimation(context, R.anim.grow_from_middle);
                ViewGroup viewGroupDialog = (ViewGroup) dialog.getWindow().getDecorView();
                final View viewDialog = viewGroupDialog.getChildAt(0);
                viewDialog.startAnimation(animationZoom);
                dialog.show();
            }
        });

        return view;
    }
    /**
     * Holds the views of one row while getView fills it in.
     */
    public final class ViewHolder {
        GradientDrawable background;
        ImageView checkmark;


        LinearLayout switchLayout;
        ImageView aboutButton;
        }

    }
