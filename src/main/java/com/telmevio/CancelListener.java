/*
 * Negative-button handler for the slider dialog; it only dismisses the dialog and leaves the saved
 * color and channel values untouched.
 */
package com.telmevio;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnClickListener {
    final ColorPickerActivity activity;

    CancelListener(ColorPickerActivity colorpickeractivity) {
        activity = colorpickeractivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
