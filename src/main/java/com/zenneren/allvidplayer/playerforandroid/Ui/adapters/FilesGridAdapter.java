/*
 * Binds a list of VideoItem records to RecyclerView rows in list or grid layout, and runs
 * per-video actions from a popup menu: play, trim, rename, delete, details, share and hide. On
 * each bind, onBindViewHolder reads display preferences to decide which fields show, loads a
 * thumbnail with Glide, and wires click, long-click and menu listeners that capture the row's
 * bound position. Those actions change the shared files list and the "checktag" preferences, then
 * call notifyDataSetChanged so every row rebinds with current positions. Selection lives in
 * selectedItems and selectionMode, and each change is reported to the owning VideoListFragment
 * through updateBottomMenu. Hiding runs in an AsyncTask that copies files into a hidden folder off
 * the UI thread and removes their rows when it finishes.
 */
package com.zenneren.allvidplayer.playerforandroid.Ui.adapters;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.NewServices.service.SongService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.videoplayer.allvidplayer.playerforandroid.R;
import com.zenneren.allvidplayer.playerforandroid.Extra.PrefsHelper;
import com.zenneren.allvidplayer.playerforandroid.PrefsStore;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.MainActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.TrimmerVideo;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.album.VideoListFragment;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.io.FileUtils;

/**
 * Uses one holder type, VideoViewHolder, for both layouts; the view type only picks which row XML
 * is inflated, so both layouts must carry the same view ids.
 */
public final class FilesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Delete, rename and hide change this list in place, and it is the list the constructor
     * received. Indexes in it serve as adapter positions and also as item ids.
     */
    public ArrayList<VideoItem> files;
    /**
     * Rebuilt on every delete request. The field keeps the confirmation dialog referenced while it
     * is on screen.
     */
    AlertDialog deleteDialog;
    /**
     * Holds whichever of the detail or rename dialog was built last. Their close and OK handlers
     * dismiss through this field, so it must point at the dialog that is showing.
     */
    AlertDialog activeDialog = null;
    /**
     * Passed on to VideoPlayActivity as a string under "group" whenever playback starts from a row
     * or from the menu.
     */
    int groupId=0;
    /**
     * Read by getItemViewType: true gives view type 0 (row_video_item), false gives 1
     * (row_video_item_grid). False also makes onBindViewHolder widen and crop the thumbnail.
     */
    public boolean isListView = true;
    /**
     * While true, a plain tap on a row toggles its selection instead of opening the player.
     * setItemSelected keeps it true only while at least one row is selected.
     */
    public boolean selectionMode = false;
    /**
     * Null until the first popup menu is opened, which loads it from the "colorPicker" preferences
     * with colorPrimary as the default. The rename and detail dialogs read it to colour their
     * buttons.
     */
    Integer themeColor;

    SharedPreferences colorPrefs;
    SharedPreferences.Editor colorPrefsEditor;
    /**
     * Replaced on every bind. HideVideosTask reads and writes the "oldPath" list through it, and
     * that task can only start from the menu of a row that has already been bound.
     */
    PrefsStore store;
    final Context context;
    /**
     * Starts the player activity and redraws its bottom menu after every selection change.
     */
    VideoListFragment navigator;
    /**
     * Maps adapter position to true for selected rows. Unselected positions are deleted, not
     * stored as false, so size() counts the selected rows.
     */
    public SparseBooleanArray selectedItems;
    boolean checkFlag;

    /**
     * Set to the tapped row's item on every popup menu click. The delete and detail handlers read
     * it later, when their dialog buttons are pressed.
     */
    VideoItem selectedFile;
    private final StoragePaths storage;
    private MainActivity mainActivity;
    String defaultTag = "";

    /**
     * Keeps the caller's list, not a copy, so the removals and renames made here are visible to
     * the caller.
     */
    public FilesGridAdapter(VideoListFragment videoListFragment, Context context, ArrayList<VideoItem> data,int groupId) {
        this.context = context;
        // Each adapter keeps its own list; the caller's list is held by reference.
        this.files = data;
        this.groupId = groupId;
        this.navigator = videoListFragment;
        // Kept only when the context is the main activity; with any other context the field stays
        // null.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
        this.storage = new StoragePaths(context);
        selectedItems = new SparseBooleanArray();
        // Item ids come from getItemId, which returns the position. This is set in the constructor
        // because RecyclerView refuses the change once the adapter has registered observers.
        setHasStableIds(true);
    }
    // Generating darker version of color.
    public static String colorToHexString(int i) {
        // Works in HSV space: saturation goes up by 0.1 and value (brightness) down by 0.1, and
        // the hue stays the same.
        float[] fArr = new float[3];
        Color.colorToHSV(i, fArr);
        fArr[1] = fArr[1] + 0.1f;
        fArr[2] = fArr[2] - 0.1f;
        // %08X prints all four ARGB bytes, alpha first, as "#AARRGGBB". The callers pass this
        // string back through Color.parseColor, which accepts that form.
        return String.format("#%08X", new Object[]{Integer.valueOf(Color.HSVToColor(fArr))});
    }

    /**
     * Every row uses the current mode: 0 means the list row and 1 the grid cell.
     * onCreateViewHolder turns this value into a layout.
     */
    public final int getItemViewType(int i) {
        if (isListView) {
            return 0;
        }
        return 1;
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE");
        // Type 0 inflates the list row; any other value inflates the grid cell. The view is
        // inflated with no parent, so no layout parameters are taken from the RecyclerView.
        if (i == 0) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_item, null));
        }
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_item_grid, null));
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        System.out.println("kkkkkk;;;;;;222");
        // A fresh PrefsStore on each bind. The field is shared with any HideVideosTask started
        // later.
        store = new PrefsStore(context);
        // Every listener below captures this copy of the position. Each list change calls
        // notifyDataSetChanged, which rebinds all rows, so the listeners are rebuilt with current
        // positions.
        final int position = i;
        final VideoItem video = files.get(i);
        final VideoViewHolder videoHolder = ( VideoViewHolder) holder;

        // When the stored "thumbnail" value is 0, a frame of the video file is loaded with Glide.
        // Any other value shows only the default image.
        if (PrefsHelper.getCountPref(this.context, "thumbnail") == 0) {
            videoHolder.videoImage.setVisibility(View.VISIBLE);
            videoHolder.defaultImage.setVisibility(View.GONE);

            try {
                // Reverses the two lines above, so the default image is visible while Glide loads.
                // The listener swaps in the video image once a frame or an error arrives.
                videoHolder.defaultImage.setVisibility(View.VISIBLE);
                videoHolder.videoImage.setVisibility(View.GONE);
                Uri fileUri = Uri.fromFile(new File(video.path));
                // Grid cells get a fixed 500 px thumbnail width with centre crop. requestLayout
                // makes the new width take effect. List rows keep the size set in their layout.
                if (!isListView) {
                    videoHolder.videoImage.getLayoutParams().width = 500;
                    videoHolder.videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    videoHolder.videoImage.requestLayout();
                }
                Glide.with(this.context)
                        .load(fileUri)
                        .placeholder(R.color.black).listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        videoHolder.defaultImage.setVisibility(View.GONE);
                        videoHolder.videoImage.setVisibility(View.VISIBLE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        videoHolder.defaultImage.setVisibility(View.GONE);
                        videoHolder.videoImage.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(videoHolder.videoImage);
            } catch (Exception e) {
            }
        }
       else
        {
            // Thumbnails are turned off, so only the default image shows and Glide is not called.
            videoHolder.videoImage.setVisibility(View.GONE);
            videoHolder.defaultImage.setVisibility(View.VISIBLE);

        }

        // Duration shows only when the "length" preference reads 1. The value is milliseconds
        // turned into text by formatDuration; for example, 125000 gives "02:05".
        if(PrefsHelper.getSortModePref(this.context,"length")==1){
            videoHolder.timeText.setVisibility(View.VISIBLE);
            videoHolder.timeText.setText(formatDuration(files.get(i).duration));
        }
        else {  videoHolder.timeText.setVisibility(View.GONE);}


        // A value of 2 under "file_extention" keeps the extension and removes only a leading dot,
        // so ".clip.mp4" shows as "clip.mp4".
        if(PrefsHelper.getTimeoutPref(this.context,"file_extention")==2){
            System.out.println("kkkkk------Extension-----11111---->>>>");
            String helloWorld=files.get(i).title;
            if (helloWorld.startsWith("."))
            {
                // replaceFirst takes a regex, and "." matches any character. Here the first
                // character is already known to be a dot, so exactly that dot is removed.
                helloWorld = helloWorld.replaceFirst(".", "");
                System.out.println("kkkkk------Extension-----Name---->>>>"+helloWorld);
            }

           videoHolder.nameText.setText(helloWorld);
        }
        else {
            System.out.println("kkkkk------Extension-----22222---->>>>");
            // With any other value the name is cut at its last dot: "trip.day1.mp4" shows as
            // "trip.day1".
            String helloWorld=files.get(i).title;
            try {
                // The check is indexOf > 0, so a name whose first dot is at index 0, such as
                // ".mp4" or ".a.mp4", is shown whole.
                if (helloWorld.indexOf(".") > 0) {
                    helloWorld = helloWorld.substring(0, helloWorld.lastIndexOf("."));
                    System.out.println("kkkkk------Extension-----helloWorld---->>>>" + helloWorld);

                }
            }catch (Exception e){
                e.printStackTrace();
            }


            videoHolder.nameText.setText(helloWorld);



        }



        // Shows the resolution as width x height, for example "1920x1080", only when the
        // "resolution" preference reads 3.
        if(PrefsHelper.getSizePref(this.context,"resolution")==3){
            videoHolder.resolutionText.setVisibility(View.VISIBLE);
            videoHolder.resolutionText.setText(files.get(i).width+"x"+files.get(i).height);
        }else {
            videoHolder.resolutionText.setVisibility(View.GONE);}

        // Size shows when the "size" preference reads 5. The item's size is a decimal string of
        // bytes, parsed and passed to formatSize. If it does not parse, the stack trace is printed
        // and the view keeps its previous text.
        if(PrefsHelper.getRetryPref(this.context,"size")==5){
            videoHolder.sizeText.setVisibility(View.VISIBLE);
            try {
                videoHolder.sizeText.setText(String.valueOf(formatSize(Long.parseLong(files.get(i).size))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }  else {  videoHolder.sizeText.setVisibility(View.GONE);}

        if(PrefsHelper.getRetryPref(this.context,"size")==5){
            videoHolder.sizeText.setVisibility(View.VISIBLE);
            try {
                videoHolder.sizeText.setText(String.valueOf(formatSize(Long.parseLong(files.get(i).size))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }  else {  videoHolder.sizeText.setVisibility(View.GONE);}

        // Text colours are fixed on every bind: white duration, black name, and gray size and
        // resolution.
        videoHolder.timeText.setTextColor(ContextCompat.getColor(context, R.color.white));
        videoHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
        videoHolder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        videoHolder.resolutionText.setTextColor(ContextCompat.getColor(context, R.color.gray));

        System.out.println("kkkkkkkkk----============ ==== >");

        // Names of already played videos, joined with "@#@#"; a listed name hides the "new" tag
        SharedPreferences sharedPrefs = context.getSharedPreferences("checktag", Context.MODE_PRIVATE);
        String ministring = sharedPrefs.getString("isnewtag", defaultTag);
        String[] myStringList = ministring.split("@#@#");
        System.out.println("kkkkkkkkk----combo  >" + ministring);
        System.out.println("kkkkkkkkk----ministrin  >" + Arrays.toString(myStringList));

        // The test is a substring search over the whole joined string. A title that appears inside
        // any played title also hides its tag; after "aa.mp4" is played, "a.mp4" shows no tag
        // either.
        if (ministring != null && ministring.contains(files.get(i).title)) {
            videoHolder.newTagImage.setVisibility(View.GONE);
        } else {
            videoHolder.newTagImage.setVisibility(View.VISIBLE);
        }
        // The info area opens the action menu. The theme colour is loaded first, so the dialogs
        // opened from the menu can colour their buttons.
        videoHolder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                colorPrefs = context.getSharedPreferences("colorPicker",context.MODE_PRIVATE);
                colorPrefsEditor = colorPrefs.edit();
                themeColor = colorPrefs.getInt("color", context.getResources().getColor(R.color.colorPrimary));

                // Wraps the context in the MyPopupMenu style so the popup takes that theme.
                Context wrapper = new ContextThemeWrapper(FilesGridAdapter.this.context, R.style.MyPopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, view);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.popup_filter);

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Any menu choice ends selection mode. If selection was active, this row
                        // is toggled first; then the flag is forced off, even if other positions
                        // stay in selectedItems.
                        if (selectionMode) {
                            toggleSelection(position);
                        }
                        selectionMode = false;
                        ArrayList<VideoItem> finalAlbumFiles = new ArrayList<>();
                        for (VideoItem albumFile : files) {
                            if (albumFile.path != null) {
                                finalAlbumFiles.add(albumFile);
                            }
                        }
                        // Records the item for the delete and detail handlers, which read
                        // selectedFile when their buttons are pressed.
                        selectedFile = files.get(position);

                        switch (item.getItemId()) {

                            case R.id.menu_cut:

                                // Cut stops SongService, then opens TrimmerVideo. The activity
                                // gets the file's URI string under "pathvideo" and the whole list
                                // under "Data".
                                Intent intent = new Intent(context, SongService.class);
                                context.stopService(intent);
                                Bundle b = new Bundle();
                                b.putSerializable("Data", files);


                                Uri vidpath = Uri.fromFile(new File(files.get(position).path));
                                Intent intent1 = new Intent(context, TrimmerVideo.class);

                                String path = String.valueOf(vidpath);
                                System.out.println("PPPPP===Path===>>>>>>" + path);
                                intent1.putExtra("pathvideo", path);
                                intent1.putExtras(b);
                                context.startActivity(intent1);

                                return true;

                            case R.id.menu_play:

                                // Marks the video as played by appending "@#@#" and its title,
                                // once only. commit writes synchronously, before the player is
                                // started.
                                SharedPreferences sharedPrefs1 = context.getSharedPreferences("checktag", Context.MODE_PRIVATE);
                                String ministring1 = sharedPrefs1.getString("isnewtag", defaultTag);
                                if (!ministring1.contains(files.get(position).title)) {
                                    ministring1 = ministring1 + "@#@#" + (files.get(position).title);
                                }
                                sharedPrefs1.edit().putString("isnewtag", ministring1).commit();
                                // The player gets the whole list, the tapped index, the group id
                                // as a string and the type "folder". It is started through the
                                // fragment, not the adapter's context.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Data", files);
                                Intent intent2 = new Intent(context, VideoPlayActivity.class);
                                intent2.putExtra("position", position);
                                intent2.putExtra("group",String.valueOf(groupId));
                                intent2.putExtra("type","folder");
                                System.out.println(">>> get method folder");
                                intent2.putExtras(bundle);

                                navigator.startActivity(intent2);
                                return true;
                            case R.id.menu_rename: {
                                // Rename reads the item again and hands it to showRenameDialog
                                // with its position, so the dialog can update the same list entry.
                                selectedFile = files.get(position);

                                System.out.println("FFFFFF-----FolderPath----->>>>>>" + selectedFile);

                                showRenameDialog(selectedFile, position);
                                return true;
                            }
                            case R.id.menu_del:
                                // Delete asks for confirmation first. Only Yes touches the file,
                                // the media database and the list.
                                FilesGridAdapter.this.deleteDialog = new AlertDialog.Builder(FilesGridAdapter.this.context).create();
                                FilesGridAdapter.this.deleteDialog.setTitle("Delete Video");
                                FilesGridAdapter.this.deleteDialog.setMessage("Are You Sure Want To Delete Video?");
                                FilesGridAdapter.this.deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        String path = FilesGridAdapter.this.selectedFile.path;
                                        File file = new File(path);
                                        // If delete() returns false, the MediaStore and the list
                                        // are left as they were and a failure toast is shown.
                                        if (file.delete()) {
                                            // The MediaStore row is removed by canonical path first
                                            // and then by absolute path if nothing matched,
                                            // because the stored _data value may use either form.
                                            ContentResolver resolver = FilesGridAdapter.this.context.getContentResolver();
                                            String canonicalPath = file.getAbsolutePath();
                                            try {
                                                canonicalPath = file.getCanonicalPath();
                                            } catch (IOException e) {
                                            }
                                            Uri uri = MediaStore.Files.getContentUri("external");
                                            int deletedRows = resolver.delete(uri, "_data=?", new String[]{canonicalPath});
                                            if (deletedRows == 0) {
                                                String absPath = file.getAbsolutePath();
                                                if (!absPath.equals(canonicalPath)) {
                                                    deletedRows = resolver.delete(uri, "_data=?", new String[]{absPath});
                                                }
                                            }
                                            // Removes the item at the bound position.
                                            // notifyDataSetChanged then rebinds every row, so the
                                            // items after it move down one place and their
                                            // listeners get the new indexes.
                                            files.remove(position);
                                            FilesGridAdapter.this.notifyDataSetChanged();
                                            // nextInt(3) gives 0, 1 or 2, and only 1 skips the ad,
                                            // so an interstitial shows after two of every three
                                            // deletes on average.
                                            Random r = new Random();
                                            int c = r.nextInt(3 - 0) + 0;
                                            if(c!=1){
                                                AdManager.showInterstitial(context);
                                            }

                                            Toast.makeText(FilesGridAdapter.this.context, "Delete Successfully...", Toast.LENGTH_SHORT).show();
                                            // Asks the media scanner to check the removed path
                                            // again; the completion callback does nothing.
                                            MediaScannerConnection.scanFile(FilesGridAdapter.this.context, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                                                public void onScanCompleted(String path, Uri uri) {
                                                }
                                            });
                                            return;
                                        }
                                        Toast.makeText(FilesGridAdapter.this.context, "File Does Not Delete...", Toast.LENGTH_SHORT).show();
                                    }
                                });
                                FilesGridAdapter.this.deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                FilesGridAdapter.this.deleteDialog.show();
                                return true;
                            case R.id.menu_detail:
                                // The details dialog is filled from selectedFile: name, duration,
                                // path, size, resolution and date, with a close button.
                                AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(FilesGridAdapter.this.context);
                                LayoutInflater inflater2 = (LayoutInflater) FilesGridAdapter.this.context.getSystemService("layout_inflater");
                                View layout2 = inflater2.inflate(R.layout.activity_alert_dialog, null);
                                CustomTextView name = (CustomTextView) layout2.findViewById(R.id.alert_Fname);
                                CustomTextView len = (CustomTextView) layout2.findViewById(R.id.alert_Length);
                                CustomTextView loc = (CustomTextView) layout2.findViewById(R.id.alert_Location);
                                CustomTextView siz = (CustomTextView) layout2.findViewById(R.id.alert_Size);
                                CustomTextView res = (CustomTextView) layout2.findViewById(R.id.alert_resol);
                                CustomTextView date = (CustomTextView) layout2.findViewById(R.id.alert_date);
                                Button cancelAlert2 = (Button) layout2.findViewById(R.id.alert_Cancel);

                                // When themeColor has been loaded, the close button takes the
                                // darker shade that colorToHexString derives from it.
                                if (themeColor == null) {
                                    cancelAlert2.setBackgroundColor(R.color.colorPrimary);
                                } else {
                                    cancelAlert2.setBackgroundColor(Color.parseColor(colorToHexString(themeColor)));
                                }
                                alertDialog2.setView(layout2);
                                name.setText(selectedFile.title);
                                len.setText(formatDuration(selectedFile.duration));
                                loc.setText(selectedFile.path);
                                try {
                                    // Size goes through the same parse and formatSize steps as in
                                    // the row. If the string does not parse, that field keeps its
                                    // layout text.
                                    siz.setText(String.valueOf(formatSize(Long.parseLong(selectedFile.size))));
                                } catch (NumberFormatException e1) {
                                    e1.printStackTrace();
                                }
                                res.setText(selectedFile.width + "x" + selectedFile.height);
                                date.setText(selectedFile.date);
                                cancelAlert2.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // Closes through activeDialog, which is set just below
                                        // before show. nextInt(2) gives 0 or 1, so an ad follows
                                        // about half of all closes.
                                        FilesGridAdapter.this.activeDialog.dismiss();
                                        Random r = new Random();
                                        int c = r.nextInt(2 - 0);
                                        if (c == 0) {
                                            AdManager.showInterstitial(FilesGridAdapter.this.context);
                                        }
                                    }
                                });
                                alertDialog2.setCancelable(true);
                                FilesGridAdapter.this.activeDialog = alertDialog2.create();
                                // Any exception thrown by show() is caught and reported with a
                                // short toast instead of the dialog.
                                try {
                                FilesGridAdapter.this.activeDialog.show();
                                } catch (Exception e) {
                                    Toast.makeText(context,"Try After some time",Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.menu_sre:
                                Intent share = new Intent("android.intent.action.SEND");
                                share.setType("video/*");
                                share.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(files.get(position).path)));
                                FilesGridAdapter.this.context.startActivity(Intent.createChooser(share, "Share Video !!!"));
                                return true;

                            case R.id.menu_hide:
                                // Hide wraps the single chosen item in a list for HideVideosTask.
                                // The task moves the file on a background thread.
                                selectedFile = files.get(position);
                                ArrayList<VideoItem> video1=new ArrayList<>();
                                video1.add(selectedFile);
                                if (video1.size() > 0) {
                                   new HideVideosTask(video1).execute((Object[]) null);
                               }

                                return true;
                            default:
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();
            }
        });

        // A tap toggles selection while selection mode is on. Otherwise it marks the video as
        // played and opens the player, the same way the menu's Play entry does.
        videoHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectionMode) {
                    toggleSelection(position);
                } else {
                    selectionMode = false;
                    ArrayList<VideoItem> finalAlbumFiles2 = new ArrayList<>();
                    for (VideoItem albumFile : files) {
                        if (albumFile.path != null) {
                            finalAlbumFiles2.add(albumFile);
                        }

                    }

                    SharedPreferences sharedPrefs1 = context.getSharedPreferences("checktag", Context.MODE_PRIVATE);
                    String ministring1 = sharedPrefs1.getString("isnewtag", defaultTag);
                    try {
                        // A null title makes contains throw. It is caught, and the stored string
                        // is written back unchanged before the player starts.
                        if (!ministring1.contains(files.get(position).title)) {
                            ministring1 = ministring1 + "@#@#" + (files.get(position).title);
                        }
                    }catch (Exception e){

                         e.printStackTrace();
                    }

                    sharedPrefs1.edit().putString("isnewtag", ministring1).commit();
                    System.out.println("kkkkkk;;;;;; ==== >" + files.get(position).title);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", files);
                    Intent intent = new Intent(FilesGridAdapter.this.context, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group",String.valueOf(groupId));
                    intent.putExtra("type","folder");
                    intent.putExtras(bundle);
                    FilesGridAdapter.this.navigator.startActivity(intent);
                }
            }
        });

        // SparseBooleanArray.get returns false for positions it does not hold, so unselected rows
        // get a white background and selected ones the highlight drawable.
        Boolean _isSelected = selectedItems.get(i);
        if (_isSelected != null) {
            if (_isSelected.booleanValue()) {
                videoHolder.selectionBg.setBackgroundResource(R.drawable.bg_video_selected);
            } else {
                videoHolder.selectionBg.setBackgroundColor(FilesGridAdapter.this.context.getResources().getColor(R.color.white));
            }
        }

        // A long press always toggles the row. Starting from no selection, this is what turns
        // selection mode on.
        videoHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                toggleSelection(position);
                return true;
            }
        });
    }

    /**
     * A raw AsyncTask. onPreExecute shows a blocking spinner, doInBackground runs hideVideos off
     * the UI thread, and onPostExecute updates the list and the screen on the UI thread.
     */
    public final class HideVideosTask extends AsyncTask {
        /**
         * The videos to hide. The constructor replaces this default with its argument.
         */
        ArrayList<VideoItem> albumFiles1 = new ArrayList<>();
        /**
         * The original paths of hidden videos. The list is loaded from the store's "oldPath"
         * entry, extended and saved back.
         */
        ArrayList<String> oldPaths = new ArrayList<>();
        /**
         * Only the items whose copy was made in this run are collected here, and only their
         * originals are deleted.
         */
        ArrayList<VideoItem> copiedFiles = new ArrayList<>();
        // The videos moved into the hidden folder; onPostExecute removes their rows.
        ArrayList<VideoItem> hiddenFiles = new ArrayList<>();
        /**
         * Built with the adapter's context when the task object is created, and shown in
         * onPreExecute.
         */
        ProgressDialog progressDialog = new ProgressDialog(FilesGridAdapter.this.context);

        protected final Object doInBackground(Object[] paramArrayOfParams) {
            return hideVideos();
        }

        protected final void onPostExecute(Object param) {
            // The cast matches the null that doInBackground returns through hideVideos.
            super.onPostExecute((Void) param);
            this.progressDialog.dismiss();
            // The hidden items leave files here, on the UI thread, so their rows go away.
            files.removeAll(hiddenFiles);
            notifyDataSetChanged();
            // An interstitial and a toast follow every finished hide.
            AdManager.showInterstitial(FilesGridAdapter.this.context);
            Toast.makeText(FilesGridAdapter.this.context, "Successfully Hide Video", Toast.LENGTH_LONG).show();
        }

        public HideVideosTask(ArrayList<VideoItem> folder) {
            // Keeps the caller's list as the set of videos to hide.
            this.albumFiles1 = folder;
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog.setMessage("Loading...");
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(false);
            // Not cancelable, so the spinner stays until onPostExecute dismisses it.
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }

        // Copies each video into the hidden folder; then the copied originals are deleted
        private Void hideVideos() {

            // Paths recorded earlier are read first, so this run adds to them instead of
            // overwriting them.
            oldPaths = store.getStringList("oldPath");
            System.out.println("OOOOOO----OldPath----Activity---->>>>" + oldPaths);
            File f1 = new File(StoragePaths.hiddenPath);
            // Creates the hidden folder and any missing parents; if the folder already exists,
            // nothing changes.
            f1.mkdirs();
            for (int i = 0; i < albumFiles1.size(); i++) {
                File file = new File(albumFiles1.get(i).path);


                // hiddenPath is joined by plain concatenation, so it must end with a separator.
                // A name already there is not copied over, so that video stays where it is.
                File destination = new File(StoragePaths.hiddenPath + file.getName());

                System.out.println("OOOOOO----file---Activity---->>>>" + file);
                System.out.println("OOOOOO----destination---Activity---->>>>" + destination);

                try {
                    if (!destination.exists()) {
                        FileUtils.copyFile(file, destination);
                        // The original path is recorded only after copyFile returns without an
                        // exception.
                        oldPaths.add(albumFiles1.get(i).path);

                        copiedFiles.add(albumFiles1.get(i));
                    }


                    // Deletion waits for the last item, so every copy has finished before any
                    // original is removed.
                    if ((albumFiles1.size() - 1) == i) {

                        // The deletion loop covers only the items that were copied.
                        for (int i1 = 0; i1 < copiedFiles.size(); i1++) {

                            File file1 = new File(copiedFiles.get(i1).path);
                            // Added to hiddenFiles whatever delete() returns, so onPostExecute
                            // drops its row either way.
                            hiddenFiles.add(copiedFiles.get(i1));
                            file1.delete();


                            ContentResolver contentResolver = context.getContentResolver();
                            // Removes the video's MediaStore row by an exact match of the DATA
                            // column against the path.
                            contentResolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?", new String[]{file1.getPath()});

                        }
                        // Saved once, after all deletions, with both the earlier and the new
                        // paths.
                        store.putStringList("oldPath", oldPaths);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return null;
        }


    }

    /**
     * Shows an edit dialog with the name minus its extension. OK renames the file in its own
     * folder, keeping the extension, then updates the list entry and asks the media scanner to
     * check both paths. Cancel and OK both dismiss through activeDialog, which is set at the end
     * of this method.
     */
    private void showRenameDialog(final VideoItem albumFile, final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.activity_rename_dialog, null);

        final EditText rename_edit = (EditText) layout.findViewById(R.id.rename_edit);
        Button rename_cancel = (Button) layout.findViewById(R.id.rename_cancel);
        Button rename_ok = (Button) layout.findViewById(R.id.rename_ok);

        // When themeColor has been loaded, both buttons take its darker shade from
        // colorToHexString.
        if (themeColor == null) {
            rename_cancel.setBackgroundColor(R.color.colorPrimary);
            rename_ok.setBackgroundColor(R.color.colorPrimary);
        } else {
            rename_cancel.setBackgroundColor(Color.parseColor(colorToHexString(themeColor)));
            rename_ok.setBackgroundColor(Color.parseColor(colorToHexString(themeColor)));
        }

        // A name with no '.' is taken whole.
        final String oldFileName = albumFile.title.lastIndexOf('.') < 0 ? albumFile.title : albumFile.title.substring(0, albumFile.title.lastIndexOf('.'));

        // sets the File name to EditText
        rename_edit.setText(oldFileName);
        // Puts the cursor after the last character of the name.
        rename_edit.setSelection(rename_edit.getText().length());

        // Cancel Button Click Listener
        rename_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// Dismiss the Dialog
                activeDialog.dismiss();
            }
        });

        // OK Button Click Listener
        rename_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean success = false;
                String newFileName = rename_edit.getText().toString().trim();

                // Rebuilds the folder by splitting the path on "/" and joining every part but the
                // last, each with "/". "/sdcard/Movies/a.mp4" splits into "", "sdcard", "Movies"
                // and "a.mp4", giving "/sdcard/Movies/".
                String[] f = albumFile.path.split("/");
                System.out.println("NNNNNN---------->>>>" + f.toString());


                String path = "";
                for (int l = 0; l < f.length; l++) {


                    if (l != f.length - 1) {
                        path += f[l] + "/";
                    } else {
                        break;
                    }
                }

                System.out.println("NNNNNN------path = " + path);

                // The old file is rebuilt from that folder and the title, so the title must equal
                // the file's name on disk. setWritable asks for write permission for the owner
                // before the rename.
                File oldFile = new File(path, albumFile.title);
                oldFile.setWritable(true);
                // replace() changes every occurrence of the base name, not only the part before
                // the extension. For "ab.ab" with base "ab.ab" the whole name is swapped. The path
                // below is the renamed file's own, so directory names stay as they are.
                File newFile = new File(path, albumFile.title.replace(oldFileName, newFileName));
                // Checks run in order: an empty name is rejected; an unchanged name counts as
                // success without touching the disk; an existing target is rejected; only then is
                // renameTo called.
                if (newFileName.isEmpty()) {
                    rename_edit.setError("Invalid input");
                } else if (newFileName.equals(oldFileName)) {
                    success = true;
                } else if (newFile.exists()) {
                    rename_edit.setError("File name already exists");
                } else {
                    if (oldFile.renameTo(newFile)) {
                        success = true;
                        // On success the list entry takes the new title and path, so the rebound
                        // row and later menu actions use the new file.
                        files.get(position).title=albumFile.title.replace(oldFileName, newFileName);
                        files.get(position).path=newFile.getPath();

                        // Both paths go to the media scanner, the old one so its entry can be
                        // dropped and the new one so the renamed file is indexed.
                        context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(oldFile)));

                        context.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(newFile)));
                        notifyDataSetChanged();

                    } else {
                        rename_edit.setError("Invalid format");
                    }
                }
                // This ad roll runs on every press, including the ones that set an error and keep
                // the dialog open. The block after the dismiss repeats it.
                Random r = new Random();
                int c = r.nextInt(2 - 0) + 0;
                if (c == 1) {
                    AdManager.showInterstitial(context);
                }
                // Only success closes the dialog. On failure the error stays on the edit field and
                // the user can try again.
                if (success) {
                    activeDialog.dismiss();
                    Toast.makeText(context, "Rename Successfully..", Toast.LENGTH_SHORT)
                            .show();
                }
                Random r2 = new Random();
                int c2 = r2.nextInt(2 - 0) + 0;
                if (c2 == 1) {
                    AdManager.showInterstitial(context);
                }
            }
        });
        alertDialog.setView(layout);

        alertDialog.setCancelable(true);
        activeDialog = alertDialog.create();
        activeDialog.show();
    }



    /**
     * Replaces the map instead of clearing it, redraws all rows, leaves selection mode and
     * refreshes the fragment's bottom menu.
     */
    public final void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        navigator.updateBottomMenu();
    }

    /**
     * Stores only true entries and deletes false ones. selectionMode is set true and then back to
     * false if no entry is left, so it ends true only while a row is selected. updateBottomMenu
     * runs last and sees that final state.
     */
    public final void setItemSelected(int i, boolean z) {
        if (z) {
            selectedItems.put(i, z);
        } else {
            selectedItems.delete(i);
        }
        notifyDataSetChanged();
        if (!selectionMode) {
            selectionMode = true;
        }
        if (selectedItems.size() <= 0) {
            selectionMode = false;
        }
        navigator.updateBottomMenu();
    }

    public final void toggleSelection(int i) {
        // Positions not in the map read as false, so the first toggle of a row selects it and the
        // second one removes it.
        setItemSelected(i, !selectedItems.get(i));
    }


    /**
     * Takes milliseconds, and integer division drops the remainder. 3725000 gives 3725 seconds, so
     * 1 hour, 2 minutes and 5 seconds, printed "1:02:05". 125000 gives "02:05". Hours show only
     * when they are above zero.
     */
    public static String formatDuration(int duration) {
        int totsec = duration / 1000;
        int sec = totsec % 60;
        int min = (totsec / 60) % 60;
        int hours = totsec / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, min, sec).toString();
        }
        // sec is -1 only for negative input, such as -1500 ms where totsec truncates to -1. The
        // result is then an empty string.
        if (sec == -1) {
            return formatter.format("", new Object[0]).toString();
        }
        return formatter.format("%02d:%02d", min, sec).toString();
    }

    public final int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (this.files == null) {
            return 0;
        }
        return this.files.size();
    }

    public final long getItemId(int position) {
        // The position is the id, which is what the constructor's setHasStableIds(true) relies on.
        return position;
    }

    public static String formatSize(long size) {
        // Each larger unit is used only when its value is strictly above 1.0. 1536 bytes gives
        // "1.5 KB", exactly 1024 gives "1024.0 B", and 5242880 gives "5.0 MB". DecimalFormat
        // follows the default locale, so the decimal mark may be a comma.
        double kb = ((double) size) / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat dec = new DecimalFormat("0.0");
        if (tb > 1.0d) {
            return dec.format(tb).concat(" TB");
        }
        if (gb > 1.0d) {
            return dec.format(gb).concat(" GB");
        }
        if (mb > 1.0d) {
            return dec.format(mb).concat(" MB");
        }
        if (kb > 1.0d) {
            return dec.format(kb).concat(" KB");
        }
        return dec.format((double) size).concat(" B");
    }

    /**
     * Looks up every view once per inflated row. The adapter reads these fields on each bind
     * instead of searching the view tree again.
     */
    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        CustomTextView timeText;
        private final RelativeLayout selectionBg;
        private final FrameLayout mainLayout;
        ImageView videoImage;
        ImageView defaultImage;
        CustomTextView nameText;
        CustomTextView sizeText;
        CustomTextView resolutionText;
        private final LinearLayout infoLayout;
        ImageView newTagImage;

        public VideoViewHolder(View view) {
            super(view);
            // Both row_video_item and row_video_item_grid must contain each of these ids, because
            // the holder is shared by the list and grid layouts.
            this.timeText = (CustomTextView) view.findViewById(R.id._time);
            this.selectionBg = (RelativeLayout) view.findViewById(R.id.selection_bg);
            this.mainLayout = (FrameLayout) view.findViewById(R.id.mainlayout);
            this.videoImage = (ImageView) view.findViewById(R.id.video_img);
            this.defaultImage = (ImageView) view.findViewById(R.id.default_img);
            this.nameText = (CustomTextView) view.findViewById(R.id.video_name);
            this.sizeText = (CustomTextView) view.findViewById(R.id.size);
            this.resolutionText = (CustomTextView) view.findViewById(R.id.resolution);
            this.infoLayout = (LinearLayout) view.findViewById(R.id.linearLayout2);
            this.newTagImage=(ImageView) view.findViewById(R.id.new_tag);

        }
    }

}
