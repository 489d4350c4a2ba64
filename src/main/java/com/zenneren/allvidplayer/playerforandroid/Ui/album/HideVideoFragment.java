/*
 * Shows the hidden videos that getFiles returns in a grid, or a hint when there are none, and lets
 * the user check items and move them back out. onCreateView loads the list, orders it by the saved
 * sort preferences, then puts folder entries first, and wires up the adapter callback and the
 * unlock button. The unlock button opens a dialog whose confirm listener runs RecoverFilesTask on
 * the checked items. That task tries to move each file to a stored original path with the same
 * file name, or else to a backup folder, adds files with video extensions to MediaStore, and then
 * calls reloadVideos. The list and adapter are static fields that are rebuilt on each reload.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.album;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Ui.MediaFragment;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.AlbumGridAdapter;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;
import com.zenneren.allvidplayer.playerforandroid.VideoSorter;
import com.zenneren.allvidplayer.playerforandroid.callback.ItemActionCallback;
import com.zenneren.allvidplayer.playerforandroid.callback.SortCallback;
import com.zenneren.allvidplayer.playerforandroid.callback.VideoMarker;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class HideVideoFragment extends MediaFragment {
    public static AlbumGridAdapter adapter;
    /**
     * The checked flags on these items decide what the unlock button and the confirm listener
     * gather; the list is replaced on each load.
     */
    public static ArrayList<VideoItem> hiddenVideos;
    /**
     * Set to whatever list the adapter hands to its callback; toggleSelection flips flags on that
     * list's items.
     */
    public static ArrayList<VideoItem> selectedVideos;
    Context context;
    private String selectedPath;
    private PrefsStore pathStore;
    private SortCallback sortOptionListener;
    private GridView gridView;
    private RelativeLayout emptyHintLayout;
    private FloatingActionButton unlockButton;
    /**
     * Both request codes are compared in onActivityResult to decide whether to reload.
     */
    private int requestCodePrimary = 444;
    private int requestCodeSecondary = 555;
    /**
     * Number of items checked through toggleSelection; once it reaches zero or below, selection
     * mode ends and the unlock button is hidden.
     */
    private int selectedCount = 0;
    boolean busy = false;
    /**
     * Created and shown by UnhideClickListener before the recovery task starts; the task dismisses
     * it when it finishes.
     */
    ProgressDialog progressDialog;
    private VideoMarker sortOrderListener;
    /**
     * While true, a tap arriving through onProgress toggles the item; toggleSelection sets it, and
     * it is cleared when the count reaches zero or the unlock is confirmed.
     */
    boolean selectionMode = false;

    /**
     * Builds the whole screen each time it runs; reloadVideos detaches and reattaches the
     * fragment, which recreates the view through this method.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedLayout = inflater.inflate(R.layout.hide_video_fragment, container, false);
        pathStore = new PrefsStore(getActivity());
        gridView = (GridView) inflatedLayout.findViewById(R.id.grid_view_private_video_album);
        emptyHintLayout = (RelativeLayout) inflatedLayout.findViewById(R.id.hintNoHideVideoLayout);
        unlockButton = (FloatingActionButton) inflatedLayout.findViewById(R.id.btnVideoUnloackButton);
        // The unlock button is hidden only in the empty case; otherwise it keeps the layout's
        // visibility until a selection shows it.
        hiddenVideos = getFiles(getActivity());
        if (hiddenVideos.size() > 0) {
            emptyHintLayout.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);
            emptyHintLayout.setVisibility(View.VISIBLE);
        }
        // The saved field and direction pick one of four comparators, and any other pair leaves
        // the loaded order; for example Name with Desending uses NameDescComparator.
        final VideoSorter sorter = new VideoSorter(getActivity(), hiddenVideos, sortOptionListener);
        String sort = PrefsHelper.loadString(getActivity(), VideoSorter.sortNameKey);
        String order = PrefsHelper.loadString(getActivity(), VideoSorter.sortTypeKey);
        // If either loaded string is null, equalsIgnoreCase throws and the empty catch skips both
        // the sorting and the re-save.
        try {
            if (sort.equalsIgnoreCase("Name") && order.equalsIgnoreCase("Asending")) {
                if (sorter.videoItems.size() > 0 && sorter.videoItems != null) {
                    // Sorts sorter.videoItems in place with the chosen comparator.
                    Collections.sort(sorter.videoItems, sorter.new NameAscComparator());
                }
            } else if (sort.equalsIgnoreCase("Name") && order.equalsIgnoreCase("Desending")) {
                if (sorter.videoItems.size() > 0 && sorter.videoItems != null) {
                    Collections.sort(sorter.videoItems, sorter.new NameDescComparator());
                }
            } else if (sort.equalsIgnoreCase("Last modifyDate") && order.equalsIgnoreCase("Asending")) {
                if (sorter.videoItems.size() > 0 && sorter.videoItems != null) {
                    Collections.sort(sorter.videoItems, sorter.new DateAscComparator());
                }
            } else if (sort.equalsIgnoreCase("Last modifyDate") && order.equalsIgnoreCase("Desending")) {
                if (sorter.videoItems.size() > 0 && sorter.videoItems != null) {
                    Collections.sort(sorter.videoItems, sorter.new DateDescComparator());
                }
            }
            // Writes the values just read back under the same keys, so the stored preference is
            // left as it was.
            PrefsHelper.saveString(sorter.activity, VideoSorter.sortNameKey, sort);
            PrefsHelper.saveString(sorter.activity, VideoSorter.sortTypeKey, order);
        } catch (Exception e) {

        }
        sortOptionListener = new SortOptionListener();
        // Collections.sort is stable, so this only moves isFolder entries ahead and keeps the
        // existing order within each group.
        sortByFlag();
        adapter = new AlbumGridAdapter(getActivity(), getContext(), hiddenVideos);
        gridView.setAdapter(adapter);
        // Run only after adapter exists, because updateGridColumns sets the thumbnail size only
        // when adapter is non-null.
        this.updateGridColumns(getResources().getConfiguration().orientation);
        adapter.callback = new ItemActionCallback() {
            @Override
            public void clear() {
            }

            @Override
            public void onResult(Object o, Object i, Object flag) {
                // The callback passes untyped values (the list, a position and a private-album
                // flag); a value of another type makes these casts throw ClassCastException.
                ArrayList<VideoItem> items = (ArrayList<VideoItem>) o;
                final Integer pos = (Integer) i;
                Boolean privateAlbum = (Boolean) flag;
                System.out.println("kkkkkkkk------Adapter------OnLongClick------>>>>");
                selectedVideos = items;
                // Items from a private album only show a toast and are never selected; any other
                // item records its folder path, shows the unlock button and toggles.
                if (privateAlbum) {
                    Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                } else {
                    selectedPath = selectedVideos.get(pos).folderPath;
                    unlockButton.setVisibility(View.VISIBLE);
                    toggleSelection(selectedVideos, pos);
                }
            }

            @Override
            public void onProgress(Object o, Object i, Object flag) {
                ArrayList<VideoItem> items = (ArrayList<VideoItem>) o;
                final Integer pos = (Integer) i;
                Boolean privateAlbum = (Boolean) flag;
                System.out.println("kkkkkkkk------Adapter------Click------>>>>");
                selectedVideos = items;
                // Outside selection mode a tap does not change the selection; once toggleSelection
                // has turned selectionMode on, taps toggle items.
                if (!selectionMode) {
                    String videoPath = selectedVideos.get(pos).path;
                    videoPath.substring(videoPath.lastIndexOf("."));
                    if (videoPath.endsWith(".mp4") || videoPath.endsWith(".MP4") || videoPath.endsWith(".3gp") || videoPath.endsWith(".3GP") || videoPath.endsWith(".mkv") || videoPath.endsWith(".MKV")) {
                    }
                } else {
                    if (privateAlbum) {
                        Toast.makeText(context, "isPrivateAlbum", Toast.LENGTH_SHORT).show();
                    } else {
                        toggleSelection(selectedVideos, pos);
                    }
                }
            }
        };
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This list is built only to test whether anything is checked; the confirm
                // listener gathers the checked items again on its own.
                ArrayList<VideoItem> selArray = new ArrayList<VideoItem>();
                for (int i = 0; i < hiddenVideos.size(); i++) {
                    if (hiddenVideos.get(i).checked) {
                        selArray.add(hiddenVideos.get(i));
                    }
                }
                if (selArray.size() > 0) {
                    // The confirm and cancel buttons each get a listener that holds this fragment
                    // and the dialog; only the confirm one starts recovery.
                    final Dialog dialog = new Dialog(getActivity(), R.style.ThemeWithCorners);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.unlock_video_dialog);
                    dialog.setTitle("Delete Image");
                    dialog.setCancelable(true);
                    Button btn = (Button) dialog.findViewById(R.id.btndeleteimage);
                    btn.setOnClickListener(new UnhideClickListener(HideVideoFragment.this, dialog));

                    Button btnDialog = (Button) dialog.findViewById(R.id.btncanceldelete);
                    btnDialog.setOnClickListener(new UnhideCancelClickListener(HideVideoFragment.this, dialog));

                    dialog.show();
                } else {
                    Toast.makeText(getActivity(), "Select photo", Toast.LENGTH_LONG).show();
                }
            }
        });
        initSortOrderListener();
        return inflatedLayout;
    }

    private void sortByFlag() {
        Collections.sort(hiddenVideos, new Comparator() {    // entries with the flag set come first
            @Override
            public int compare(Object videoObject, Object nextVideoObject) {
                VideoItem video = (VideoItem) videoObject;
                VideoItem nextVideo = (VideoItem) nextVideoObject;
                // Arguments are swapped because true compares greater than false; e.g.
                // current=false and next=true gives 1, so the current item sorts after the folder.
                return Boolean.compare(nextVideo.isFolder, video.isFolder);
            }
        });
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateGridColumns(newConfig.orientation);
    }

    private void updateGridColumns(int orientation) {
        // Three columns in portrait, six otherwise; thumbnails take the screen width divided by
        // the same count, e.g. 1080 px in portrait gives 360 px and 1920 px in landscape gives 320
        // px.
        final int columns = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 6;
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        final Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        if (adapter != null) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                adapter.setThumbSize(metrics.widthPixels / 3);
            } else {
                adapter.setThumbSize(metrics.widthPixels / 6);
            }
        }
        gridView.setNumColumns(columns);
    }

    /**
     * Flips one item's checked flag and keeps selectedCount in step with it; every call turns
     * selection mode on. Checking two items and then unchecking both takes the count through 1, 2,
     * 1 and 0, and the final 0 ends selection and hides the unlock button.
     */
    public final void toggleSelection(ArrayList<VideoItem> video, int pos) {
        selectionMode = true;
        video.get(pos).checked = !video.get(pos).checked;
        if (video.get(pos).checked) {
            selectedCount++;
        } else {
            selectedCount--;
        }
        if (selectedCount <= 0) {
            selectionMode = false;
            busy = false;
            unlockButton.setVisibility(View.GONE);
        }
        // Redraws the grid so that the changed checked flag is shown.
        adapter.notifyDataSetChanged();
    }

    private void reloadVideos() {
        // Posted to the UI thread because RecoverFilesTask calls this method from doInBackground.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The transaction commits asynchronously, so the lines that follow run before the
                // view is recreated.
                getFragmentManager().beginTransaction().detach(HideVideoFragment.this).attach(HideVideoFragment.this)
                        .commit();
                hiddenVideos = getFiles(getActivity());
                sortByFlag();
                adapter = new AlbumGridAdapter(getActivity(), getContext(), hiddenVideos);
                gridView.setAdapter(adapter);
                HideVideoFragment.this.updateGridColumns(getResources().getConfiguration().orientation);
                initSortOrderListener();
            }
        });
    }

    private void initSortOrderListener() {
        sortOrderListener = new SortOrderListener();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The secondary request code reloads whatever the result code is.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCodePrimary) {
            reloadVideos();
        } else if (requestCode == requestCodeSecondary) {
            reloadVideos();
        }
    }

    public final void k() {
    }

    final class SortOptionListener implements SortCallback {
        SortOptionListener() {
        }
    }

    final class SortOrderListener implements VideoMarker {
        SortOrderListener() {
        }
    }

    /**
     * Moves the given items out of hiding on a background thread; UnhideClickListener passes the
     * items that were checked when the dialog was confirmed.
     */
    public final class RecoverFilesTask extends AsyncTask<Void, Void, Void> {
        /**
         * Reset for each file; it stays true when no stored old path has the same file name, which
         * sends the file to the backup folder.
         */
        private boolean firstItemPending = true;
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();

        public RecoverFilesTask(ArrayList<VideoItem> selArray) {
            videos = selArray;
        }

        @Override
        protected Void doInBackground(Void[] params) {
            return recoverFiles();
        }

        private Void recoverFiles() {
            String filename_from;
            String filename_to;

            List<File> copiedlist = new ArrayList<File>();
            // Stored original paths of hidden files; matching compares file names only, not
            // directories.
            ArrayList<String> oldPaths = pathStore.getStringList("oldPath");

            for (int i = 0; i < videos.size(); i++) {
                File from = new File(videos.get(i).path);
                filename_from = from.getName();
                firstItemPending = true;

                for (int j = 0; j < oldPaths.size(); j++) {
                    File to = new File(oldPaths.get(j));

                    filename_to = to.getName();

                    if (filename_from.equals(filename_to)) {

                        // The flag is cleared on a name match before the move is tried, so a
                        // failed move to the stored path does not fall back to the backup folder.
                        firstItemPending = false;
                        // file found; a file already at the old path is not replaced, and a failed
                        // move keeps the hidden file and its stored path
                        if (to.exists() || !from.renameTo(to)) {
                            continue;
                        }

                        // Drops the matched entry and writes the shortened list back after each
                        // successful move.
                        oldPaths.remove(j);
                        pathStore.putStringList("oldPath", oldPaths);

                        ContentValues values;

                        // Only these six extensions are added to MediaStore; other restored files
                        // are moved but not inserted.
                        if (filename_to.endsWith(".mp4") || filename_to.endsWith(".MP4") || filename_to.endsWith(".3gp") || filename_to.endsWith(".3GP") || filename_to.endsWith(".mkv") || filename_to.endsWith(".MKV")) {
                            // Runs only after a successful renameTo, so the source no longer exists
                            // and this delete does nothing.
                            from.delete();
                            values = new ContentValues();
                            // The row points at the restored path, with the current time in both
                            // date columns.
                            values.put(MediaStore.Images.Media.DATA, to.getPath());
                            values.put(MediaStore.Video.Media.MIME_TYPE, "video");
                            values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                            getActivity().getContentResolver().insert(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            try {

                                // A failure in notifyChange is caught here, so the remaining files
                                // in the loop are still processed.
                                getActivity().getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                if (firstItemPending) {
                    // Fallback target for files with no matching stored path. A file of the same
                    // name already there is not replaced, and the hidden file is then kept.
                    File mediaStorageDirectory = new File(Environment.getExternalStorageDirectory() + "/Gallery Backup");
                    if (!mediaStorageDirectory.exists()) {
                        mediaStorageDirectory.mkdirs();
                    }
                    // For example, a hidden file named clip.mp4 goes to Gallery Backup/clip.mp4
                    // under the external storage root.
                    File to = new File(mediaStorageDirectory + "/" + filename_from);

                    if (to.exists() || !from.renameTo(to)) {
                        continue;
                    }
                    from.delete();

                    ContentValues valuess;

                    if (filename_from.endsWith(".mp4") || filename_from.endsWith(".MP4") || filename_from.endsWith(".3gp") || filename_from.endsWith(".3GP") || filename_from.endsWith(".mkv") || filename_from.endsWith(".MKV")) {
                        valuess = new ContentValues();
                        valuess.put(MediaStore.Images.Media.DATA, to.getPath());
                        valuess.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        valuess.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                        valuess.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

                        getActivity()
                                .getContentResolver()
                                .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, valuess);
                        getActivity().getContentResolver().notifyChange(Uri.parse("file://" + to.getPath()), null);
                    }

                }
            }

            // Runs after every file has been tried, whether or not its move succeeded.
            reloadVideos();
            progressDialog.dismiss();
            return null;

        }

    }

}
