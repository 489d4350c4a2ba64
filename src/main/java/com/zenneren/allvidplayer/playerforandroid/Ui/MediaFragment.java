/*
 * Lists the top level of AppPaths.folderPath as VideoItems. Each non-empty subfolder becomes a
 * folder item holding one child item per entry inside it, and empty subfolders are deleted. A
 * plain file is kept only when its name ends in .mp4, .3gp or .mkv, in all-lower or all-upper
 * case. Each call also builds a fresh PrefsStore from the given activity.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.zenneren.allvidplayer.playerforandroid.PrefsStore;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.storage.AppPaths;

import java.io.File;
import java.util.ArrayList;

public class MediaFragment extends Fragment {
    PrefsStore prefsStore;

    public final ArrayList<VideoItem> getFiles(Activity context) {
        this.prefsStore = new PrefsStore(context);
        ArrayList<VideoItem> videos = new ArrayList();
        File[] listFiles = new File(AppPaths.folderPath).listFiles();
        // listFiles gives null when the folder is missing or unreadable, and the result is then an
        // empty list.
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file != null) {
                    VideoItem videoItem;
                    if (file.isDirectory()) {
                        videoItem = new VideoItem();
                        ArrayList<VideoItem> children = new ArrayList<>();
                        // Every entry inside the subfolder becomes a child, whatever its extension
                        // or type; nesting goes only one level deep.
                        for (File child : file.listFiles()) {
                            String parent = child.getParent();
                            // The name is the text after the last "/", so "/x/y/clip.mp4" gives
                            // "clip.mp4".
                            String childName = child.getPath().substring(child.getPath().lastIndexOf("/") + 1);
                            VideoItem childItem = new VideoItem();
                            childItem.isFolder = false;
                            childItem.title = childName;
                            childItem.folderPath = parent;
                            childItem.path = child.getPath();
                            childItem.checked = false;
                            children.add(childItem);
                        }
                        if (children.size() > 0) {
                            videoItem.children = children;
                            videoItem.isFolder = true;
                            videoItem.title = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                            videoItem.folderPath = file.getPath();
                            // A folder item's path is its first child's path, and listFiles gives
                            // no guaranteed order.
                            videoItem.path = children.get(0).path;
                            videoItem.checked = false;
                            videos.add(videoItem);
                        } else {
                            // The folder is known to be empty here, so File.delete can remove it.
                            file.delete();
                        }
                    } else {
                        String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);
                        File parentFolder = new File(file.getParent());
                        // Mixed-case endings such as ".Mp4" do not match and are skipped.
                        if (fileName.endsWith(".mp4") || fileName.endsWith(".MP4") || fileName.endsWith(".3gp") || fileName.endsWith(".3GP") || fileName.endsWith(".mkv") || fileName.endsWith(".MKV")) {
                            videoItem = new VideoItem();
                            videoItem.title = fileName;
                            videoItem.path = file.getPath();
                            videoItem.folderPath = parentFolder.getPath();
                            videoItem.isFolder = false;
                            videoItem.checked = false;
                            videos.add(videoItem);
                        }
                    }
                }
            }
        }
        return videos;
    }
}
