/*
 * Serializable folder record holding display fields, bucket identifiers, a selection flag and its
 * videos.
 */
package com.zenneren.allvidplayer.playerforandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Folder data object which define all data of folder
 */

public final class AlbumItem implements Serializable {

    public String size;
    public String date;
    public String title;
    public String path;
    public int videoCount = 0;
    public String folderPath;
    public String bucketId;
    public String imageId;
    public int selectedFlag;
    public ArrayList<VideoItem> videos;
}
