package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;

import java.io.File;
import java.util.Random;

/**
 * Renames a video file in its folder. The old name without its extension comes from the dialog,
 * and the new name replaces it inside the title; the path becomes the renamed file's.
 */
final class RenameClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final EditText text;
    final VideoItem item;
    final String oldName;
    final int position;

    RenameClickListener(final VideoListAdapter adapter, final EditText text, final VideoItem item, final String oldName, final int position) {
        this.adapter = adapter;
        this.text = text;
        this.item = item;
        this.oldName = oldName;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Boolean isDone = false;
        String newName = text.getText().toString().trim();
        // Splitting on "/" and joining every segment but the last, each followed by "/", gives the
        // parent folder, e.g. "/a/b/c.mp4" -> "/a/b/".
        String[] path = item.path.split("/");
        System.out.println("NNNNNN---------->>>>" + path.toString());
        // rebuild the parent directory from all path segments but the last
        String newPath = "";
        for (int i = 0; i < path.length && i != path.length - 1; i++) {
            newPath += path[i] + "/";
        }
        System.out.println("NNNNNN------path = " + newPath);
        File file = new File(newPath, item.title);
        file.setWritable(true);
        // replace swaps every occurrence of oldName, so a base name that appears twice in the
        // title changes in both places.
        File newFile = new File(newPath, item.title.replace(oldName, newName));
        // Empty input and an existing target show an error and keep the dialog open; an unchanged
        // name closes it without touching the file.
        if (newName.isEmpty()) {
            text.setError("Invalid input");
        } else if (newName.equals(oldName)) {
            isDone = true;
        } else if (newFile.exists()) {
            text.setError("File name already exists");
        } else {
            if (file.renameTo(newFile)) {
                isDone = true;
                adapter.videos.get(position).title = item.title.replace(oldName, newName);
                // The path is the renamed file's own, so folder segments are left as they are.
                adapter.videos.get(position).path = newFile.getPath();
                // Both the old and the new file are broadcast so the media store drops the old
                // entry and adds the new one.
                adapter.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                adapter.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                adapter.notifyDataSetChanged();
            } else {
                text.setError("Invalid format");
            }
        }
        if (isDone) {
            adapter.renameDialog.dismiss();
            Toast.makeText(adapter.activity, "Rename Successfully..", Toast.LENGTH_SHORT).show();
        }
        Random random = new Random();
        // Runs on every click, including failed ones, and shows the ad for half of the outcomes.
        int randomInt = random.nextInt(2);
        if (randomInt == 1) {

            AdManager.showInterstitial(adapter.context);
        }
    }
}
