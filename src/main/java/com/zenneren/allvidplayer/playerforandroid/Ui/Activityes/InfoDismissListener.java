/*
 * Closes the info dialog that InfoClickListener stored on the activity, so that listener's onClick
 * must have run first.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;

final class InfoDismissListener implements View.OnClickListener {
    final InfoClickListener infoListener;

    InfoDismissListener(InfoClickListener o) {
        this.infoListener = o;
    }

    @Override
    public void onClick(View v) {

        infoListener.outer.activity.infoDialog.dismiss();
    }
}
