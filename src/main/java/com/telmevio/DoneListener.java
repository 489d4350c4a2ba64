/*
 * Handles Done in the slider dialog. It saves the four channel values and the combined
 * currentColor built by onProgressChanged, clears every palette selection, and retints the toolbar
 * and window bars. It then shows a restart prompt whose OK goes to DoneRestartListener. It works
 * only through the activity's package-private fields.
 */
package com.telmevio;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import com.telmevio.adapter.ColorAdapter;
import com.telmevio.adapter.ColorItem;

final class DoneListener implements DialogInterface.OnClickListener {
    final ColorPickerActivity activity;

    DoneListener(ColorPickerActivity colorpickeractivity) {
        activity = colorpickeractivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.editor.putString("red", "" + activity.red);
        activity.editor.putString("green", "" + activity.green);
        // Alpha goes under "app", the key onCreate reads it back from.
        activity.editor.putString("app", "" + activity.alpha);
        activity.editor.putString("blue", "" + activity.blue);
        activity.editor.putInt("color", activity.currentColor);
        activity.editor.commit();
        // All flags are cleared because a slider color need not equal any swatch. Each entry is
        // replaced at its own index, which keeps size and order.
        int listSize = activity.colorItems.size();
        for (int i = 0; i < listSize; i++) {
            ColorItem item = activity.colorItems.get(i);
            activity.colorItems.remove(i);
            activity.colorItems.add(i, new ColorItem(false, item.color, item.name));
        }
        activity.colorGrid.setAdapter(new ColorAdapter(activity, activity.colorItems));
        activity.toolbar.setBackgroundColor(activity.currentColor);
        new AlertDialog.Builder(activity).setTitle("Set New Theme ???").setMessage("Please Restart The Application To Apply Theme...").setPositiveButton("OK", new DoneRestartListener(this)).show();
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setNavigationBarColor(Color.parseColor(ColorPickerActivity.getDarkHex(activity.currentColor)));
            activity.getWindow().setStatusBarColor(Color.parseColor(ColorPickerActivity.getDarkHex(activity.currentColor)));
        }
        dialog.dismiss();
    }
}
