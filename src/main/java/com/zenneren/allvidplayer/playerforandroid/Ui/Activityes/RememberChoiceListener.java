package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.widget.CompoundButton;

final class RememberChoiceListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final VideoPlayActivity activity;

    RememberChoiceListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    /**
     * The checked state is read from the button, not from the flag, and both paths go through
     * saveCheckItem, which stores the choice that later skips the resume prompt.
     */
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        // isChecked() equals flag here, so this matches calling saveCheckItem(activity, flag).
        if (compoundbutton.isChecked()) {
            VideoPlayActivity.saveCheckItem(activity, true);
            System.out.println("TTTTTTT=====True=====>>>>");
        } else {
            VideoPlayActivity.saveCheckItem(activity, false);
            System.out.println("TTTTTTT=====False=====>>>>");
        }
    }
}
