/*
 * Static helpers that group videos by their parent directory and look up one folder's list.
 */
package com.zenneren.allvidplayer.playerforandroid.util;

import com.zenneren.allvidplayer.playerforandroid.model.AlbumItem;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class Utils {

    public static ArrayList<AlbumItem> folders = new ArrayList<>();

    public static void groupVideosByFolder(ArrayList<VideoItem> videos, HashMap<String,List<VideoItem>> videosByFolder) {

        VideoItem v;
        String folderPath;
        for (int i = 0; i < videos.size(); i++) {
            v = videos.get(i);
            // get videos by folder
            folderPath = v.path.lastIndexOf('/') > 0 ? v.path.substring(0, v.path.lastIndexOf('/')) : "";
            // Appends to the caller's map without clearing it, so the caller must empty it first
            // to avoid duplicate entries.
            if(videosByFolder.get(folderPath) == null){
                videosByFolder.put(folderPath, new ArrayList<VideoItem>());
                videosByFolder.get(folderPath).add(v);
            } else {
                videosByFolder.get(folderPath).add(v);
            }
        }

    }

    /**
     * Returns the list of the first key ending in "/VSMP" in HashMap iteration order, or null if
     * no key matches.
     */
    public static List<VideoItem> getVsmpFolderVideos(HashMap<String,List<VideoItem>> videosByFolder) {
        for(String key : videosByFolder.keySet()) {
            if(key.endsWith("/VSMP")) {
                return videosByFolder.get(key);
            }
        }
        return null;
    }
}
