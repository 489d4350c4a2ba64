/*
 * Moves playback of the current video from the full-screen player into a floating popup service.
 * On API 23 and above it first needs overlay permission and sends the user to the system settings
 * screen if it is missing; below 23 the same selection runs without that check. With multiple
 * views enabled, up to three counted popups are used through VideoPopupService1 to 3, picked in
 * order by availability flags and skipped when the same path is already showing. Otherwise the
 * single VideoPopupService4 is used. A started popup gets the current playback position, and the
 * player activity is finished.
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

final class PopupClickListener implements View.OnClickListener {
    final VideoPlayActivity activity;

    PopupClickListener(VideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup service walks the list that the player plays, from the same position.
        VideoPlayActivity.savedPosition = activity.currentIndex;
        // This runs before the permission check, so the list and index are handed over even when
        // the click ends at the settings screen.
        PopupModeActivity.takePlayerList(VideoPlayActivity.videoList, activity.currentIndex);
        System.out.println("kkkkkkk-----l_floating----->>>>>>");
        // Settings.canDrawOverlays exists from API 23, which is why the check sits behind this
        // version test.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean settingsCanWrite = Settings.canDrawOverlays(activity);
            if (settingsCanWrite == false) {
                // The package: URI opens the overlay setting for this app only, with request code
                // 0; this click starts no popup.
                final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 0);
                // Returning here also skips the options-popup dismissal at the end.
                return;
            }
            // selectedPath is what the services' path fields are compared against to detect
            // a video already shown in a popup.
            VideoPlayActivity.lastTitle = VideoPlayActivity.videoList.get(activity.currentIndex).path;
            AppConfig.selectedPath = VideoPlayActivity.lastTitle;
            VideoPlayActivity.savedPosition = activity.currentIndex;

            // The helper's setting decides between the counted three-slot path and the single
            // uncounted fourth service.
            boolean isEnabled = activity.popupHelper.isMultipleViewEnabled();
            if (isEnabled) {
                // popupCount counts the open multi-popups; at 3 no more are started.
                if (PopupModeActivity.popupCount == 3) {
                    Toast.makeText(activity, " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the first available slot is tried. If slot 1 is free but already shows
                    // this path, nothing starts, slots 2 and 3 are not considered, and no message
                    // appears.
                    if (PopupModeActivity.popup1Available) {
                        // The paths are compared by content, so the same path held in another
                        // String instance counts as the same video.
                        if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            System.out.println("kkkkkkkk======11111====>>>>");
                            // The count rises before the service starts. With two popups open it
                            // becomes 3 here, and the next click stops at the limit check above.
                            PopupModeActivity.popupCount++;
                            activity.volumeStep = 200;
                            Intent intent = new Intent(activity, VideoPopupService1.class);
                            // Each popup service gets the same two extras: the "popup" mode and,
                            // under START_FROM, the player's current position, so playback resumes
                            // where the full-screen player was.
                            intent.putExtra("mode", "popup");
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            activity.startService(intent);
                            // The full-screen player is closed once playback has been handed to
                            // the popup.
                            activity.finish();
                            // The toast uses the application context, which stays valid after the
                            // activity has been asked to finish.
                            Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();

                        }
                    } else if (PopupModeActivity.popup2Available) {

                        // Returns with no message when the first popup service's videoHeight equals
                        // 1080.
                        if (VideoPopupService1.videoHeight == 1080) {
                            return;
                        }

                        // Slot 2 is only reached when slot 1 is unavailable. It refuses a path
                        // already shown by slot 1 or slot 2 with a message and leaves the count
                        // unchanged.
                        if (TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath)) {
                            Toast.makeText(activity, "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            System.out.println("kkkkkkkk======22222====>>>>");
                            PopupModeActivity.popupCount++;
                            activity.seekStep = 300;
                            Intent intent = new Intent(activity, VideoPopupService2.class);
                            intent.putExtra("mode", "popup");
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            activity.startService(intent);
                            activity.finish();
                            Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                        }
                    } else if (PopupModeActivity.popup3Available) {
                        // Slot 3 is only reached when slots 1 and 2 are both unavailable. It
                        // checks all three counted services, each through its own static path
                        // field.
                        if (TextUtils.equals(VideoPopupService3.lastVideoUri, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            Toast.makeText(activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            System.out.println("kkkkkkkk======333333====>>>>");
                            PopupModeActivity.popupCount++;
                            activity.touchSlop = 400;
                            Intent intent = new Intent(activity, VideoPopupService3.class);
                            intent.putExtra("mode", "popup");
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            activity.startService(intent);
                            activity.finish();
                            Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when no popup slot is available; no popup
                        // is started.
                        if (PopupModeActivity.popupCount == 3) {
                            Toast.makeText(activity.getApplicationContext(), " Maximum Limit Over.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {
                // With the popup helper disabled, the fourth service is used and popupCount does
                // not grow.
                if (TextUtils.equals(VideoPopupService4.savedVideoPath, AppConfig.selectedPath)) {
                    Toast.makeText(activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("kkkkkkkk======44444====>>>>");
                    activity.brightnessLevel = 100;
                    Intent intent = new Intent(activity, VideoPopupService4.class);
                    intent.putExtra("mode", "popup");
                    intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                    activity.startService(intent);
                    activity.finish();
                    Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                }

            }
            // The options popup is dismissed on every path that gets this far, whether or not a
            // popup was started; an exception here is only printed.
            try {
                if (activity.optionsPopup != null && activity.optionsPopup.isShowing()) {
                    activity.optionsPopup.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;

        } else {
            // No runtime overlay check is made here, and the same selection as above runs
            // directly. get(currentIndex) throws for an index outside the list before any service
            // is touched.
            VideoPlayActivity.lastTitle = VideoPlayActivity.videoList.get(activity.currentIndex).path;
            AppConfig.selectedPath = VideoPlayActivity.lastTitle;
            VideoPlayActivity.savedPosition = activity.currentIndex;
            boolean isEnabled = activity.popupHelper.isMultipleViewEnabled();
            if (isEnabled) {
                // Same limit as the API 23 path: with 3 open popups only the message is shown.
                if (PopupModeActivity.popupCount == 3) {
                    Toast.makeText(activity, " Maximum 3 popup allows.", Toast.LENGTH_SHORT).show();
                } else {
                    if (PopupModeActivity.popup1Available) {

                        // An unchanged path in slot 1 again ends the click silently, without
                        // trying slots 2 or 3.
                        if (!TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            System.out.println("kkkkkkkk======11111====>>>>");
                            PopupModeActivity.popupCount++;
                            activity.volumeStep = 200;
                            Intent intent = new Intent(activity, VideoPopupService1.class);
                            intent.putExtra("mode", "popup");
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            activity.startService(intent);
                            activity.finish();
                            Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                        }
                    } else if (PopupModeActivity.popup2Available) {

                        // The same early return on the first service's videoHeight applies here as
                        // in the API 23 path.
                        if (VideoPopupService1.videoHeight == 1080) {
                            return;
                        }

                        // Duplicate check against slots 1 and 2, as in the branch above; a match
                        // leaves popupCount unchanged.
                        if (TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath)) {
                            Toast.makeText(activity, "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            System.out.println("kkkkkkkk======22222====>>>>");
                            PopupModeActivity.popupCount++;
                            activity.seekStep = 300;
                            Intent intent = new Intent(activity, VideoPopupService2.class);
                            intent.putExtra("mode", "popup");
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            activity.startService(intent);
                            activity.finish();
                            Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                        }
                    } else if (PopupModeActivity.popup3Available) {
                        // All three counted services are checked before slot 3 is used.
                        if (TextUtils.equals(VideoPopupService3.lastVideoUri, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService2.currentPath, AppConfig.selectedPath) || TextUtils.equals(VideoPopupService1.lastVideoUrl, AppConfig.selectedPath)) {
                            Toast.makeText(activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            System.out.println("kkkkkkkk======333333====>>>>");
                            PopupModeActivity.popupCount++;
                            activity.touchSlop = 400;
                            Intent intent = new Intent(activity, VideoPopupService3.class);
                            intent.putExtra("mode", "popup");
                            intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                            activity.startService(intent);
                            activity.finish();
                            Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Reached when no slot is available; it shows a message only when
                        // popupCount is exactly 3.
                        if (PopupModeActivity.popupCount == 3) {
                            Toast.makeText(activity.getApplicationContext(), " Maximum Limit Over.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {

                // As in the API 23 path, only the fourth service's own savedVideoPath is checked
                // for duplicates.
                if (TextUtils.equals(VideoPopupService4.savedVideoPath, AppConfig.selectedPath)) {
                    Toast.makeText(activity.getApplicationContext(), "Video already Playing in Popup", Toast.LENGTH_SHORT).show();
                } else {
                    System.out.println("kkkkkkkk======44444====>>>>");
                    activity.brightnessLevel = 100;
                    Intent intent = new Intent(activity, VideoPopupService4.class);
                    intent.putExtra("mode", "popup");
                    intent.putExtra("START_FROM", VideoPlayActivity.mediaPlayer.getCurrentPosition());
                    activity.startService(intent);
                    activity.finish();
                    Toast.makeText(activity.getApplicationContext(), "You can resize the Popup by Pinch/Zoom", Toast.LENGTH_SHORT).show();
                }

            }

            // Dismissal of the options popup matches the API 23 path and also runs when nothing
            // was started.
            try {
                if (activity.optionsPopup != null && activity.optionsPopup.isShowing()) {
                    activity.optionsPopup.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
    }
}
