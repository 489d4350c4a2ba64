/*
 * Opens the player's options menu as a drop-down popup under the tapped view and wires each entry
 * to its own listener. The popup is stored in activity.optionsPopup, which the entry listeners use
 * to dismiss it. Each listener receives this object so it can reach the activity.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.videoplayer.allvidplayer.playerforandroid.R;

final class OptionsClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    OptionsClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // currentVideo is looked up again each time the menu opens. If the index is out of range,
        // the exception is printed and the previous currentVideo is kept.
        try {
            this.activity.currentVideo = VideoPlayActivity.videoList.get(this.activity.currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each click creates a new PopupWindow and replaces any earlier one held in optionsPopup.
        this.activity.optionsPopup = new PopupWindow(this.activity);
        View layout = this.activity.getLayoutInflater().inflate(R.layout.popup_content, null);
        this.activity.optionsPopup.setContentView(layout);
        layout.findViewById(R.id.m_layout);
        CheckBox checkbox = (CheckBox) layout.findViewById(R.id.check_background);
        // The checkbox is set from the stored "cb1" flag and then unchecked if that flag was set.
        // Both changes happen before its listener is attached at the end, so neither one reaches
        // BackgroundToggleListener.
        checkbox.setChecked(VideoPlayActivity.getProjectFlag(this.activity, "cb1"));
        if (checkbox.isChecked()) {
            checkbox.toggle();
        }
        layout.findViewById(R.id.back_play);
        LinearLayout cut = (LinearLayout) layout.findViewById(R.id.cut_play);
        LinearLayout detail = (LinearLayout) layout.findViewById(R.id.detail_play);
        LinearLayout floating = (LinearLayout) layout.findViewById(R.id.floating_play);
        LinearLayout share = (LinearLayout) layout.findViewById(R.id.share_play);
        LinearLayout show = (LinearLayout) layout.findViewById(R.id.show_play);
        this.activity.optionsPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity.optionsPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity.optionsPopup.setOutsideTouchable(true);
        this.activity.optionsPopup.setFocusable(true);
        // The empty background drawable, together with the outside-touchable and focusable
        // settings, lets a touch outside the popup or the back key close it.
        this.activity.optionsPopup.setBackgroundDrawable(new BitmapDrawable());
        this.activity.optionsPopup.showAsDropDown(v);
        checkbox.setOnCheckedChangeListener(new BackgroundToggleListener(this, checkbox));
        cut.setOnClickListener(new TrimClickListener(this));
        detail.setOnClickListener(new InfoClickListener(this));
        floating.setOnClickListener(new FloatingClickListener(this));
        share.setOnClickListener(new ShareClickListener(this));
        show.setOnClickListener(new PlaylistClickListener(this));
    }
}
