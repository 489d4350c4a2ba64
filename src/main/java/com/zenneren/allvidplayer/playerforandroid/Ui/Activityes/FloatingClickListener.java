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

/**
 * Click handler for the "floating" menu item. It moves the current video into one of the popup
 * overlay services and closes this activity.
 */
final class FloatingClickListener implements View.OnClickListener {
    final /* synthetic */ OptionsClickListener this$1;

    FloatingClickListener(OptionsClickListener videoPlayActivity$8) {
        this.this$1 = videoPlayActivity$8;
    }

    @Override
    public final void onClick(View v) {
        try {
            VideoListFragment.adapter.notifyDataSetChanged();
            VideoListActivity.adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        VideoPlayActivity.savedPosition = this.this$1.this$0.currentIndex;
        PopupModeActivity.takePlayerList(VideoPlayActivity.videoList, this.this$1.this$0.currentIndex);
        System.out.println("kkkkkkk-----l_floating----->>>>>>");
        // Overlay permission is a runtime check only from API 23. Older devices skip straight to
        // the same selection logic further down.
        if (Build.VERSION.SDK_INT >= 23) {
            // Without permission, control falls to the settings request below, and no popup is
            // started on this click.
            if (Settings.canDrawOverlays(this.this$1.this$0)) {
                AppConfig.selectedPath = VideoPlayActivity.lastTitle = VideoPlayActivity.videoList.get(this.this$1.this$0.currentIndex).path;
                VideoPlayActivity.savedPosition = this.this$1.this$0.currentIndex;
                if (this.this$1.this$0.popupHelper.isMultipleViewEnabled()) {
                    // popupCount counts the open multi-popups. At 3, no further service
                    // is launched.
                    if (PopupModeActivity.popupCount == 3) {
                        Toast.makeText(this.this$1.this$0, " Maximum 3 popup allows.", 0).show();
                    } else if (PopupModeActivity.popup1Available) {
                        if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            System.out.println("kkkkkkkk======11111====>>>>");
                            PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                            this.this$1.this$0.volumeStep = 200;
                            Intent intent = new Intent(this.this$1.this$0, VideoPopupService1.class);
                            intent.putExtra("mode", "popup");
                            // The player's current position is passed so the popup resumes where
                            // playback was.
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            this.this$1.this$0.startService(intent);
                            // The activity finishes right after the service is started, so the
                            // service takes over playback.
                            this.this$1.this$0.finish();
                            Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                        }
                    } else if (PopupModeActivity.popup2Available) {
                        // When videoHeight is 1080 this returns with no toast and no service
                        // started.
                        if (VideoPopupService1.videoHeight == 1080) {
                            return;
                        }
                        // This returns before the counter is touched, so a repeated request does
                        // not use up one of the 3 slots.
                        if (TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath)) {
                            Toast.makeText(this.this$1.this$0, "Video already Playing in Popup", 0).show();
                            return;
                        }
                        System.out.println("kkkkkkkk======22222====>>>>");
                        PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                        this.this$1.this$0.seekStep = 300;
                        Intent intent = new Intent(this.this$1.this$0, VideoPopupService2.class);
                        intent.putExtra("mode", "popup");
                        intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                        this.this$1.this$0.startService(intent);
                        this.this$1.this$0.finish();
                        Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                    } else if (PopupModeActivity.popup3Available) {
                        if (TextUtils.equals(VideoPopupService3.lastVideoUri, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            Toast.makeText(this.this$1.this$0.getApplicationContext(), "Video already Playing in Popup", 0).show();
                            return;
                        }
                        System.out.println("kkkkkkkk======333333====>>>>");
                        PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                        this.this$1.this$0.touchSlop = 400;
                        Intent intent = new Intent(this.this$1.this$0, VideoPopupService3.class);
                        intent.putExtra("mode", "popup");
                        intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                        this.this$1.this$0.startService(intent);
                        this.this$1.this$0.finish();
                        Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                    } else if (PopupModeActivity.popupCount == 3) {
                        Toast.makeText(this.this$1.this$0.getApplicationContext(), " Maximum Limit Over.", 0).show();
                    }
                } else if (TextUtils.equals(VideoPopupService4.savedVideoPath, AppConfig.selectedPath)) {
                    Toast.makeText(this.this$1.this$0.getApplicationContext(), "Video already Playing in Popup", 0).show();
                } else {
                    System.out.println("kkkkkkkk======44444====>>>>");
                    this.this$1.this$0.brightnessLevel = 100;
                    Intent intent = new Intent(this.this$1.this$0, VideoPopupService4.class);
                    intent.putExtra("mode", "popup");
                    intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                    this.this$1.this$0.startService(intent);
                    this.this$1.this$0.finish();
                    Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                }
                // This is reached only after the branches above. The early returns skip dismissing
                // the options menu.
                try {
                    if (this.this$1.this$0.optionsPopup != null && this.this$1.this$0.optionsPopup.isShowing()) {
                        this.this$1.this$0.optionsPopup.dismiss();
                        return;
                    }
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
            // This opens the overlay permission screen for this package. The user must tap again
            // after granting it.
            Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.this$1.this$0.getPackageName()));
            this.this$1.this$0.startActivityForResult(intent2, 0);
            return;
        }
        // This is the same selection as above for devices below API 23, where no permission check
        // applies.
        AppConfig.selectedPath = VideoPlayActivity.lastTitle = VideoPlayActivity.videoList.get(this.this$1.this$0.currentIndex).path;
        VideoPlayActivity.savedPosition = this.this$1.this$0.currentIndex;
        if (this.this$1.this$0.popupHelper.isMultipleViewEnabled()) {
            if (PopupModeActivity.popupCount == 3) {
                Toast.makeText(this.this$1.this$0, " Maximum 3 popup allows.", 0).show();
            } else if (PopupModeActivity.popup1Available) {
                if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                    System.out.println("kkkkkkkk======11111====>>>>");
                    PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                    this.this$1.this$0.volumeStep = 200;
                    Intent intent = new Intent(this.this$1.this$0, VideoPopupService1.class);
                    intent.putExtra("mode", "popup");
                    intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                    this.this$1.this$0.startService(intent);
                    this.this$1.this$0.finish();
                    Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
                }
            } else if (PopupModeActivity.popup2Available) {
                if (VideoPopupService1.videoHeight == 1080) {
                    return;
                }
                if (TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath)) {
                    Toast.makeText(this.this$1.this$0, "Video already Playing in Popup", 0).show();
                    return;
                }
                System.out.println("kkkkkkkk======22222====>>>>");
                PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                this.this$1.this$0.seekStep = 300;
                Intent intent = new Intent(this.this$1.this$0, VideoPopupService2.class);
                intent.putExtra("mode", "popup");
                intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                this.this$1.this$0.startService(intent);
                this.this$1.this$0.finish();
                Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
            } else if (PopupModeActivity.popup3Available) {
                if (TextUtils.equals(VideoPopupService3.lastVideoUri, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                    Toast.makeText(this.this$1.this$0.getApplicationContext(), "Video already Playing in Popup", 0).show();
                    return;
                }
                System.out.println("kkkkkkkk======333333====>>>>");
                PopupModeActivity.popupCount = PopupModeActivity.popupCount + 1;
                this.this$1.this$0.touchSlop = 400;
                Intent intent = new Intent(this.this$1.this$0, VideoPopupService3.class);
                intent.putExtra("mode", "popup");
                intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                this.this$1.this$0.startService(intent);
                this.this$1.this$0.finish();
                Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
            } else if (PopupModeActivity.popupCount == 3) {
                Toast.makeText(this.this$1.this$0.getApplicationContext(), " Maximum Limit Over.", 0).show();
            }
        } else if (TextUtils.equals(VideoPopupService4.savedVideoPath, AppConfig.selectedPath)) {
            Toast.makeText(this.this$1.this$0.getApplicationContext(), "Video already Playing in Popup", 0).show();
        } else {
            System.out.println("kkkkkkkk======44444====>>>>");
            this.this$1.this$0.brightnessLevel = 100;
            Intent intent = new Intent(this.this$1.this$0, VideoPopupService4.class);
            intent.putExtra("mode", "popup");
            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
            this.this$1.this$0.startService(intent);
            this.this$1.this$0.finish();
            Toast.makeText(this.this$1.this$0.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", 0).show();
        }
        // The options menu is closed whichever branch ran, except after the early returns.
        try {
            if (this.this$1.this$0.optionsPopup != null && this.this$1.this$0.optionsPopup.isShowing()) {
                this.this$1.this$0.optionsPopup.dismiss();
            }
        } catch (Exception e22) {
            e22.printStackTrace();
        }
    }
}
