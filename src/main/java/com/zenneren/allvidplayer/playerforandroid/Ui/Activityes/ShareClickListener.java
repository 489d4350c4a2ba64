package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Click handler that shares the current video file through the system chooser.
 */
final class ShareClickListener implements View.OnClickListener {
    final /* synthetic */ OptionsClickListener this$1;

    ShareClickListener(OptionsClickListener videoPlayActivity$8) {
        this.this$1 = videoPlayActivity$8;
    }

    @Override
    public final void onClick(View v) {
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("video/*");
        // This uses a plain file Uri built from the stored path of the entry at currentIndex.
        share.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(VideoPlayActivity.videoList.get(this.this$1.this$0.currentIndex).path)));
        this.this$1.this$0.startActivity(Intent.createChooser(share, "Share Video !!!"));
        // The options menu is dismissed only after the chooser has been launched.
        if (this.this$1.this$0.optionsPopup != null && this.this$1.this$0.optionsPopup.isShowing()) {
            this.this$1.this$0.optionsPopup.dismiss();
        }
    }
}
