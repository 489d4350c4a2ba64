/*
 * Holds the results of one media scan as shared public collections. StorageReader clears and
 * refills them on every load, then hands this same instance to its listener. The per-path hash
 * maps are package-private, so only code in this package reads them.
 */
package com.zenneren.allvidplayer.playerforandroid.media;

import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MediaData {

    public ArrayList<VideoItem> videoList = new ArrayList<>();
    public ArrayList<VideoItem> loadedVideos = new ArrayList<>();

    // hashmaps
    HashMap<String, Integer> durationByPath = new HashMap<>();
    HashMap<String, Integer> heightByPath = new HashMap<>();
    HashMap<String, Integer> idByPath = new HashMap<>();
    public HashMap<String, List<VideoItem>> videosByFolder = new HashMap<>();
    /**
     * Filled by Utils.groupVideosByFolder, keyed by each video's parent directory path.
     */
    public HashMap<String, List<VideoItem>> folderMap = new HashMap<>();
    public ArrayList<String> allPaths = new ArrayList<>();
    public ArrayList<String> pathsOrdered = new ArrayList<>();
    HashMap<String, Integer> sizeByPath = new HashMap<>();
    HashMap<String, String> nameByPath = new HashMap<>();
    HashMap<String, Integer> widthByPath = new HashMap<>();

    // list
    public List<VideoItem> videos;

}
