/*
 * Moves playback of the current video from the full-screen player into a floating popup service
 * and closes the player. It first hands the list and index to PopupModeActivity and, on API 23 and
 * above, checks the overlay permission. It then starts either one of three multi-popup services
 * or, in single-popup mode, a fourth service. The slot flags, popupCount and each service's last
 * path are static state shared with those services; they are read here to pick a slot and to
 * refuse a video that is already playing. The pre-23 path repeats the same launch logic without
 * the permission check.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.Activityes;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.video.popup.AppConfig;
import com.video.popup.PopupModeActivity;
import com.video.popup.VideoPopupService1;
import com.video.popup.VideoPopupService2;
import com.video.popup.VideoPopupService3;
import com.video.popup.VideoPopupService4;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;

final class FloatingClickListener implements View.OnClickListener {
    final OptionsClickListener menu;

    FloatingClickListener(OptionsClickListener menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        // Both list adapters are refreshed first. An exception from either, such as an adapter not
        // yet created, is only printed, and the second refresh is skipped if the first one throws.
        try {
            VideoListFragment.adapter.notifyDataSetChanged();
            VideoListActivity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The index and list are handed over before any permission check, so they are set even
        // when the user is sent to the settings screen instead.
        VideoPlayActivity.savedPosition = this.menu.activity.currentIndex;
        PopupModeActivity.takePlayerList(VideoPlayActivity.videoList, this.menu.activity.currentIndex);
        System.out.println("kkkkkkk-----l_floating----->>>>>>");
        // From API 23 on, drawing over other apps needs a runtime grant. Older versions skip
        // straight to the launch code further down.
        if (Build.VERSION.SDK_INT >= 23) {
            if (Settings.canDrawOverlays(this.menu.activity)) {
                // The chained assignment stores the current video's path in both
                // AppConfig.selectedPath and lastTitle, and the duplicate checks below compare
                // against selectedPath. An invalid currentIndex throws here and is not caught.
                AppConfig.selectedPath = VideoPlayActivity.lastTitle = VideoPlayActivity.videoList.get(this.menu.activity.currentIndex).path;
                VideoPlayActivity.savedPosition = this.menu.activity.currentIndex;
                // With multiple view enabled, slots are tried in the order 1, 2, 3, and only the
                // first available one is considered. For example, if slot 1 is taken and slot 2 is
                // free, service 2 is chosen even when slot 3 is also free.
                if (this.menu.activity.popupHelper.isMultipleViewEnabled()) {
                    // popupCount counts the open multi-popups. At 3, no further service
                    // is launched.
                    if (PopupModeActivity.popupCount == 3) {
                        Toast.makeText(this.menu.activity, " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
                    } else if (PopupModeActivity.popup1Available) {
                        // If service 1 already holds this path, nothing happens and no message is
                        // shown. Each launch raises popupCount by one before starting its service.
                        if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            System.out.println("kkkkkkkk======11111====>>>>");
                            PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                            this.menu.activity.volumeStep = 200;
                            Intent intent = new Intent(this.menu.activity, VideoPopupService1.class);
                            intent.putExtra("mode", "popup");
                            // START_FROM passes the main player's current position to the service.
                            // The player activity is finished right after the service is started.
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            this.menu.activity.startService(intent);
                            this.menu.activity.finish();
                            Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                        }
                    } else if (PopupModeActivity.popup2Available) {
                        if (VideoPopupService1.videoHeight == 1080) {
                            return;
                        }
                        // Slot 2 refuses a path already held by service 1 or service 2, showing a
                        // message instead of launching.
                        if (TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath)) {
                            Toast.makeText(this.menu.activity, "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        System.out.println("kkkkkkkk======22222====>>>>");
                        PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                        this.menu.activity.seekStep = 300;
                        Intent intent = new Intent(this.menu.activity, VideoPopupService2.class);
                        intent.putExtra("mode", "popup");
                        intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                        this.menu.activity.startService(intent);
                        this.menu.activity.finish();
                        Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                    } else if (PopupModeActivity.popup3Available) {
                        // Slot 3 checks all three multi-popup services for the same path before
                        // launching.
                        if (TextUtils.equals(VideoPopupService3.lastVideoUri, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            Toast.makeText(this.menu.activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        System.out.println("kkkkkkkk======333333====>>>>");
                        PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                        this.menu.activity.touchSlop = 400;
                        Intent intent = new Intent(this.menu.activity, VideoPopupService3.class);
                        intent.putExtra("mode", "popup");
                        intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                        this.menu.activity.startService(intent);
                        this.menu.activity.finish();
                        Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                    } else if (PopupModeActivity.popupCount == 3) {
                        Toast.makeText(this.menu.activity.getApplicationContext(), " Maximum Limit Over.", Toast.LENGTH_SHORT).show();
                    }
                } else if (TextUtils.equals(VideoPopupService4.savedVideoPath, AppConfig.selectedPath)) {
                    Toast.makeText(this.menu.activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("kkkkkkkk======44444====>>>>");
                    // A single-popup launch leaves popupCount unchanged, so only the three
                    // multi-popup slots count toward the limit of 3.
                    this.menu.activity.brightnessLevel = 100;
                    Intent intent = new Intent(this.menu.activity, VideoPopupService4.class);
                    intent.putExtra("mode", "popup");
                    intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                    this.menu.activity.startService(intent);
                    this.menu.activity.finish();
                    Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                }
                // The options menu is dismissed if it is still showing. Every path through the API
                // 23 branch returns here, so the pre-23 code below never runs after it.
                try {
                    if (this.menu.activity.optionsPopup != null && this.menu.activity.optionsPopup.isShowing()) {
                        this.menu.activity.optionsPopup.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            // Without the grant, the system overlay-permission screen is opened for this package
            // with request code 0, and no popup is launched.
            Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.menu.activity.getPackageName()));
            this.menu.activity.startActivityForResult(intent2, 0);
            return;
        }
        // Below API 23 no runtime grant is needed, and the same selection logic as above runs.
        AppConfig.selectedPath = VideoPlayActivity.lastTitle = VideoPlayActivity.videoList.get(this.menu.activity.currentIndex).path;
        VideoPlayActivity.savedPosition = this.menu.activity.currentIndex;
        if (this.menu.activity.popupHelper.isMultipleViewEnabled()) {
            if (PopupModeActivity.popupCount == 3) {
                Toast.makeText(this.menu.activity, " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
            } else if (PopupModeActivity.popup1Available) {
                if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                    System.out.println("kkkkkkkk======11111====>>>>");
                    PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                    this.menu.activity.volumeStep = 200;
                    Intent intent = new Intent(this.menu.activity, VideoPopupService1.class);
                    intent.putExtra("mode", "popup");
                    intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                    this.menu.activity.startService(intent);
                    this.menu.activity.finish();
                    Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                }
            } else if (PopupModeActivity.popup2Available) {
                if (VideoPopupService1.videoHeight == 1080) {
                    return;
                }
                if (TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath)) {
                    Toast.makeText(this.menu.activity, "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("kkkkkkkk======22222====>>>>");
                PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                this.menu.activity.seekStep = 300;
                Intent intent = new Intent(this.menu.activity, VideoPopupService2.class);
                intent.putExtra("mode", "popup");
                intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                this.menu.activity.startService(intent);
                this.menu.activity.finish();
                Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
            } else if (PopupModeActivity.popup3Available) {
                if (TextUtils.equals(VideoPopupService3.lastVideoUri, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                    Toast.makeText(this.menu.activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                    return;
                }
                System.out.println("kkkkkkkk======333333====>>>>");
                PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                this.menu.activity.touchSlop = 400;
                Intent intent = new Intent(this.menu.activity, VideoPopupService3.class);
                intent.putExtra("mode", "popup");
                intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                this.menu.activity.startService(intent);
                this.menu.activity.finish();
                Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
            } else if (PopupModeActivity.popupCount == 3) {
                Toast.makeText(this.menu.activity.getApplicationContext(), " Maximum Limit Over.", Toast.LENGTH_SHORT).show();
            }
        } else if (TextUtils.equals(VideoPopupService4.savedVideoPath, AppConfig.selectedPath)) {
            Toast.makeText(this.menu.activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
        } else {
            System.out.println("kkkkkkkk======44444====>>>>");
            this.menu.activity.brightnessLevel = 100;
            Intent intent = new Intent(this.menu.activity, VideoPopupService4.class);
            intent.putExtra("mode", "popup");
            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
            this.menu.activity.startService(intent);
            this.menu.activity.finish();
            Toast.makeText(this.menu.activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
        }
        // Unlike the API 23 branch, this dismissal does not return early, and any failure is only
        // printed.
        try {
            if (this.menu.activity.optionsPopup != null && this.menu.activity.optionsPopup.isShowing()) {
                this.menu.activity.optionsPopup.dismiss();
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }
}
