/*
 * Shows a list of font choices, each drawn in its own font from the app's assets, and stores the
 * tapped choice as the text style. getView reads fontName and disName at the same position, so the
 * two constructor arrays must line up and disName must be at least as long as fontName. A tap
 * saves the choice under "isText" in the "checktext" preferences, shows a dialog saying a restart
 * is needed, and closes the settings dialog.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.SettingActivity;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.util.Random;

public final class TextStyleAdapter extends BaseAdapter {
    private Context context;
    private String[] disName;
    private String[] fontName;

    /**
     * fontName receives the second argument and disName the third. fontName drives the count, the
     * asset file name and the saved value; disName is used only as the visible label.
     */
    public TextStyleAdapter(SettingActivity mainActivity, String[] display_name, String[] font_name) {
        this.context = mainActivity;
        this.fontName = display_name;
        this.disName = font_name;
    }

    @Override
    public final int getCount() {
        return this.fontName.length;
    }

    @Override
    public final Object getItem(int item) {
        return this.fontName[item];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Only a missing row is inflated; a recycled row is reused, and its text, typeface and
        // listener are set again.
        if (convertView == null) {
            row = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.item_text, null);
        }
        CustomTextView tv = (CustomTextView) row.findViewById(R.id.tv);
        String font_name = this.fontName[position];
        String dis_name = this.disName[position];
        System.out.println("TTTTTTTTT------Text------>>>>>" + this.fontName[position]);
        tv.setText(dis_name);
        // The typeface is loaded from "fonts/<name>.ttf" on every bind, and createFromAsset throws
        // if that asset is absent.
        tv.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/" + font_name + ".ttf"));
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                android.support.v7.app.AlertDialog.Builder alertbox;
                alertbox = new android.support.v7.app.AlertDialog.Builder(TextStyleAdapter.this.context);
                alertbox.setTitle("Set New Text Style ???");
                alertbox.setMessage("Please Restart The Application To Apply New Text Style...");
                alertbox.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface arg0, int arg1) {
                        int rand = new Random().nextInt(2);
                        // Shown on roughly half of the confirmations
                        if (rand == 1) {
                            AdManager.showInterstitial(TextStyleAdapter.this.context);
                        }
                        // cancel closes the dialog whether or not an interstitial was requested.
                        arg0.cancel();
                    }
                });
                alertbox.show();
                SharedPreferences.Editor editor;
                // The preference is written as soon as the row is tapped, before OK is pressed, so
                // the choice stays saved even if the dialog is closed another way.
                SharedPreferences sh = TextStyleAdapter.this.context.getSharedPreferences("checktext", 0);
                System.out.println("kkkkkkk-----Select Item------>>>>>" + TextStyleAdapter.this.fontName[position]);
                editor = sh.edit();
                editor.putString("isText", TextStyleAdapter.this.fontName[position]);
                editor.commit();
                // SettingActivity.dialog is static and must be non-null when a row is tapped; the
                // confirmation dialog stays open after it is dismissed.
                SettingActivity.dialog.dismiss();
            }
        });
        return row;
    }
}
