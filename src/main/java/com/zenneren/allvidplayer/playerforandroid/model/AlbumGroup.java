/*
 * Describes a folder of videos, with its title, path, size, count and video list. Equality depends
 * only on title.
 */
package com.zenneren.allvidplayer.playerforandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Folder data object which define all data of folder
 */

public final class AlbumGroup implements Serializable {
    public String title;
    public String path;
    public String size;
    public int count = 0;
    public int state;

    public ArrayList<VideoItem> videos;

    @Override
    public String toString() {
        return "Video_Folder_Data{" +
                "title='" + title + '\'' +
                ", path='" + path + '\'' +
                ", size='" + size + '\'' +
                ", video_datas=" + videos +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof AlbumGroup) {
            return this.title.equals(((AlbumGroup) o).title);
        }
        return false;
    }

}
