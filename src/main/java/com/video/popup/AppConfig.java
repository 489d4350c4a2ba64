/*
 * Application subclass that only holds process-wide static settings and shared video lists; every
 * field is public and mutable, so any class reading one sees the last value written.
 */
package com.video.popup;

import android.app.Application;

import java.util.ArrayList;

public final class AppConfig extends Application {
    public static ArrayList<VideoItem> videoList;
    public static ArrayList<VideoItem> pendingVideos;
    
    public static int mode = 1;

    /**
     * Stays null until some caller assigns a path.
     */
    public static String selectedPath = null;
    public static String playStorePrefix = "https://play.google.com/store/apps/details?id=";
    public static String leftBannerUrl = "http://banners.example/2016//popup/home_static_left.php";
    public static String rightBannerUrl = "http://banners.example/2016/publisher//home_static_right.php";

	public static String fontPath = "fonts/11.ttf";
}
