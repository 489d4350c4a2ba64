/*
 * Keeps an activity, a list of videos and a callback, and provides comparators that order
 * VideoItem entries by file modification time or by name, each ascending or descending.
 * Construction seeds the sort-name and sort-type preferences with "Name" and "Asending" when no
 * value is stored, so later reads of those keys find a value. The comparators are raw types that
 * cast both arguments, so they only work on VideoItem elements.
 */
package com.zenneren.allvidplayer.playerforandroid;

import android.app.Activity;

import com.zenneren.allvidplayer.playerforandroid.callback.SortCallback;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

public final class VideoSorter {
    public static String sortNameKey = "Nameofsorting";
    public static String sortTypeKey = "Typeofsorting";

    public ArrayList<VideoItem> videoItems = new ArrayList<>();
    SortCallback callback;

    public Activity activity;
    /**
     * The list is kept by reference, not copied, so sorting videoItems also reorders the caller's
     * list.
     */
    public VideoSorter(Activity activity2, ArrayList<VideoItem> videos,  SortCallback callback2) {
        this.activity = activity2;
        this.videoItems = videos;
        this.callback = callback2;

        // Store default sort settings on first use
        if (PrefsHelper.loadString(this.activity, sortNameKey) == null) {
            PrefsHelper.saveString(this.activity, sortNameKey, "Name");
        }
        if (PrefsHelper.loadString(this.activity, sortTypeKey) == null) {
            PrefsHelper.saveString(this.activity, sortTypeKey, "Asending");
        }
    }

    /**
     * Newest first: the arguments are swapped so that a later lastModified sorts earlier. A
     * missing file has lastModified 0 and sorts last. These are inner classes, so each needs a
     * VideoSorter instance to create it.
     */
    public final class DateDescComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            VideoItem vl = (VideoItem) obj;
            VideoItem vl2 = (VideoItem) obj2;
            return new Date(new File(vl2.path).lastModified()).compareTo(new Date(new File(vl.path).lastModified()));
        }
    }

    public final class DateAscComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            VideoItem vl = (VideoItem) obj;
            VideoItem vl2 = (VideoItem) obj2;
            // Oldest first, so missing files with lastModified 0 come first.
            return new Date(new File(vl.path).lastModified()).compareTo(new Date(new File(vl2.path).lastModified()));
        }
    }

    public final class NameAscComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            VideoItem vl = (VideoItem) obj;
            VideoItem vl2 = (VideoItem) obj2;
            // Compares only the last path segment of title, ignoring case. For example,
            // "clips/Beach" and "beach" compare equal.
            return new File(vl.title).getName().compareToIgnoreCase(new File(vl2.title).getName());
        }
    }

    public final class NameDescComparator implements Comparator {
        @Override
        public final int compare(Object obj, Object obj2) {
            VideoItem vl = (VideoItem) obj;
            VideoItem vl2 = (VideoItem) obj2;
            // Same key as NameAscComparator with the arguments swapped, giving Z-to-A order.
            return new File(vl2.title).getName().compareToIgnoreCase(new File(vl.title).getName());
        }
    }
}
