/*
 * OK handler for DoneListener's restart prompt: nextInt(2) yields 0 or 1, so about half of taps
 * show an interstitial using the activity's application context, and the dialog is then cancelled.
 */
package com.telmevio;

import android.content.DialogInterface;

import com.zenneren.allvidplayer.playerforandroid.util.AdManager;

import java.util.Random;

final class DoneRestartListener implements DialogInterface.OnClickListener {
    final DoneListener doneListener;

    DoneRestartListener(DoneListener donelistener) {
        doneListener = donelistener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int r = new Random().nextInt(2);
        if (r == 1) {
            AdManager.showInterstitial(doneListener.activity.getApplicationContext());
        }
        dialog.cancel();
    }
}
