/*
 * Applies a spinner-selected equalizer preset to the activity's equalizer. It then reads the
 * resulting levels of five bands back into the activity and its five band sliders. The activity
 * must have created its equalizer and set minBandLevel before any selection arrives, since every
 * call goes through those shared fields.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.view.View;
import android.widget.AdapterView;

final class EqualizerPresetListener implements AdapterView.OnItemSelectedListener {
    final VideoPlayActivity activity;

    EqualizerPresetListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions map one to one onto presets 0 through 9. Any other position applies no
        // preset, but the sliders below are still reloaded from the current levels.
        switch (position) {
            case 0:
                this.activity.equalizer.usePreset((short) 0);
                break;
            case 1:
                this.activity.equalizer.usePreset((short) 1);
                break;
            case 2:
                this.activity.equalizer.usePreset((short) 2);
                break;
            case 3:
                this.activity.equalizer.usePreset((short) 3);
                break;
            case 4:
                this.activity.equalizer.usePreset((short) 4);
                break;
            case 5:
                this.activity.equalizer.usePreset((short) 5);
                break;
            case 6:
                this.activity.equalizer.usePreset((short) 6);
                break;
            case 7:
                this.activity.equalizer.usePreset((short) 7);
                break;
            case 8:
                this.activity.equalizer.usePreset((short) 8);
                break;
            case 9:
                this.activity.equalizer.usePreset((short) 9);
                break;
        }
        // Exactly five bands are read, so the equalizer must expose at least five. bandLevels is
        // overwritten in place and is shared with the activity.
        for (int i = 0; i < 5; i++) {
            this.activity.bandLevels[i] = this.activity.equalizer.getBandLevel((short) i);
        }
        // Band levels are shifted by minBandLevel to fit the slider's non-negative range. For
        // example, with a range of -1500 to 1500, -1500 becomes 0, 0 becomes 1500 and 1500 becomes
        // 3000.
        VideoPlayActivity.equalizerBand1.setProgress(this.activity.bandLevels[0] - this.activity.minBandLevel);
        VideoPlayActivity.equalizerBand2.setProgress(this.activity.bandLevels[1] - this.activity.minBandLevel);
        VideoPlayActivity.equalizerBand3.setProgress(this.activity.bandLevels[2] - this.activity.minBandLevel);
        VideoPlayActivity.equalizerBand4.setProgress(this.activity.bandLevels[3] - this.activity.minBandLevel);
        VideoPlayActivity.equalizerBand5.setProgress(this.activity.bandLevels[4] - this.activity.minBandLevel);
        // refresh is called on each band only after all five progress values have been set.
        VideoPlayActivity.equalizerBand1.refresh();
        VideoPlayActivity.equalizerBand2.refresh();
        VideoPlayActivity.equalizerBand3.refresh();
        VideoPlayActivity.equalizerBand4.refresh();
        VideoPlayActivity.equalizerBand5.refresh();
    }

    /**
     * Clearing the selection changes nothing, and the last preset applied stays in effect.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
