/*
 * Shows a details dialog for the activity's current video. It inflates a custom layout, fills in
 * the title, duration, path, size, resolution and date, and tints the cancel button from the saved
 * colour. The dialog is stored on the activity so InfoDismissListener can close it later, and the
 * options popup is dismissed once the dialog is shown.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

final class InfoClickListener implements View.OnClickListener {
    final OptionsClickListener outer;

    InfoClickListener(OptionsClickListener outerInstance) {
        this.outer = outerInstance;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new AlertDialog.Builder(outer.activity);

        LayoutInflater inflater = (LayoutInflater) outer.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_alert_dialog, null);

        final CustomTextView FullName = layout.findViewById(R.id.alert_Fname);
        final CustomTextView Duration = layout.findViewById(R.id.alert_Length);
        final CustomTextView PathName = layout.findViewById(R.id.alert_Location);
        final CustomTextView Size = layout.findViewById(R.id.alert_Size);
        final CustomTextView Resolution = layout.findViewById(R.id.alert_resol);
        final CustomTextView lastDate = layout.findViewById(R.id.alert_date);
        Button cancelbutton = layout.findViewById(R.id.alert_Cancel);

        // With no saved colour the primary colour is used; otherwise the saved colour is darkened
        // and parsed, so the result must be a string Color.parseColor accepts.
        if (outer.activity.savedColor == null) {
            cancelbutton.setBackgroundColor(outer.activity.getResources().getColor(R.color.colorPrimary));
        } else {
            cancelbutton.setBackgroundColor(Color.parseColor(VideoPlayActivity.darkenColor(outer.activity.savedColor)));
        }

        builder.setView(layout);

        // Fields are filled in order. If one step throws, for example Long.parseLong on a
        // non-numeric size, the exception is printed, the later fields stay empty, and the dialog
        // still opens.
        try {
            FullName.setText(outer.activity.currentVideo.title);
            Duration.setText(VideoPlayActivity.formatTime(outer.activity.currentVideo.duration));
            PathName.setText(outer.activity.currentVideo.path);
            Size.setText(String.valueOf(VideoPlayActivity.formatFileSize(Long.parseLong(outer.activity.currentVideo.size))));
            // Shown as width x height, e.g. width 1920 and height 1080 give "1920x1080".
            Resolution.setText(outer.activity.currentVideo.width + "x" + outer.activity.currentVideo.height);
            lastDate.setText(outer.activity.currentVideo.date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cancelbutton.setOnClickListener(new InfoDismissListener(this));

        builder.setCancelable(true);
        // Kept on the activity because the cancel listener reaches the dialog through there.
        outer.activity.infoDialog = builder.create();
        outer.activity.infoDialog.show();

        if (outer.activity.optionsPopup != null && outer.activity.optionsPopup.isShowing()) {

            outer.activity.optionsPopup.dismiss();
        }
    }
}
