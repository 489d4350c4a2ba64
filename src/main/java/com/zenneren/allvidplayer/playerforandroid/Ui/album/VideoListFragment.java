/*
 * Shows a list of VideoItem entries in a RecyclerView. A bottom menu acts on the current selection
 * with select-all, hide, delete and share, and the options menu covers sorting, field choice,
 * layout switch, refresh and network streaming. The list lives in the static videoFiles, and
 * onCreateView fills it from the "FilesList" argument. The static adapter wraps that same list, so
 * delete, hide and sort change it in place and then refresh the adapter. Hiding runs in
 * HideVideosTask and field choices are written by SaveSettingsTask. After a delete,
 * GetFilesService is started with an AlbumResultReceiver. Every click and menu handler relies on
 * views and the adapter that onCreateView sets up, so it must run first.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.album;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.AppController;
import com.zenneren.allvidplayer.playerforandroid.Extra.PrefsHelper;
import com.zenneren.allvidplayer.playerforandroid.Extra.SettingsHelper;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;
import com.zenneren.allvidplayer.playerforandroid.Services.GetFilesService;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.ActivityAboutUs;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.adapters.FilesGridAdapter;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public final class VideoListFragment extends Fragment {
    /**
     * Static, so every instance of the fragment and any other class reading it share one list.
     * onCreateView replaces it with the argument list, and the delete, hide and sort handlers
     * change it in place.
     */
    public static ArrayList<VideoItem> videoFiles = new ArrayList<>();

    /**
     * Set to true when a network URL is sent to the player. Nothing in this class sets it back to
     * false.
     */
    public static boolean urlStreamPlaying;
    /**
     * Static and created in onCreateView. The click handlers use it without a null check (only the
     * layout toggle checks), so they assume onCreateView has already run.
     */
    public static FilesGridAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout noMediaLayout;
    /**
     * Passed to the adapter through Integer.valueOf when the adapter is built. The delete handler
     * sets it to an empty string once every item has been selected.
     */
    String groupId = "0";
    LinearLayout lastPlayLayout;
    private VideoListFragment fragment;
    Context context;
    private PrefsStore pathStore;
    private boolean initialized;
    RelativeLayout bottomMenu;
    LinearLayout selectAllButton;
    LinearLayout deleteButton;
    LinearLayout shareButton;
    LinearLayout hideButton;
    AVLoadingIndicatorView loadingIndicator;
    public MainActivity mainActivity;
    SharedPreferences colorPrefs;
    SharedPreferences.Editor colorPrefsEditor;
    /**
     * Theme color read from the "colorPicker" preferences. It tints the bottom menu and the
     * loading indicator.
     */
    Integer themeColor;
    SettingsHelper connectionChecker;
    AlbumResultReceiver resultReceiver;
    private StoragePaths mediaHelper;
    /**
     * Refreshed from SettingsHelper.isConnected before each network action, so it reflects the
     * state at the last check.
     */
    Boolean isAllowed = Boolean.FALSE;
    /**
     * This flag and the five below record which field indices SaveSettingsTask found in
     * "multiselected_index". A field whose flag stays false is written with a fallback value. The
     * "fields" menu resets all six before opening its dialog.
     */
    boolean thumbnailChecked;
    boolean lengthChecked;
    boolean extensionChecked;
    boolean resolutionChecked;
    boolean locationChecked;
    boolean sizeChecked = false;

    /**
     * Packs the list as a Serializable under "FilesList" and the title under a key taken from a
     * string resource. onCreateView reads "FilesList" back into the static list.
     */
    public static VideoListFragment newInstance(String title, ArrayList<VideoItem> files) {
        VideoListFragment listFragment = new VideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("FilesList", files);
        bundle.putString(AppController.getInstance().getString(R.string.title), title);
        listFragment.setArguments(bundle);
        return listFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here, because the fragment manager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_video_list2, container, Boolean.FALSE);
        this.setHasOptionsMenu(true);
        this.context = this.getActivity();
        this.pathStore = new PrefsStore(this.context);
        this.initialized = true;
        this.fragment = this;
        this.context = this.getActivity();
        this.mediaHelper = new StoragePaths(this.getActivity());
        // mainActivity is only set when the host is a MainActivity, otherwise it stays null.
        if (this.context instanceof MainActivity) {
            this.mainActivity = (MainActivity) this.context;
        }

        // Mode 0 is Context.MODE_PRIVATE.
        this.colorPrefs = this.context.getSharedPreferences("colorPicker", 0);
        this.colorPrefsEditor = this.colorPrefs.edit();
        // Falls back to colorPrimary when no "color" has been stored yet.
        this.themeColor = this.colorPrefs.getInt("color", this.getResources().getColor(R.color.colorPrimary));
        this.lastPlayLayout = (LinearLayout) view.findViewById(R.id.lin_last_play);
        this.progressBar = (ProgressBar) view.findViewById(R.id.images_loader);
        this.noMediaLayout = (LinearLayout) view.findViewById(R.id.noMediaLayout);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.Image_recyclerview2);
        this.loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.avi_loader);
        this.bottomMenu = (RelativeLayout) view.findViewById(R.id.toolbar_bottom);
        // Hidden until something is selected. updateBottomMenu and the select-all handler are what
        // show it again.
        this.bottomMenu.setVisibility(View.GONE);
        if (this.themeColor == null) {
            this.bottomMenu.setBackgroundColor(R.color.colorPrimary);
            this.loadingIndicator.setIndicatorColor(R.color.colorPrimary);
        } else {
            this.bottomMenu.setBackgroundColor(this.themeColor);
            AVLoadingIndicatorView indicatorView = this.loadingIndicator;
            // Slightly more saturated and darker variant of the theme color
            float[] hsv = new float[3];
            // Worked example: a color with saturation 0.50 and value 0.80 becomes saturation 0.60
            // and value 0.70, with the hue unchanged.
            Color.colorToHSV(themeColor, hsv);
            int darkerColor = Color.HSVToColor(
                    new float[]{hsv[0], hsv[1] + 0.10F, hsv[2] - 0.10F});
            Object[] colors = new Object[]{darkerColor};
            // The color is formatted as eight hex digits, #AARRGGBB, and parsed straight back, so
            // the int is unchanged. For example, 0xFF3366CC becomes "#FF3366CC" and then
            // 0xFF3366CC again.
            darkerColor = Color.parseColor(String.format("#%08X", Arrays.copyOf(colors, colors.length)));
            indicatorView.setIndicatorColor(darkerColor);
        }

        this.selectAllButton = (LinearLayout) view.findViewById(R.id.menu_allselect);
        this.deleteButton = (LinearLayout) view.findViewById(R.id.menu_delete);
        this.shareButton = (LinearLayout) view.findViewById(R.id.menu_share);
        this.hideButton = (LinearLayout) view.findViewById(R.id.menu_hide);
        // Select-all acts as a toggle. When every item is already selected it clears the
        // selection, otherwise it selects every position.
        this.selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int selectedItemCount = adapter.selectedItems.size();
                // With 5 of 5 items selected, the selection is cleared and the method returns
                // early. MainActivity.isSelectionEnabled is set to true on that path.
                if (selectedItemCount == videoFiles.size()) {
                    System.out.println("SSSSSSSS===VLF===111====>>>>");
                    MainActivity.isSelectionEnabled = true;
                    adapter.clearSelection();
                    return;
                }
                int i = 0;

                boolean hasCheckedItems;

                // Selects position by position. The visibility checks inside the loop show the
                // bottom menu on the first pass, and later passes leave it as it is.
                while (i < videoFiles.size()) {
                    System.out.println("SSSSSSSS===VLF===222====>>>>");
                    adapter.setItemSelected(i, true);

                    if (adapter.selectedItems.size() > 0) {
                        System.out.println("SSSSSSSS===VLF===333====>>>>");
                        hasCheckedItems = true;
                    } else {
                        System.out.println("SSSSSSSS===VLF===444====>>>>");
                        hasCheckedItems = false;
                    }

                    if (hasCheckedItems && bottomMenu.getVisibility() == View.GONE) {
                        System.out.println("SSSSSSSS=====hasCheckedItems===onBottomMenuClickEvent====>>>>>");
                        System.out.println("SSSSSSSS===VLF===555====>>>>");
                        bottomMenu.setVisibility(View.VISIBLE);

                    } else if (!hasCheckedItems && bottomMenu.getVisibility() == View.VISIBLE) {
                        System.out.println("SSSSSSSS=====!!!!hasCheckedItems===onBottomMenuClickEvent====>>>>>");
                        System.out.println("SSSSSSSS===VLF===666====>>>>");
                        bottomMenu.setVisibility(View.GONE);
                    }
                    System.out.println("SSSSSSSS=====last==onBottomMenuClickEvent==>>>>>");
                    ++i;
                }
            }
        });
        // Hide collects the selected items and moves them to the hidden folder on a background
        // task. With nothing selected it only shows a toast.
        this.hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (adapter.selectedItems.size() > 0) {
                    SparseBooleanArray selectedItems = adapter.selectedItems;
                    // Keys in the SparseBooleanArray are adapter positions and are used directly
                    // as indices into videoFiles. The adapter's order must therefore match the
                    // list's order. Slots whose value is false stay 0 and add nothing to
                    // indexArray.
                    int[] index = new int[selectedItems.size()];
                    ArrayList<VideoItem> indexArray = new ArrayList<>();

                    for (int i = 0; i < index.length; ++i) {
                        if (selectedItems.valueAt(i)) {
                            index[i] = selectedItems.keyAt(i);
                            indexArray.add(videoFiles.get(index[i]));
                            System.out.println("HHHHHHH------Hide---Fragment--->>>>>" + String.valueOf(videoFiles.get(index[i])));
                        }
                    }

                    // The task is only started when at least one entry was actually true.
                    if (indexArray.size() > 0) {
                        new HideVideosTask(indexArray).execute((Object[]) null);
                    }

                } else {
                    Toast.makeText(getActivity(), "Select video", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Delete asks for confirmation first. Only the "Yes" path touches files, the media store
        // and the list.
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(VideoListFragment.this.getActivity());
                dialogBuilder.setTitle(" Delete ");
                dialogBuilder.setMessage("Are you sure?");
                dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Leaves selection mode before the list changes, so the activity no longer
                        // treats taps as selection.
                        MainActivity.isSelectionMode = false;
                        SparseBooleanArray selectedItems = adapter.selectedItems;
                        int[] index = new int[selectedItems.size()];
                        ArrayList<VideoItem> indexArray = new ArrayList<>();

                        for (int selectedItemCount = 0;
                             selectedItemCount < index.length; ++selectedItemCount) {
                            if (selectedItems.valueAt(selectedItemCount)) {
                                index[selectedItemCount] = selectedItems.keyAt(selectedItemCount);
                                indexArray.add(VideoListFragment.videoFiles.get(index[selectedItemCount]));
                            }
                        }

                        // Compares the number of selection entries with the list size. When they
                        // are equal, groupId is cleared before the list empties.
                        if (selectedItems.size() == VideoListFragment.videoFiles.size()) {
                            groupId = "";
                        }

                        // A local snapshot with the same name hides the static list. The positions
                        // keep pointing at the right items while the static list shrinks. For
                        // example, with [A,B,C,D] and positions 1 and 3, removing B leaves the
                        // static list as [A,C,D], but the snapshot's get(3) is still D.
                        ArrayList<VideoItem> videoFiles = new ArrayList<>();
                        videoFiles.addAll(VideoListFragment.videoFiles);
                        int[] newSelectedPositions = index;

                        for (int position = 0; position < newSelectedPositions.length; ++position) {
                            // Captured before the try block, so the item leaves the list even when
                            // the file is missing or the media-store call throws.
                            VideoItem fdelete = videoFiles.get(newSelectedPositions[position]);

                            try {
                                File file = new File(videoFiles.get(newSelectedPositions[position]).path);

                                // Only existing regular files go through the media-store removal.
                                // Missing paths and directories are only dropped from the list.
                                if (file.exists() && file.isFile()) {
                                    String PATH = videoFiles.get(newSelectedPositions[position]).path;
                                    File file1 = new File(PATH);

                                    ContentResolver resolver = AppController.getInstance().getApplicationContext().getContentResolver();
                                    String canonicalPath;
                                    try {
                                        // The canonical path resolves symbolic links. If
                                        // resolution throws, the absolute path is used instead.
                                        canonicalPath = file1.getCanonicalPath();
                                    } catch (Exception e) {
                                        canonicalPath = file1.getAbsolutePath();
                                    }

                                    // Remove the media row; retry with the absolute path if the canonical one matched nothing
                                    Uri uri = MediaStore.Files.getContentUri("external");
                                    if (resolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0
                                            && !file1.getAbsolutePath().equals(canonicalPath)) {
                                        resolver.delete(uri, "_data=?", new String[]{file1.getAbsolutePath()});
                                    }
                                }

                            } catch (Exception ex) {

                            }
                            // remove(Object) takes out the first element that equals fdelete.
                            VideoListFragment.videoFiles.remove(fdelete);
                        }

                        // Asks GetFilesService to rebuild the "Album" data. Its answer arrives in
                        // AlbumResultReceiver through a Handler bound to this thread.
                        resultReceiver = new AlbumResultReceiver(new Handler());
                        // Any failure while starting the service is swallowed, so the list update
                        // below still runs.
                        try {
                            Intent intent = new Intent(getActivity(), GetFilesService.class);
                            intent.putExtra("receiver", resultReceiver);
                            intent.putExtra("action", "Album");
                            getActivity().startService(intent);
                        } catch (Exception ex) {
                        }

                        bottomMenu.setVisibility(View.GONE);
                        if (VideoListFragment.videoFiles.size() > 0) {

                            adapter.clearSelection();
                            Toast.makeText(getActivity(), "Delete Successfully !!!", Toast.LENGTH_SHORT).show();

                            // nextInt(3) returns 0, 1 or 2, and the ad is shown for 0 and 2, which
                            // is about two deletes in three.
                            if ((new Random()).nextInt(3) != 1) {
                                AdManager.showInterstitial(VideoListFragment.this.getActivity());
                            }

                        } else {
                            // With nothing left in the list there is no selection to clear, so the
                            // whole screen is popped from the back stack instead.
                            VideoListFragment.this.getFragmentManager().popBackStack();
                        }
                    }
                });
                dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // "No" only closes the dialog and leaves the selection as it was.
                        dialog.cancel();
                    }
                });
                android.support.v7.app.AlertDialog alertDialog = dialogBuilder.create();
                alertDialog.show();
            }
        });

        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                SparseBooleanArray selectedItems = adapter.selectedItems;
                System.out.println("HHHHHHH------Share------>>>>>" + selectedItems);

                int[] index = new int[selectedItems.size()];
                ArrayList<VideoItem> indexArray = new ArrayList<>();

                int i;
                for (i = 0; i < selectedItems.size(); ++i) {
                    if (selectedItems.valueAt(i)) {
                        index[i] = selectedItems.keyAt(i);
                        indexArray.add(videoFiles.get(i));
                    }
                }

                i = 0;
                Intent shareIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                shareIntent.setType("video/*");
                ArrayList<Uri> imageList = new ArrayList<>();

                // Builds a file URI for each collected position. The same list object is put as
                // the STREAM extra on every pass, so the intent ends up carrying all of them.
                for (int j = i; j < index.length; ++j) {
                    String PATH = videoFiles.get(index[j]).path;
                    Uri uri = Uri.fromFile(new File(PATH));
                    imageList.add(uri);
                    shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", imageList);
                }

                // Once the chooser has started, the selection is cleared and updateBottomMenu
                // hides the bottom menu again.
                getActivity().startActivity(Intent.createChooser(shareIntent, "share Video!"));
                adapter.clearSelection();
                VideoListFragment.this.updateBottomMenu();
            }
        });
        // Connectivity is read once here. The network actions check it again before use.
        this.connectionChecker = new SettingsHelper(this.getActivity());
        this.isAllowed = this.connectionChecker.isConnected();
        Bundle args = this.getArguments();
        // Only with arguments is the static list replaced. Without them the fragment keeps
        // whatever list the static field already held.
        if (args != null) {
            videoFiles = (ArrayList) args.getSerializable("FilesList");
        }

        if (videoFiles.size() > 0 || videoFiles != null) {

            recyclerView.setAdapter(this.adapter);
            recyclerView.setVisibility(View.VISIBLE);

            // Orientation 1 is LinearLayoutManager.VERTICAL, so the screen starts in list layout.
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, 1, false));

            // The static adapter is created over the shared list, so later in-place changes only
            // need a notify call. The adapter is also handed this fragment.
            this.adapter = new FilesGridAdapter(this, this.context, videoFiles, Integer.valueOf(this.groupId));
            recyclerView.setAdapter(this.adapter);

        } else {
            Toast.makeText(getActivity(), "No any data", Toast.LENGTH_SHORT).show();
        }
        // Opens the player in "lastplay" mode, but only when the list is non-empty.
        this.lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (VideoListFragment.videoFiles.size() > 0) {
                    // Both branches start the player in "lastplay" mode on the folder and position
                    // that it stored when it was left; the stored name only decides which branch
                    // runs.
                    if (PrefsHelper.getStringPref(context, videoFiles.get(0).bucketName).equals(videoFiles.get(0).title)) {
                        Intent intent = new Intent(context, VideoPlayActivity.class);
                        // "LAST_POSITON" must hold a decimal integer string, or Integer.parseInt
                        // throws NumberFormatException.
                        intent.putExtra("position", Integer.parseInt(PrefsHelper.getStringPref(context, "LAST_POSITON")));
                        intent.putExtra("group", PrefsHelper.getStringPref(context, "LAST_GROUP_POSITON"));
                        intent.putExtra("type", "lastplay");
                        startActivity(intent);

                    } else {

                        Intent intent1 = new Intent(context, VideoPlayActivity.class);
                        intent1.putExtra("position", Integer.parseInt(PrefsHelper.getStringPref(context, "LAST_POSITON")));
                        intent1.putExtra("group", PrefsHelper.getStringPref(context, "LAST_GROUP_POSITON"));
                        intent1.putExtra("type", "lastplay");
                        startActivity(intent1);
                    }

                }
            }
        });
        return view;
    }

    /**
     * Keeps the UI in step with the selection. While anything is selected, the bottom menu shows,
     * the last-play bar hides and MainActivity.isSelectionMode is true. With no selection, all
     * three are reversed.
     */
    public final void updateBottomMenu() {
        if (adapter.selectedItems.size() > 0) {
            bottomMenu.setVisibility(View.VISIBLE);
            MainActivity.isSelectionMode = true;
            System.out.println("CCCCC=====BottomMenuHandlar====111===>>>>");
            lastPlayLayout.setVisibility(View.GONE);
        } else {
            MainActivity.isSelectionMode = false;
            System.out.println("CCCCC=====BottomMenuHandlar====000===>>>>");
            bottomMenu.setVisibility(View.GONE);
            lastPlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows an offline notice whose OK button checks the connection again. While still offline, OK
     * does nothing and the notice stays open. Once online, and if this is not the first launch, a
     * second dialog replaces it. That dialog's OK records a date when connected, or calls this
     * method again when not.
     */
    public final void showNotConnectedDialog() {
        final Dialog notConnectedDialog = new Dialog(this.getActivity());
        notConnectedDialog.setContentView(R.layout.dialog_not_connected);
        ((CustomTextView) notConnectedDialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                connectionChecker = new SettingsHelper(getActivity());
                isAllowed = connectionChecker.isConnected();
                if (isAllowed && !MainActivity.isFirstLaunch) {
                    notConnectedDialog.dismiss();
                    final VideoListFragment owner = VideoListFragment.this;
                    Context ownerContext = owner.getActivity();
                    final Dialog dialog = new Dialog(ownerContext);
                    dialog.setContentView(R.layout.dialog_remove_ad);
                    dialog.findViewById(me.zhanghai.android.materialprogressbar.R.id.text);
                    ((CustomTextView) dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            owner.connectionChecker = new SettingsHelper(owner.getActivity());
                            owner.isAllowed = owner.connectionChecker.isConnected();
                            if (owner.isAllowed) {
                                Calendar instance = Calendar.getInstance();
                                // Calendar field 6 is DAY_OF_YEAR, so this instance is moved one
                                // day ahead.
                                instance.add(6, 1);
                                Date time = instance.getTime();
                                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                format.format(time);
                                // The string written here comes from a fresh
                                // Calendar.getInstance(), so REMOVEADDATE stores the current date
                                // as dd-MM-yyyy.
                                PrefsHelper.setStringPref(owner.getActivity(), "REMOVEADDATE", format.format(Calendar.getInstance().getTime()));
                                MainActivity.isFirstLaunch = false;

                                dialog.dismiss();
                            } else {
                                owner.showNotConnectedDialog();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        notConnectedDialog.show();
    }

    /**
     * Turns the colon-separated "multiselected_index" pref into per-field preferences on a
     * background thread, then refreshes both list adapters on the UI thread.
     */
    public final class SaveSettingsTask extends AsyncTask {

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected final Object doInBackground(Object[] params) {

            // Every piece must parse as an integer. split drops trailing empty pieces, so "0:1:5:"
            // yields "0", "1" and "5". An empty stored string splits to one empty piece, and
            // parseInt throws on it.
            String[] parts = PrefsHelper.getSlotsPref(context, "multiselected_index").split(":");

            Integer[] indices = new Integer[parts.length];

            // Worked example: with "0:1:5", thumbnail is written as 0, length as 1 and size as 5,
            // and their flags are set. Indices other than 0 to 5 are ignored.
            for (int i = 0; i < parts.length; ++i) {
                if (parts[i] != null) {
                    indices[i] = Integer.parseInt(parts[i]);
                    if (indices[i] == 0) {
                        PrefsHelper.setIntPrefLogged(context, "thumbnail", indices[i]);
                        thumbnailChecked = true;
                    } else if (indices[i] == 1) {
                        lengthChecked = true;
                        PrefsHelper.saveIntPref(context, "length", indices[i]);
                    } else if (indices[i] == 2) {
                        extensionChecked = true;
                        PrefsHelper.setSortModePref(context, "file_extention", indices[i]);
                    } else if (indices[i] == 3) {
                        resolutionChecked = true;
                        PrefsHelper.setTimeoutPref(context, "resolution", indices[i]);
                    } else if (indices[i] == 4) {
                        locationChecked = true;
                        PrefsHelper.setSizePref(context, "location", indices[i]);
                    } else if (indices[i] == 5) {
                        sizeChecked = true;
                        PrefsHelper.setLimitPref(context, "size", indices[i]);
                    }
                }

            }

            // Any field not picked is written with its own fallback value instead of its index.
            // With "0:1:5", extension, resolution and location get 30, 40 and 50.
            if (!thumbnailChecked) {
                PrefsHelper.setIntPrefLogged(context, "thumbnail", 10);
            }
            if (!lengthChecked) {
                PrefsHelper.saveIntPref(context, "length", 20);
            }
            if (!extensionChecked) {
                PrefsHelper.setSortModePref(context, "file_extention", 30);
            }
            if (!resolutionChecked) {
                PrefsHelper.setTimeoutPref(context, "resolution", 40);
            }
            if (!locationChecked) {
                PrefsHelper.setSizePref(context, "location", 50);
            }

            if (!sizeChecked) {
                PrefsHelper.setLimitPref(context, "size", 60);
            }

            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            Toast.makeText(VideoListFragment.this.getActivity(), "Data Change", Toast.LENGTH_SHORT).show();
            // Runs on the UI thread after doInBackground, so both adapters redraw with the new
            // field settings. The album list's static adapter is only notified when it exists.
            adapter.notifyDataSetChanged();
            if (AlbumListFragment.albumAdapter != null) {
                AlbumListFragment.albumAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Moves the selected files into the hidden folder behind a non-cancelable spinner. The copying
     * runs in the background, and the hidden items are then removed from the list on the UI
     * thread.
     */
    public final class HideVideosTask extends AsyncTask {
        /**
         * Replaced by the list passed to the constructor.
         */
        ArrayList<VideoItem> selectedFiles = new ArrayList<>();
        // The files moved into the hidden folder; onPostExecute removes them from the list.
        ArrayList<VideoItem> hiddenFiles = new ArrayList<>();
        /**
         * Built when the task is constructed, with the fragment's context. The task must therefore
         * be created on the UI thread while the fragment is attached.
         */
        ProgressDialog progressDialog = new ProgressDialog(context);

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        public HideVideosTask(ArrayList<VideoItem> selected) {
            selectedFiles = selected;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return hideFiles();
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute((Void) result);
            Toast.makeText(context, "Successfully Hide Video", Toast.LENGTH_LONG).show();
            AdManager.showInterstitial(VideoListFragment.this.getActivity());
            progressDialog.dismiss();
            // Takes out the items the background step recorded. removeAll matches them by equals.
            videoFiles.removeAll(hiddenFiles);
            adapter.clearSelection();
        }

        // Copies each file into the hidden folder; after the last one the copied originals are
        // removed and their former paths are remembered under "oldPath".
        private Void hideFiles() {
            // Collects the items whose copy succeeded. Only these originals are deleted later.
            ArrayList deleteList = new ArrayList();
            // Previously stored original paths are loaded first, so the new ones are appended
            // rather than replacing them.
            ArrayList oldPath = pathStore.getStringList("oldPath");
            System.out.println("OOOOOO----OldPath----Fragment---->>>>" + oldPath);

            // Creates the folder and any missing parents. The return value is ignored, so a folder
            // that already exists is fine.
            new File(StoragePaths.hiddenFolderPath).mkdirs();
            for (int i = 0; i < selectedFiles.size(); i++) {
                File file = new File(selectedFiles.get(i).path);

                // The destination is built by joining the folder path and the file name directly,
                // so hiddenFolderPath must end with a separator; a name already there is not copied
                // over, so that file stays where it is.
                File destination = new File(StoragePaths.hiddenFolderPath + file.getName());

                System.out.println("OOOOOO----file---Fragment---->>>>" + file);
                System.out.println("OOOOOO----destination---Fragment---->>>>" + destination);

                try {
                    if (!destination.exists()) {
                        FileUtils.copyFile(file, destination);
                        oldPath.add(selectedFiles.get(i).path);
                        deleteList.add(selectedFiles.get(i));
                    }

                    // The copied originals are deleted only once the last file has been reached;
                    // if any copy throws, that file is kept, and if the last one fails, no
                    // original is removed and oldPath is not saved.
                    if (selectedFiles.size() - 1 == i) {
                        for (int j = 0; j < deleteList.size(); j++) {

                            // File.delete and the media-store delete both have their results
                            // ignored. An item is recorded as hidden once its copy succeeded,
                            // whatever these calls return.
                            File file_ = new File(((VideoItem) deleteList.get(j)).path);
                            hiddenFiles.add((VideoItem) deleteList.get(j));

                            file_.delete();
                            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Video.Media.DATA + "=?", new String[]{file_.getPath()});
                        }

                        // Worked example: with three files where the second name already exists in
                        // the folder, the first and third are copied. At i=2 both originals are
                        // deleted, and their two paths are added to "oldPath".
                        pathStore.putStringList("oldPath", oldPath);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Clears the menu first so items from the host are not shown twice. It then inflates this
     * screen's menu and shows the app version in the "version" item's title.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();

        inflater.inflate(R.menu.menu_filie_list_settings, menu);
        super.onCreateOptionsMenu(menu, inflater);
        try {
            MenuItem versionItem = menu.findItem(R.id.version);
            PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            versionItem.setTitle("Version (V " + packageInfo.versionName + ")");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Makes every item in the my_move group visible.
        menu.setGroupVisible(R.id.my_move, true);
        MenuItem helpItem = menu.findItem(R.id.help);
        // Returning false lets the click continue to onOptionsItemSelected, so "help" gets no
        // special handling here.
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                return false;
            }
        });
        helpItem = menu.findItem(R.id.help);
        helpItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem it) {
                return false;
            }
        });
    }

    /**
     * Dispatches on the chosen item id. The "settings" id does no work here, and every path ends
     * in the superclass call.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.sort_by) {

            new MaterialDialog.Builder(this.context)
                    .title("Sort by")
                    .items(R.array.sort_by)
                    .itemsCallbackSingleChoice(PrefsHelper.getIntPref(this.context, "selected_index"), new MaterialDialog.ListCallbackSingleChoice() {
                        @Override
                        public final boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                            // The choice is stored first, then the shared list is sorted in place
                            // with the matching GetFilesService comparator. Indices 0 to 6 map to
                            // name, duration, size, last modified, resolution, date and folder
                            // name. Any other value leaves the order unchanged.
                            PrefsHelper.setIntPref(context, "selected_index", which);
                            ArrayList varfiles = videoFiles;
                            if (PrefsHelper.getIntPref(context, "selected_index") == 0) {
                                Collections.sort(varfiles, GetFilesService.nameComparator);
                            } else if (PrefsHelper.getIntPref(context, "selected_index") == 1) {
                                Collections.sort(varfiles, GetFilesService.durationComparator);
                            } else if (PrefsHelper.getIntPref(context, "selected_index") == 2) {
                                Collections.sort(varfiles, GetFilesService.sizeComparator);
                            } else if (PrefsHelper.getIntPref(context, "selected_index") == 3) {
                                Collections.sort(varfiles, GetFilesService.lastModifiedComparator);
                            } else if (PrefsHelper.getIntPref(context, "selected_index") == 4) {
                                Collections.sort(varfiles, GetFilesService.resolutionComparator);
                            } else if (PrefsHelper.getIntPref(context, "selected_index") == 5) {
                                Collections.sort(varfiles, GetFilesService.dateComparator);
                            } else if (PrefsHelper.getIntPref(context, "selected_index") == 6) {
                                Collections.sort(varfiles, GetFilesService.folderNameComparator);
                            }
                            // Setting the same adapter again and notifying it redraws every row in
                            // the new order.
                            recyclerView.setAdapter(adapter);
                            VideoListFragment.resetState();
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                    }).show();
        } else if (id == R.id.fields) {
            // Clears the six flags so the next SaveSettingsTask run works out the fields from
            // scratch.
            this.thumbnailChecked = false;
            this.lengthChecked = false;
            this.extensionChecked = false;
            this.resolutionChecked = false;
            this.locationChecked = false;
            this.sizeChecked = false;
            // Parses the stored indices so the dialog opens with them checked. The same integer
            // rule as in SaveSettingsTask applies.
            String[] s = PrefsHelper.getSlotsPref(this.getActivity(), "multiselected_index").split(":");
            Integer[] selectedIndices = new Integer[s.length];

            for (int i = 0; i < s.length; i++) {
                if (s[i] != null) {
                    selectedIndices[i] = Integer.parseInt(s[i]);
                }
            }

            new MaterialDialog.Builder(this.context)
                    .title("Fields")
                    .items(R.array.fields).itemsCallbackMultiChoice(selectedIndices, new MaterialDialog.ListCallbackMultiChoice() {
                        @Override
                        public final boolean onSelection(MaterialDialog dialog, Integer[] it, CharSequence[] text) {
                            // Builds the colon list with a trailing colon and writes the pref
                            // after each append, so the last write holds the full list. For
                            // example, checking 0 and 2 writes "0:" and then "0:2:". Choosing
                            // nothing stores "0:1:5".
                            if (it.length > 0) {
                                String strPath = "";
                                for (Integer strIds : it) {
                                    strPath += strIds + ":";
                                    PrefsHelper.setStringPrefLogged(VideoListFragment.this.getActivity(), "multiselected_index", strPath);
                                }
                            } else {
                                PrefsHelper.setStringPrefLogged(VideoListFragment.this.getActivity(), "multiselected_index", "0:1:5");
                            }

                            return true;
                        }
                    }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public final void onClick(MaterialDialog it, DialogAction which) {
                            new SaveSettingsTask().execute(new Void[0]);
                            it.dismiss();
                        }
                    }).cancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface it) {
                        }
                    }).alwaysCallMultiChoiceCallback().positiveText("Ok").negativeText("Cancle").show();

        } else if (id != R.id.settings) {
            if (id == R.id.shareus) {
                // The text shares a store link built from this app's package name.
                String strPath = "Video Player Open it in Google Play Store to Download the Application \n https://play.google.com/store/apps/details?id=" + this.getActivity().getPackageName();

                Intent sendEmail = new Intent(Intent.ACTION_SEND);
                sendEmail.setType("text/plain");
                sendEmail.putExtra(Intent.EXTRA_TEXT, strPath);
                startActivity(Intent.createChooser(sendEmail, "Share via"));

            } else if (id == R.id.about_us) {
                Intent aboutAppIntent = new Intent(this.getActivity(), ActivityAboutUs.class);
                startActivity(aboutAppIntent);
            } else if (id == R.id.NetworkStream) {
                // Asks for a stream URL and sends it to the player with type "URL" and position 0.
                final Dialog dialog = new Dialog(this.getActivity());
                dialog.setContentView(R.layout.dialog_network_stream);
                dialog.findViewById(me.zhanghai.android.materialprogressbar.R.id.text);
                final EditText txtUrl = (EditText) dialog.findViewById(R.id.et_url);
                CustomTextView cancelButton = (CustomTextView) dialog.findViewById(R.id.dialogButtonCancel);
                ((CustomTextView) dialog.findViewById(R.id.dialogButtonOK)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        // Connectivity is checked when OK is pressed. Offline, the not-connected
                        // dialog opens on top and this dialog stays up. Online, this dialog is
                        // dismissed whether or not the URL was valid.
                        connectionChecker = new SettingsHelper(VideoListFragment.this.getActivity());
                        VideoListFragment.this.isAllowed = VideoListFragment.this.connectionChecker.isConnected();
                        if (VideoListFragment.this.isAllowed) {
                            String vurl = txtUrl.getText().toString();
                            if (isValidUrl(vurl)) {
                                urlStreamPlaying = true;
                                Intent streamIntent = new Intent(context, VideoPlayActivity.class);
                                streamIntent.putExtra("position", 0);
                                streamIntent.putExtra("VURL", vurl);
                                streamIntent.putExtra("type", "URL");
                                startActivity(streamIntent);
                            } else {
                                Toast.makeText(context, "Video url is invalid.", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();
                        } else {
                            showNotConnectedDialog();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else if (id == R.id.action_viewtype) {
                if (adapter != null) {
                    RecyclerView list = this.recyclerView;
                    FilesGridAdapter gridAdapter = adapter;
                    // XOR with true flips the flag. The list layout uses one vertical column, and
                    // the grid uses two columns.
                    gridAdapter.isListView = gridAdapter.isListView ^ true;
                    RecyclerView.LayoutManager layoutManager = gridAdapter.isListView
                            ? new LinearLayoutManager(this.getActivity())
                            : new GridLayoutManager(this.getActivity(), 2);
                    list.setLayoutManager(layoutManager);
                    adapter.notifyDataSetChanged();
                }
                // The ad is shown only when nextInt(3) returns 1, about one time in three.
                if ((new Random()).nextInt(3) == 1) {
                    AdManager.showInterstitial(this.getActivity());
                }
            } else if (id == R.id.action_refresh) {
                // Shows the loading indicator for 5000 ms, then hides it and redraws the adapter.
                // This path does not reload the data. R.id.refresh below behaves the same way.
                this.loadingIndicator.setVisibility(View.VISIBLE);
                Toast.makeText(this.context, "Wait Few Minutes In All Data Refresh", Toast.LENGTH_LONG).show();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        VideoListFragment.this.loadingIndicator.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }, 5000L);
            } else if (id == R.id.refresh) {
                this.loadingIndicator.setVisibility(View.VISIBLE);
                Toast.makeText(this.context, "Wait Few Minutes In All Data Refresh", Toast.LENGTH_LONG).show();
                (new Handler()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        VideoListFragment.this.loadingIndicator.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }, 5000L);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives GetFilesService's answer after a delete. Only result code 11 is handled: when its
     * "FilesList" is missing or empty, the adapter's selection is cleared. Every code is then
     * passed to the superclass.
     */
    public final class AlbumResultReceiver extends ResultReceiver {

        @Override
        protected final void onReceiveResult(int resultCode, Bundle resultData) {

            if (resultCode == 11) {
                ArrayList groupData = (ArrayList) resultData.getSerializable("FilesList");
                if (groupData == null || groupData.size() <= 0) {
                    adapter.clearSelection();
                }
            }
            super.onReceiveResult(resultCode, resultData);
        }

        public AlbumResultReceiver(Handler handler) {
            super(handler);
        }
    }

    /**
     * Null and empty strings return false. Anything else is accepted when URLUtil.isValidUrl
     * recognises its scheme prefix.
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else
            return URLUtil.isValidUrl(url);
    }

    public static void resetState() {
    }
}
