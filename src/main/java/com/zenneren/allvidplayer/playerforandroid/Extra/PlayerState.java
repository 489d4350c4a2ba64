/*
 * Holds shared static state: a path string, a list of AlbumItem and a ready flag.
 */
package com.zenneren.allvidplayer.playerforandroid.Extra;

import com.zenneren.allvidplayer.playerforandroid.model.AlbumItem;

import java.util.ArrayList;

public final class PlayerState {
    public static String path = "";
    public static ArrayList<AlbumItem> videoItems = new ArrayList<>();
    public static boolean ready;
}
