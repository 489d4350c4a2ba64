package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

/**
 * Opens the trimmer screen for the current video, passing the path as a file URI string.
 */
final class TrimClickListener implements View.OnClickListener {
    final OptionsClickListener outer;

    TrimClickListener(OptionsClickListener o) {
        this.outer = o;
    }

    @Override
    public void onClick(View v) {
        // currentIndex must be a valid index into videoList, or get throws.
        File file = new File(VideoPlayActivity.videoList.get(outer.this$0.currentIndex).path);
        String path = String.valueOf(Uri.fromFile(file));
        Intent intentS = new Intent(outer.this$0, TrimmerVideo.class);
        System.out.println("MMMMMM===Path===>>>>>>" + path);
        intentS.putExtra("pathvideo", path);
        outer.this$0.startActivity(intentS);

        if (outer.this$0.optionsPopup != null && outer.this$0.optionsPopup.isShowing()) {
            outer.this$0.optionsPopup.dismiss();
        }
    }
}
