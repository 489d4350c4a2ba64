/*
 * Reads the video folders stored as JSON under "ALL_ALBUM" in the default shared preferences and
 * publishes that list to PlayerState. It then shows the list through an AlbumFolderAdapter in a
 * vertical RecyclerView. The adapter is held in a static field so other code can reach it, and the
 * adapter receives this fragment so it can call updateMenuVisibility when the selection changes.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.album;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Extra.PlayerState;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.AlbumFolderAdapter;
import com.zenneren.allvidplayer.playerforandroid.model.AlbumItem;

import java.util.ArrayList;

/**
 * The device's video folders, as the last scan stored them under "ALL_ALBUM".
 */
public final class AlbumListFragment extends Fragment {
    /**
     * Static, so it always points at the adapter of the most recently created view; each
     * onCreateView replaces it.
     */
    public static AlbumFolderAdapter albumAdapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView albumList = (RecyclerView) inflater.inflate(R.layout.fragment_album_list, container, false);
        // A missing key falls back to "[]", so a device never scanned gives an empty list rather
        // than null; the TypeToken keeps AlbumItem as the element type that Gson builds.
        ArrayList<AlbumItem> albums = new Gson().fromJson(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("ALL_ALBUM", "[]"),
                new TypeToken<ArrayList<AlbumItem>>() {
                }.getType());
        // The player's "lastplay" list picks its folder by this list's position.
        PlayerState.videoItems = albums;
        // The same list object goes to PlayerState and to the adapter, so both see the same
        // folders in the same order.
        albumAdapter = new AlbumFolderAdapter(this, getActivity(), albums);
        albumList.setLayoutManager(new LinearLayoutManager(getActivity()));
        albumList.setAdapter(albumAdapter);
        return albumList;
    }

    /** Called as the folders' selection changes. */
    public final void updateMenuVisibility() {
        // Makes the activity rebuild its options menu, so menu items that depend on the current
        // selection are worked out again.
        getActivity().invalidateOptionsMenu();
    }
}
