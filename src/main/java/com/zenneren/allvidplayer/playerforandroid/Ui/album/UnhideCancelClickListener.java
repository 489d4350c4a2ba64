/*
 * Cancel button of the unhide dialog: it dismisses the dialog and leaves the fragment's checked
 * items and selection mode unchanged.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.album;

import android.app.Dialog;
import android.view.View;

final class UnhideCancelClickListener implements View.OnClickListener {
    final Dialog dialog;
    final HideVideoFragment fragment;

    UnhideCancelClickListener(HideVideoFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
