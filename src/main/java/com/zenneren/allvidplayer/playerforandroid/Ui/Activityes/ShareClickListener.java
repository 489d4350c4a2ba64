package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class ShareClickListener implements View.OnClickListener {
    final OptionsClickListener menu;

    ShareClickListener(OptionsClickListener menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("video/*");
        // The stream is a file URI built from the path of videoList at currentIndex. An
        // out-of-range index throws before the chooser is shown.
        share.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(VideoPlayActivity.videoList.get(this.menu.activity.currentIndex).path)));
        this.menu.activity.startActivity(Intent.createChooser(share, "Share Video !!!"));
        if (this.menu.activity.optionsPopup != null && this.menu.activity.optionsPopup.isShowing()) {
            this.menu.activity.optionsPopup.dismiss();
        }
    }
}
