/*
 * Confirm button of the unhide dialog. It shows a non-cancelable spinner stored on the fragment
 * and ends selection mode. It then gathers every checked item from the fragment's hidden list and
 * starts RecoverFilesTask with them. Finally it closes the dialog, shows a success toast and asks
 * AdManager for an interstitial.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.album;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;

import java.util.ArrayList;

final class UnhideClickListener implements View.OnClickListener {
    final Dialog dialog;
    final HideVideoFragment fragment;

    UnhideClickListener(HideVideoFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setMessage("Loading...");
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.setIndeterminate(false);
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();

        ArrayList<VideoItem> selArray = new ArrayList<VideoItem>();
        fragment.busy = false;
        fragment.selectionMode = false;
        for (int i = 0; i < fragment.hiddenVideos.size(); i++) {
            if (fragment.hiddenVideos.get(i).checked) {
                selArray.add(fragment.hiddenVideos.get(i));
            }
        }
        // execute returns at once, so the dialog closes and the toast appears while files are
        // still being moved; the task dismisses the spinner when it is done.
        fragment.new RecoverFilesTask(selArray).execute();
        dialog.dismiss();
        Toast.makeText(fragment.context.getApplicationContext(), "Successfully UnHide Video", Toast.LENGTH_LONG).show();
        AdManager.showInterstitial(fragment.getContext());
    }
}
