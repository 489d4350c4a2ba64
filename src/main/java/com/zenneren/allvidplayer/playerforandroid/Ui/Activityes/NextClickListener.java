/*
 * Advances playback to the next entry of the shared videoList. It refreshes the list adapters and
 * reschedules the control auto-hide. If autoPlayNext is set, it finishes the activity. Otherwise
 * it increments currentIndex, records the new title in the "checktag" preferences, reloads and
 * starts the shared MediaPlayer, resets both seek bars and the title, and starts the activity's
 * Runnable thread. Any exception in that sequence shows the cannot-play dialog.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.SharedPreferences;
import android.view.View;

import com.zenneren.allvidplayer.playerforandroid.Ui.album.AlbumListFragment;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;

final class NextClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    NextClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        VideoPlayActivity.resumeFromIntent = false;
        // Adapter refresh failures are only logged, so they never stop the skip below.
        try {
            VideoListFragment.adapter.notifyDataSetChanged();
            VideoListActivity.adapter.notifyDataSetChanged();
            AlbumListFragment.albumAdapter.notifyDataSetChanged();
        } catch (Exception exception1) {
            exception1.printStackTrace();
        }
        try {
            VideoPlayActivity.uiHandler.removeCallbacks(VideoPlayActivity.hideControlsRunnable);
            VideoPlayActivity.uiHandler.postDelayed(VideoPlayActivity.hideControlsRunnable, activity.hideDelayMs);
            // With autoPlayNext set, the click clears the flag and closes the player instead of
            // skipping.
            if (activity.autoPlayNext) {
                activity.autoPlayNext = false;
                activity.finish();
                return;
            }
            VideoPlayActivity.updatePlayPauseIcon();
            // The index is raised before any lookup, so if the list access below throws past the
            // end, the catch shows the cannot-play dialog with the index left advanced.
            activity.currentIndex = 1 + activity.currentIndex;
            SharedPreferences sharedpreferences = activity.getSharedPreferences("checktag", 0);
            // The stored string defaults to videoPath, and each title not yet contained in it is
            // appended after an "@#@#" separator, so a title already present is not added twice.
            String s = sharedpreferences.getString("isnewtag", activity.videoPath);
            System.out.println((new StringBuilder("kkkkkkkkk-------- before ")).append(s).toString());
            if (!s.contains(VideoPlayActivity.videoList.get(activity.currentIndex).title)) {
                s = (new StringBuilder(String.valueOf(s))).append("@#@#").append(VideoPlayActivity.videoList.get(activity.currentIndex).title).toString();
            }
            System.out.println((new StringBuilder("kkkkkkkkk--------- after ")).append(s).toString());
            sharedpreferences.edit().putString("isnewtag", s).commit();
            VideoPlayActivity.mediaPlayer.reset();
            VideoPlayActivity.mediaPlayer.setDataSource(VideoPlayActivity.videoList.get(activity.currentIndex).path);
            System.out.println("AAAAAAAAA--------this.next_layout---prepare--");
            VideoPlayActivity.mediaPlayer.prepare();
            VideoPlayActivity.mediaPlayer.start();
            VideoPlayActivity.progressSeekBar.setProgress(0);
            VideoPlayActivity.progressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
            VideoPlayActivity.miniProgressSeekBar.setProgress(0);
            VideoPlayActivity.miniProgressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
            activity.titleText.setText(VideoPlayActivity.videoList.get(activity.currentIndex).title);
            (new Thread(activity)).start();
            return;
        } catch (Exception exception) {
            activity.showCannotPlayDialog();
        }
    }
}
