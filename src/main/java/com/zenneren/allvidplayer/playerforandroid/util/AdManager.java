/*
 * Manages interstitial ads and a rating prompt through static methods and shared static state.
 * loadInterstitial keeps one shared ad, and it loads that ad again after each failure or close so
 * that a new one is ready. showInterstitial shows the shared ad if it has loaded. Otherwise it
 * falls back to loadAndShowAd, which loads a separate ad and shows it one second after loading,
 * with a progress dialog on screen while it waits when the device is online. showRatingDialog
 * opens the app's store page, using the market scheme first and the web page if that fails.
 */
package com.zenneren.allvidplayer.playerforandroid.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.AppController;

public final class AdManager {

    public static boolean adOpened = false;
    public static boolean adFailed = false;
    public static boolean ratingShown = false;
    public static int clickCount = 0;
    public static int ratingCounter = 0;
    /**
     * Static so that the delayed runnable can dismiss the dialog that onAdLoaded created.
     */
    public static ProgressDialog progressDialog = null;
    /**
     * The ad that loadInterstitial prepares in advance; loadAndShowAd never assigns it.
     */
    public static InterstitialAd interstitialAd = null;
    public static int adRequestCount = 0;

    /**
     * Replaces the shared ad each time it is called, so any listener on the old instance stops
     * mattering for showInterstitial.
     */
    public static void loadInterstitial(final Context context) {

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.inter_ad));
        // Begin loading your interstitial.
        AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.testDeviceID));
        // The request marks the device ID from resources as a test device.
        interstitialAd.loadAd(builder.build());

        // Attached after loadAd is called; the captured context is reused for every reload.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retries by calling loadInterstitial again at once, which creates a new shared
                // instance.
                super.onAdFailedToLoad(errorCode);
                loadInterstitial(context);
            }

            @Override
            public void onAdClosed() {
                // An interstitial can be shown only once, so a new one is loaded after the old one
                // is closed.
                super.onAdClosed();
                loadInterstitial(context);
            }
        });
    }


    /**
     * Shows the shared ad only when it has finished loading; a null or still loading ad falls
     * through to loadAndShowAd.
     */
    public static void showInterstitial(final Context context) {
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                loadAndShowAd(context);
            }
        } else {
            loadAndShowAd(context);
        }
    }

    /**
     * The second check covers callers that reach this method directly. The fallback ad is local
     * and is never stored in interstitialAd.
     */
    private static void loadAndShowAd(final Context context) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            final InterstitialAd ad = new InterstitialAd(context);
            ad.setAdUnitId(context.getResources().getString(R.string.inter_ad));
            // Begin loading your interstitial.
            AdRequest.Builder builder = new AdRequest.Builder().addTestDevice(context.getResources().getString(R.string.testDeviceID));

            ad.loadAd(builder.build());

            // Only onAdLoaded is overridden, so if this ad fails to load nothing is shown and no
            // dialog appears.
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Toast.makeText(context, "Loading ads...", Toast.LENGTH_SHORT).show();
                    super.onAdLoaded();

                    try {

                        // The progress dialog is shown only when a network is connected; the catch
                        // blocks keep a context that cannot host a dialog from stopping the ad.
                        if (isNetworkAvailable(context)) {

                            try {

                                progressDialog = ProgressDialog.show(context, "", "Showing ads...", true);
                                progressDialog.setCancelable(true);

                            } catch (Exception e) {
                                e.printStackTrace();

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // show the ad after 1s
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Dismisses the dialog only if it is still showing and a network is
                            // connected.
                            try {
                                if (isNetworkAvailable(context) && progressDialog != null && progressDialog.isShowing()) {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Runs whether or not a dialog was shown or dismissed, one second
                            // after the ad loaded.
                            ad.show();
                        }
                    }, 1000);
                }
            });
        }
    }

    /**
     * True only when a ConnectivityManager exists and reports an active network that is connected.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public static void showRatingDialog(final Context context) {
        AlertDialog.Builder alertbuilder = new AlertDialog.Builder(context);
        alertbuilder.setCancelable(true);
        alertbuilder.setTitle("Enjoy this Application?");
        alertbuilder.setMessage("Give us some stars!!!");
        alertbuilder.setPositiveButton("OK,Lets go", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Called before the store is opened, even if the launch that follows fails.
                AppController.markChecked();
                String currAppPkg = context.getPackageName();
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + currAppPkg)));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(
                                    "https://play.google.com/store/apps/details?id="
                                            + currAppPkg)));
                }
            }
        });

        // Only closes the dialog; nothing is recorded.
        alertbuilder.setNegativeButton("Remind me later", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        final AlertDialog alertDialog = alertbuilder.create();
        alertDialog.show();
    }
}
