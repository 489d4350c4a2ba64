/*
 * Runs when OK is pressed on the cannot-play dialog from PreviousClickListener and does the same
 * work as the cancel path. It steps the shared index back one and reloads and prepares that entry
 * on the shared MediaPlayer and display. It then resets the seek bars and starts the activity's
 * Runnable on a new thread.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.DialogInterface;

import java.io.IOException;

final class CannotPlayOkListener implements android.content.DialogInterface.OnClickListener {

    final PreviousClickListener parent;

    CannotPlayOkListener(PreviousClickListener listener) {
        super();
        parent = listener;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        try {
            parent.activity.currentIndex = -1 + parent.activity.currentIndex;
            // When the decrement reaches -1, the player is left untouched.
            if (parent.activity.currentIndex >= 0) {
                VideoPlayActivity.mediaPlayer.reset();
                VideoPlayActivity.mediaPlayer.setDataSource(VideoPlayActivity.videoList.get(parent.activity.currentIndex).path);
                VideoPlayActivity.mediaPlayer.setDisplay(parent.activity.surfaceHolder);
                System.out.println("AAAAAAAAA--------this.pre_layout---okclick--prepare--");
                VideoPlayActivity.mediaPlayer.prepare();
            }
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
            arrayindexoutofboundsexception.printStackTrace();
        } catch (IndexOutOfBoundsException indexoutofboundsexception) {
            indexoutofboundsexception.printStackTrace();
        }
        VideoPlayActivity.videoSurface.requestFocus();
        VideoPlayActivity.progressSeekBar.setProgress(0);
        VideoPlayActivity.miniProgressSeekBar.setProgress(0);
        VideoPlayActivity.progressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        VideoPlayActivity.miniProgressSeekBar.setMax(VideoPlayActivity.mediaPlayer.getDuration());
        (new Thread(parent.activity)).start();
        VideoPlayActivity.updatePlayPauseIcon();
    }
}
