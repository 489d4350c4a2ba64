/*
 * Toggles background audio playback from the player's options. Checking the box reloads the shared
 * video list from the activity's launch intent and records the flag and position. It then either
 * starts SongService with the current playback position and closes the player, or, when the
 * service already runs, posts to the shared handler. Unchecking clears the list and stops the
 * service. All of this works through static state on VideoPlayActivity, BackgroundPlaybackState
 * and both list adapters.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.NewServices.service.SongService;
import com.NewServices.util.BackgroundPlaybackState;
import com.NewServices.util.ServiceRunningChecker;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;

import java.util.ArrayList;

final class BackgroundToggleListener implements CompoundButton.OnCheckedChangeListener {
    final OptionsClickListener outer;

    BackgroundToggleListener(OptionsClickListener o, CheckBox checkBox) {
        this.outer = o;
        this.checkBox = checkBox;
    }

    final CheckBox checkBox;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        VideoPlayActivity.resumeFromIntent = false;
        try {
            // Both adapters are static fields and may be unset; any exception is printed and the
            // toggle still goes on.
            VideoListFragment.adapter.notifyDataSetChanged();
            VideoListActivity.adapter.notifyDataSetChanged();


        } catch (Exception e) {
            e.printStackTrace();
        }
        final Intent intent = new Intent(outer.activity, SongService.class);
        System.out.println("DDDDDDD>>>>>>-----This----->>>>>" + VideoPlayActivity.videoList);
        if (checkBox.isChecked() == true) {
            // clear() empties the old list object before the field is pointed at the intent's
            // "Data" list, so any other holder of that same reference sees it empty.
            VideoPlayActivity.videoList.clear();
            VideoPlayActivity.videoList = (ArrayList) outer.activity.getIntent().getExtras().getSerializable("Data");
            VideoPlayActivity.setProjectFlag(outer.activity, "cb1", isChecked);
            BackgroundPlaybackState.checkbox1 = false;
            BackgroundPlaybackState.savedPosition = outer.activity.currentIndex;
            boolean serviceRunning = ServiceRunningChecker.isServiceRunning(SongService.class.getName(), outer.activity.getApplicationContext());
            if (!serviceRunning) {
                intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                outer.activity.startService(intent);
                outer.activity.finish();

            } else {
                // A running service is not restarted; an empty message on the shared handler is
                // the only signal sent to it.
                BackgroundPlaybackState.handler.sendMessage(BackgroundPlaybackState.handler.obtainMessage());
            }
            return;
        } else {

            VideoPlayActivity.videoList.clear();
            VideoPlayActivity.setProjectFlag(outer.activity, "cb1", isChecked);
            // Stopping uses the same explicit intent built above, so it targets SongService.
            outer.activity.stopService(intent);
            System.out.println(">>>>>>>=k=k=k=----UnSelect Bacground=k=k=k=---->>>>");

        }
    }
}
