/*
 * Shows the current video list in the activity's shared static popup window, replacing whatever
 * content it held, after first closing the options menu. A PlaylistTouchListener is installed so
 * that a touch outside the list closes it.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.PlaylistPopupAdapter;

final class PlaylistClickListener implements View.OnClickListener {
    final OptionsClickListener menu;

    PlaylistClickListener(OptionsClickListener menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // The list view gets a fresh PlaylistPopupAdapter over the same static videoList that the
        // player uses.
        View popupView = ((LayoutInflater) this.menu.activity.getSystemService("layout_inflater")).inflate(R.layout.list_alert_dialog, null);
        ((ListView) popupView.findViewById(R.id.listview_menu)).setAdapter(new PlaylistPopupAdapter(this.menu.activity, VideoPlayActivity.videoList));
        // popupWindow is static on VideoPlayActivity and must already exist; this click only
        // replaces its content and settings.
        VideoPlayActivity.popupWindow.setContentView(popupView);
        VideoPlayActivity.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        VideoPlayActivity.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        VideoPlayActivity.popupWindow.setTouchable(true);
        VideoPlayActivity.popupWindow.setFocusable(true);
        VideoPlayActivity.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        VideoPlayActivity.popupWindow.setOutsideTouchable(true);
        // The options popup is dismissed before the list is shown, so the two never appear
        // together.
        if (this.menu.activity.optionsPopup != null && this.menu.activity.optionsPopup.isShowing()) {
            this.menu.activity.optionsPopup.dismiss();
        }
        // The interceptor is set again each time the list opens, replacing the one from the
        // previous click.
        VideoPlayActivity.popupWindow.setTouchInterceptor(new PlaylistTouchListener(this));
        try {
            // The list sits at the top of the window at offset 0,0. Show failures are only logged.
            VideoPlayActivity.popupWindow.showAtLocation(popupView, Gravity.TOP, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
