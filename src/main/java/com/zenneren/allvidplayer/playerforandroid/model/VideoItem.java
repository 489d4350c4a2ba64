/*
 * Serializable record for one video, with the fields StorageReader copies from a media store row
 * plus folder and UI state such as visible, checked and children. toString dumps every scalar
 * field.
 */
package com.zenneren.allvidplayer.playerforandroid.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Video data object which define all data of video
 */

public final class VideoItem implements Serializable {
    public String path;
    public String title;
    public int duration;
    public String bucketName;
    public String bucketId;
    public int videoCount;
    public String thumbnail;
    public String videoId;
    public String size;
    public String date;
    public long dateTaken;
    public int height;
    public int width;
    public String mimeType;
    public String folderPath;
    public String frameAtTime;
    public boolean visible = true;
    public boolean checked;
    public boolean isFolder;
    public ArrayList<VideoItem> children;

    public VideoItem() {
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof VideoItem) {
            return this.path.equals(((VideoItem)o).path);
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Video_Data{" +
                "path='" + path + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                ", bucket_name='" + bucketName + '\'' +
                ", bucket_id='" + bucketId + '\'' +
                ", No_of_Video=" + videoCount +
                ", video_thumnail='" + thumbnail + '\'' +
                ", video_id='" + videoId + '\'' +
                ", size='" + size + '\'' +
                ", date='" + date + '\'' +
                ", date1=" + dateTaken +
                ", height=" + height +
                ", width=" + width +
                ", mime_type='" + mimeType + '\'' +
                ", folderpath='" + folderPath + '\'' +
                ", frameatTime='" + frameAtTime + '\'' +
                '}';
    }
}
