package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.PlaylistPopupAdapter;

/**
 * Click handler that shows the whole videoList in the shared static popupWindow. That window must
 * already exist.
 */
final class VideoPlayActivity$8$6 implements View.OnClickListener {
    final /* synthetic */ VideoPlayActivity$8 this$1;

    VideoPlayActivity$8$6(VideoPlayActivity$8 videoPlayActivity$8) {
        this.this$1 = videoPlayActivity$8;
    }

    @Override
    public final void onClick(View v) {
        View popupView = ((LayoutInflater) this.this$1.this$0.getSystemService("layout_inflater")).inflate(R.layout.list_alert_dialog, null);
        ((ListView) popupView.findViewById(R.id.listview_menu)).setAdapter(new PlaylistPopupAdapter(this.this$1.this$0, VideoPlayActivity.videoList));
        VideoPlayActivity.popupWindow.setContentView(popupView);
        // -2 is WRAP_CONTENT for both height and width.
        VideoPlayActivity.popupWindow.setHeight(-2);
        VideoPlayActivity.popupWindow.setWidth(-2);
        VideoPlayActivity.popupWindow.setTouchable(true);
        VideoPlayActivity.popupWindow.setFocusable(true);
        // A background drawable is set so that outside touches and focus handling take effect on
        // the popup.
        VideoPlayActivity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        VideoPlayActivity.popupWindow.setOutsideTouchable(true);
        // The options menu is closed first so only one popup is on screen.
        if (this.this$1.this$0.optionsPopup != null && this.this$1.this$0.optionsPopup.isShowing()) {
            this.this$1.this$0.optionsPopup.dismiss();
        }
        VideoPlayActivity.popupWindow.setTouchInterceptor(new VideoPlayActivity$8$6$1(this));
        try {
            // Gravity 48 is TOP, placing the list at the top of the window at offset 0,0. Show
            // failures are only logged.
            VideoPlayActivity.popupWindow.showAtLocation(popupView, 48, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
