/*
 * Steps playback back to the previous entry of the shared videoList, following the same steps as
 * NextClickListener but with a decrement. Its failure path differs: it builds its own cannot-play
 * dialog. The dialog's OK and cancel listeners receive this listener, reach the activity through
 * it, and step the index back once more.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;

import com.zenneren.allvidplayer.playerforandroid.Extra.PlayerState;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.AlbumListFragment;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;

final class PreviousClickListener implements android.view.View.OnClickListener {

    final VideoPlayActivity activity;

    PreviousClickListener(VideoPlayActivity videoplayactivity) {
        super();
        activity = videoplayactivity;
    }

    public final void onClick(View view) {
        VideoPlayActivity.resumeFromIntent = false;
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
            if (activity.autoPlayNext) {
                activity.autoPlayNext = false;
                activity.finish();
                return;
            }
            VideoPlayActivity.updatePlayPauseIcon();
            // At index 0 this gives -1, and the list access below throws into the catch.
            activity.currentIndex = -1 + activity.currentIndex;
            SharedPreferences sharedpreferences = activity.getSharedPreferences("checktag", 0);
            String s = sharedpreferences.getString("isnewtag", activity.videoPath);
            // Same append-if-absent on the "isnewtag" string as the next button, with "@#@#"
            // between titles.
            if (!s.contains(VideoPlayActivity.videoList.get(activity.currentIndex).title)) {
                s = (new StringBuilder(String.valueOf(s))).append("@#@#").append(VideoPlayActivity.videoList.get(activity.currentIndex).title).toString();
            }
            sharedpreferences.edit().putString("isnewtag", s).commit();
            VideoPlayActivity.mediaPlayer.reset();
            VideoPlayActivity.mediaPlayer.setDataSource(VideoPlayActivity.videoList.get(activity.currentIndex).path);
            System.out.println("AAAAAAAAA--------this.pre_layout---prepare--");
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
            AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
            // The dialog needs a non-negative index, a non-empty list and PlayerState.ready false;
            // otherwise the click falls back to onBackPressed. Example: stepping back from index 0
            // leaves the index at -1, so the player is left via back.
            if (activity.currentIndex >= 0 && VideoPlayActivity.videoList.size() > 0 && !PlayerState.ready) {
                builder.setTitle(VideoPlayActivity.videoList.get(activity.currentIndex).title);
                builder.setMessage("This video can't play");
                // Both listeners hold this instance and read the activity through its field.
                builder.setPositiveButton("ok", new CannotPlayOkListener(this));
                builder.setOnCancelListener(new CannotPlayCancelListener(this));
                builder.show();
                return;
            }
            activity.onBackPressed();
        }
    }
}
