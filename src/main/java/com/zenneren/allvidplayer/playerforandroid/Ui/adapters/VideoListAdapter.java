/*
 * Shows one folder's videos in a RecyclerView, as list or grid rows, and runs the actions each row
 * offers. Each bind reads display preferences to choose which of thumbnail, duration, extension,
 * resolution and size appear. It also highlights the folder's last played title and shows a new
 * tag on titles not yet stored as played. A row's popup menu works on the shared list and fields:
 * play, share, details, trim, delete, rename (through RenameClickListener) and hide (through
 * HideVideosTask), rebinding with notifyDataSetChanged where the list changes. Long presses fill a
 * SparseBooleanArray of selected positions, and each selection change calls the activity's
 * updateBottomMenu.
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
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoListActivity;
import com.zenneren.allvidplayer.playerforandroid.Ui.Activityes.VideoPlayActivity;
import com.zenneren.allvidplayer.playerforandroid.model.VideoItem;
import com.zenneren.allvidplayer.playerforandroid.util.AdManager;
import com.zenneren.allvidplayer.playerforandroid.util.StoragePaths;
import com.zenneren.allvidplayer.playerforandroid.widgets.CustomTextView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

import org.apache.commons.io.FileUtils;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static boolean sEnabled;
    /**
     * context serves preferences, Glide and the tap-to-play intent, while activity serves dialogs,
     * the played-title preferences and starting screens.
     */
    final Context context;
    /**
     * Held as passed in, not copied; delete, rename and hide change it in place, and the player
     * receives it whole as the Data extra.
     */
    final ArrayList<VideoItem> videos;
    /**
     * true picks the list row layout and false the grid cell; read by getItemViewType and by
     * binding, which widens grid thumbnails.
     */
    public boolean listLayout = true;
    /**
     * While on, a row tap toggles selection instead of playing; setSelected switches it off once
     * no position is left selected.
     */
    public boolean selectionMode = false;
    /**
     * Maps position to selected; only true entries stay, because deselecting deletes the key, so
     * size() counts selected rows.
     */
    public SparseBooleanArray selectedItems;
    /**
     * Sent to the player as the text extra group.
     */
    int groupId = 0;
    /**
     * renameDialog holds whichever of the rename or details dialog was shown last, and the cancel
     * listeners and the details close button dismiss through it.
     */
    AlertDialog renameDialog = null, deleteDialog;
    VideoListActivity activity;
    /**
     * Set by the popup actions to the row's video; the delete confirmation reads it when Yes is
     * pressed, not when the dialog opened.
     */
    VideoItem selectedVideo;
    /**
     * Replaced on every bind; HideVideosTask uses it on its background thread to load and save the
     * oldPath list.
     */
    PrefsStore hiddenStore;
    private MainActivity mainActivity;
    private final StoragePaths storagePaths;
    String noTag = "";

    /**
     * Filled each time a popup opens, from the colorPicker preferences; pickedColor tints the
     * dialog buttons and defaults to colorPrimary when nothing is stored.
     */
    SharedPreferences colorPrefs;
    SharedPreferences.Editor colorPrefsEditor;
    Integer pickedColor;


    public VideoListAdapter(VideoListActivity activity, final Context context, final ArrayList<VideoItem> videos, final int groupId) {
        this.context = context;
        this.videos = videos;
        this.groupId = groupId;
        this.activity = activity;
        // mainActivity is set only when the adapter is hosted by MainActivity and stays null
        // otherwise.
        if (context instanceof MainActivity) {
            mainActivity = ((MainActivity) context);
        }
        storagePaths = new StoragePaths(context);

        selectedItems = new SparseBooleanArray();
        // Ids come from getItemId, which returns the position, so a row's id changes when an
        // earlier row is removed.
        setHasStableIds(true);
    }

    /**
     * Derives a darker, more saturated shade for dialog buttons: in HSV the saturation rises by
     * 0.1 and the value falls by 0.1, so (200°, 0.5, 0.8) becomes (200°, 0.6, 0.7). The ARGB int
     * is then written as eight uppercase hex digits, which Color.parseColor reads back.
     */
    public static String toHexColor(int colorInt) {
        float[] hsv = new float[3];
        Color.colorToHSV(colorInt, hsv);
        hsv[1] = hsv[1] + 0.1f;
        hsv[2] = hsv[2] - 0.1f;
        int darkerColor = Color.HSVToColor(hsv);
        return String.format("#%08X", Integer.valueOf(darkerColor)); // returns the color in hex
    }

    @Override
    public final int getItemViewType(int position) {
        // Both view types build a VideoViewHolder, since the list and grid layouts share their
        // view ids.
        return listLayout ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView;

        // Only view type 0 gets the list row; any other value, including 1, falls through to the
        // grid cell.
        switch (viewType) {
            case 0:
                rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_item, null);
                return new VideoViewHolder(rowView);
            case 1:
            default:
                rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_video_item_grid, null);
                return new VideoViewHolder(rowView);
        }

    }

    /**
     * Rebuilds the whole row from preferences on each bind, so changed display settings show on
     * the next rebind. Every listener set here captures this bind's position.
     */
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        System.out.println("kkkkkk;;;;;;111");
        hiddenStore = new PrefsStore(activity);
        final VideoItem item = videos.get(position);
        final VideoViewHolder viewHolder = (VideoViewHolder) holder;
        // A thumbnail preference of 0 loads the real frame through Glide; any other value shows
        // only the default image.
        int showThumbs = PrefsHelper.getCountPref(context, "thumbnail");
        if (showThumbs == 0) {
            viewHolder.thumbnail.setVisibility(View.VISIBLE);
            viewHolder.defaultImage.setVisibility(View.GONE);
            if (!listLayout) {
                // In grid mode the thumbnail is widened to 500 pixels and cropped to fill that
                // width.
                viewHolder.thumbnail.getLayoutParams().width = 500;
                viewHolder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                viewHolder.thumbnail.requestLayout();
            }
            try {
                // show the placeholder until the thumbnail request finishes
                viewHolder.defaultImage.setVisibility(View.VISIBLE);
                viewHolder.thumbnail.setVisibility(View.GONE);
                // Loads the video by file URI; both callbacks swap the default image back out, and
                // returning false leaves Glide to update the target itself.
                Glide.with(context)
                        .load(Uri.fromFile(new File(item.path)))
                        .centerCrop()
                        .placeholder(R.color.black)
                        .listener(new RequestListener<Uri, GlideDrawable>() {

                            @Override
                            public final boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                                viewHolder.defaultImage.setVisibility(View.GONE);
                                viewHolder.thumbnail.setVisibility(View.VISIBLE);

                                return false;
                            }

                            @Override
                            public final boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                viewHolder.defaultImage.setVisibility(View.GONE);
                                viewHolder.thumbnail.setVisibility(View.VISIBLE);
                                return false;
                            }
                        }).crossFade().into(viewHolder.thumbnail);
            } catch (Exception e) {
            }
        } else {
            viewHolder.thumbnail.setVisibility(View.GONE);
            viewHolder.defaultImage.setVisibility(View.VISIBLE);
        }


        // Duration appears only when this preference reads 1, formatted by formatDuration.
        int ShowLength = PrefsHelper.getSortModePref(context, "length");
        if (ShowLength == 1) {
            viewHolder.durationText.setVisibility(View.VISIBLE);
            viewHolder.durationText.setText(formatDuration(videos.get(position).duration));
        } else {
            viewHolder.durationText.setVisibility(View.GONE);
        }

        int ShowExtention = PrefsHelper.getTimeoutPref(context, "file_extention");
        // A value of 2 keeps the extension and drops only a leading dot, so .clip.mp4 shows as
        // clip.mp4. startsWith ensures the first character is the dot that replaceFirst's pattern
        // removes.
        if (ShowExtention == 2) {
            String videoTitle = videos.get(position).title;
            if (videoTitle.startsWith(".")) {
                videoTitle = videoTitle.replaceFirst(".", "");
            }
            viewHolder.nameText.setText(videoTitle);
        } else {
            String videoTitle = videos.get(position).title;
            // Otherwise the text from the last dot on is cut, but only when the first dot sits
            // past index 0. So a.b.mp4 shows as a.b, while .clip.mp4 is shown whole.
            if (videoTitle.indexOf(".") > 0) {
                videoTitle = videoTitle.substring(0, videoTitle.lastIndexOf("."));
            }
            viewHolder.nameText.setText(videoTitle);
        }

        int ShowResolution = PrefsHelper.getSizePref(context, "resolution");
        // Resolution shows as width x height, such as 1920x1080, when this preference reads 3.
        if (ShowResolution == 3) {
            viewHolder.resolutionText.setVisibility(View.VISIBLE);
            viewHolder.resolutionText.setText(videos.get(position).width + "x" + videos.get(position).height);
        } else {
            viewHolder.resolutionText.setVisibility(View.GONE);
        }

        int ShowSize = PrefsHelper.getRetryPref(context, "size");
        // Size shows when this preference reads 5. It is stored as text, so a value that does not
        // parse as a long is printed and leaves the view with whatever it showed before.
        if (ShowSize == 5) {
            viewHolder.sizeText.setVisibility(View.VISIBLE);
            try {
                long sizeVideo = Long.parseLong(videos.get(position).size);
                String newSizeVideo = formatFileSize(sizeVideo);
                viewHolder.sizeText.setText(String.valueOf(newSizeVideo));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.sizeText.setVisibility(View.GONE);
        }

        int ShowSize1 = PrefsHelper.getRetryPref(context, "size");
        if (ShowSize1 == 5) {
            viewHolder.sizeText.setVisibility(View.VISIBLE);
            try {
                long sizeVideo = Long.parseLong(videos.get(position).size);
                String newSizeVideo = formatFileSize(sizeVideo);
                viewHolder.sizeText.setText(String.valueOf(newSizeVideo));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else {
            viewHolder.sizeText.setVisibility(View.GONE);
        }

        // highlight the video last played in this folder
        if (PrefsHelper.getStringPref(context, videos.get(position).bucketName).equals(videos.get(position).title)) {
            viewHolder.durationText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            viewHolder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            viewHolder.resolutionText.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            // Each branch sets all four colors because a recycled row may still carry the accent
            // from another video.
            viewHolder.durationText.setTextColor(ContextCompat.getColor(context, R.color.white));
            viewHolder.nameText.setTextColor(ContextCompat.getColor(context, R.color.black));
            viewHolder.sizeText.setTextColor(ContextCompat.getColor(context, R.color.gray));
            viewHolder.resolutionText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        }

        SharedPreferences prefs1 = activity.getSharedPreferences("checktag", Context.MODE_PRIVATE);
        // Played titles are kept as one string joined by @#@#, appended to by the play actions
        // below.
        String New_Tag = prefs1.getString("isnewtag", noTag);

        String combo = New_Tag;
        String[] mapped_values = combo.split("@#@#");
        System.out.println("kkkkkkkkk---->>>---Combo  >" + combo);
        System.out.println("kkkkkkkkk---->>>---Title  >" + videos.get(position).title);

        // already played videos lose the "new" tag
        if (combo != null && combo.contains(videos.get(position).title)) {
            // The match is a substring test on the whole joined string, so a title contained in
            // any played title also hides the tag.
            viewHolder.newTagIcon.setVisibility(View.GONE);
        } else {
            viewHolder.newTagIcon.setVisibility(View.VISIBLE);
        }

        viewHolder.optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorPrefs = activity.getSharedPreferences("colorPicker", Context.MODE_PRIVATE);
                colorPrefsEditor = colorPrefs.edit();
                pickedColor = colorPrefs.getInt("color", activity.getResources().getColor(R.color.colorPrimary));

                final ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(activity, R.style.MyPopupMenu);
                final PopupMenu popup = new PopupMenu(contextThemeWrapper, v);
                // Inflating the Popup using xml file
                popup.inflate(R.menu.popup_filter);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(final MenuItem item) {

                        // In selection mode this row's selection is toggled, which also refreshes
                        // the bottom menu. The mode is then switched off even if other positions
                        // stay in selectedItems.
                        if (selectionMode) {
                            toggleSelected(position);
                        }
                        selectionMode = false;
                        ArrayList<VideoItem> plist = new ArrayList<>();
                        for (VideoItem video : videos) {
                            if (video.path != null) {
                                plist.add(video);
                            }
                        }
                        // Each action below works on this row's video, through selectedVideo or
                        // videos.get(position).
                        selectedVideo = videos.get(position);
                        switch (item.getItemId()) {
                            case R.id.menu_hide:
                                selectedVideo = videos.get(position);
                                ArrayList<VideoItem> hideList = new ArrayList<VideoItem>();
                                hideList.add(selectedVideo);
                                if (hideList.size() > 0) {
                                    // Hiding runs off the UI thread, and the row leaves the list
                                    // in the task's onPostExecute.
                                    new HideVideosTask(hideList).execute();
                                }

                                return true;
                            case R.id.menu_sre: {
                                // Shares the file through the system chooser as a file URI with a
                                // generic video MIME type.
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("video/*");
                                Uri uri = Uri.fromFile(new File(videos.get(position).path));
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                activity.startActivity(Intent.createChooser(intent, "Share Video !!!"));
                                return true;
                            }

                            case R.id.menu_detail: {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View dialogView = inflater.inflate(R.layout.activity_alert_dialog, null);

                                CustomTextView Fname = (CustomTextView) dialogView.findViewById(R.id.alert_Fname);
                                CustomTextView Length = (CustomTextView) dialogView.findViewById(R.id.alert_Length);
                                CustomTextView path = (CustomTextView) dialogView.findViewById(R.id.alert_Location);
                                CustomTextView size = (CustomTextView) dialogView.findViewById(R.id.alert_Size);
                                CustomTextView resol = (CustomTextView) dialogView.findViewById(R.id.alert_resol);
                                CustomTextView date = (CustomTextView) dialogView.findViewById(R.id.alert_date);


                                final Button button = (Button) dialogView.findViewById(R.id.alert_Cancel);
                                if (pickedColor == null) {
                                    button.setBackgroundColor(R.color.colorPrimary);

                                } else {

                                    button.setBackgroundColor(Color.parseColor(toHexColor(pickedColor)));
                                }

                                dialogBuilder.setView(dialogView);
                                Fname.setText(selectedVideo.title);
                                Length.setText(formatDuration(selectedVideo.duration));
                                path.setText(selectedVideo.path);
                                // A size that does not parse leaves the size text empty, as the
                                // row binding does.
                                try {
                                    size.setText(String.valueOf(formatFileSize(Long.parseLong(selectedVideo.size))));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                resol.setText(selectedVideo.width + "x" + selectedVideo.height);
                                date.setText(selectedVideo.date);

                                // The close button shows an interstitial when nextInt(2) returns
                                // 0, about half the taps, and then dismisses this dialog through
                                // renameDialog.
                                button.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View view) {
                                        Random random = new Random();
                                        int randomInt = random.nextInt(2);
                                        if (randomInt == 0) {

                                            AdManager.showInterstitial(activity);
                                        }
                                        renameDialog.dismiss();
                                    }
                                });
                                dialogBuilder.setCancelable(true);
                                // Kept in renameDialog so the close button's listener can reach
                                // it, replacing any earlier dialog held there.
                                renameDialog = dialogBuilder.create();
                                renameDialog.show();
                                return true;
                            }

                            case R.id.menu_cut: {
                                // stop playing song
                                Intent intentSer = new Intent(activity, SongService.class);
                                activity.stopService(intentSer);

                                Bundle arg = new Bundle();
                                arg.putSerializable("Data", videos);
                                Uri uri = Uri.fromFile(new File(videos.get(position).path));
                                Intent trim = new Intent(activity, TrimmerVideo.class);
                                String path = String.valueOf(uri);
                                System.out.println("PPPPP===Path===>>>>>>" + path);
                                trim.putExtra("pathvideo", path);
                                activity.startActivity(trim);
                                return true;
                            }

                            case R.id.menu_del: {
                                // Deleting asks first, and only the Yes button touches the file.
                                deleteDialog = new AlertDialog.Builder(activity).create();
                                deleteDialog.setTitle("Delete Video");
                                deleteDialog.setMessage("Are You Sure Want To Delete Video?");
                                deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Yes",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                String path = selectedVideo.path;
                                                File orgFile = new File(path);
                                                // The MediaStore row is removed only after the file
                                                // itself is gone. A failed delete leaves the list
                                                // and the index alone and just shows a toast.
                                                if (orgFile.delete()) {
                                                    ContentResolver contentResolver = activity.getContentResolver();
                                                    String deleteCanonicalPath;
                                                    try {
                                                        // The Files table is matched on its DATA column by
                                                        // canonical path, using the absolute path if
                                                        // resolving the canonical one throws.
                                                        deleteCanonicalPath = orgFile.getCanonicalPath();
                                                    } catch (IOException e) {
                                                        deleteCanonicalPath = orgFile.getAbsolutePath();
                                                    }
                                                    // The external Files URI spans every media type, so
                                                    // the video's entry is looked up regardless of which
                                                    // media table holds it.
                                                    Uri videoUri = MediaStore.Files.getContentUri("external");
                                                    int rowsDeleted = contentResolver.delete(videoUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{deleteCanonicalPath});

                                                    // retry with the absolute path when the canonical one matched nothing
                                                    if (rowsDeleted == 0) {
                                                        String absPath = orgFile.getAbsolutePath();
                                                        if (!absPath.equals(deleteCanonicalPath)) {
                                                            contentResolver.delete(videoUri, MediaStore.Files.FileColumns.DATA + "=?",
                                                                    new String[]{absPath});
                                                        }
                                                    }
                                                    // position is the one captured at bind time;
                                                    // notifyDataSetChanged rebinds every row, so later
                                                    // taps carry the shifted positions.
                                                    videos.remove(position);
                                                    notifyDataSetChanged();
                                                    Random randomGenerator = new Random();
                                                    // An interstitial follows unless nextInt(3) returns
                                                    // 1, so on about two of every three deletions.
                                                    int randomInt = randomGenerator.nextInt(3);
                                                    if (randomInt != 1) {
                                                        AdManager.showInterstitial(activity);
                                                    }
                                                    Toast.makeText(activity, "Delete Successfully..", Toast.LENGTH_SHORT).show();
                                                    // Rescans the deleted path so the media index
                                                    // reflects the removal; the callback takes no
                                                    // action.
                                                    MediaScannerConnection.scanFile(activity, new String[]{orgFile.toString()}, null, new
                                                            ScanCompletedListener(VideoListAdapter.this));
                                                } else {
                                                    Toast.makeText(activity, "File Does Not Exit..", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "No",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                deleteDialog.show();
                                return true;
                            }

                            case R.id.menu_rename: {
                                selectedVideo = videos.get(position);
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View dialogView = inflater.inflate(R.layout.activity_rename_dialog, null);

                                final EditText nameEdit = (EditText) dialogView.findViewById(R.id.rename_edit);
                                final Button cancel = (Button) dialogView.findViewById(R.id.rename_cancel);
                                final Button ok = (Button) dialogView.findViewById(R.id.rename_ok);

                                if (pickedColor == null) {
                                    cancel.setBackgroundColor(R.color.colorPrimary);
                                    ok.setBackgroundColor(R.color.colorPrimary);
                                } else {
                                    cancel.setBackgroundColor(Color.parseColor(toHexColor(pickedColor)));
                                    ok.setBackgroundColor(Color.parseColor(toHexColor(pickedColor)));
                                }
                                // A title with no '.' is taken whole.
                                final String oldName = selectedVideo.title.lastIndexOf('.') < 0 ? selectedVideo.title : selectedVideo.title.substring(0, selectedVideo.title.lastIndexOf('.'));
                                // The field starts with the title minus its last extension, so
                                // clip.final.mp4 gives clip.final, and the cursor is placed at the
                                // end.
                                nameEdit.setText(oldName);
                                nameEdit.setSelection(nameEdit.getText().length());
                                // Cancel only dismisses renameDialog. OK renames through
                                // RenameClickListener, which receives the field, the video, this
                                // old name and the position so it can update the list entry.
                                cancel.setOnClickListener(new RenameCancelClickListener(VideoListAdapter.this));
                                ok.setOnClickListener(new RenameClickListener(VideoListAdapter.this, nameEdit, selectedVideo, oldName, position));

                                dialogBuilder.setView(dialogView);
                                dialogBuilder.setCancelable(true);
                                // Stored in renameDialog so both button listeners dismiss this
                                // dialog.
                                renameDialog = dialogBuilder.create();
                                renameDialog.show();
                                return true;
                            }

                            case R.id.menu_play: {

                                // Save the String preferences when a Play button is pressed


                                SharedPreferences prefs1 = activity.getSharedPreferences("checktag", Context.MODE_PRIVATE);
                                // Marks the title as played by appending it after the @#@#
                                // separator, unless the joined string already contains it. commit
                                // writes synchronously before the player starts.
                                String New_Tag = prefs1.getString("isnewtag", noTag);
                                if (!New_Tag.contains(videos.get(position).title)) {
                                    New_Tag = New_Tag + "@#@#" + videos.get(position).title;
                                }

                                prefs1.edit().putString("isnewtag", New_Tag).commit();

                                Bundle bundle = new Bundle();
                                // The player gets the whole list as the Data extra, with the
                                // tapped position, the group id as text and the type folder.
                                bundle.putSerializable("Data", videos);

                                Intent intent;
                                intent = new Intent(activity, VideoPlayActivity.class);
                                intent.putExtra("position", position);
                                intent.putExtra("group", String.valueOf(groupId));
                                intent.putExtra("type", "folder");
                                System.out.println(">>> get method folder");
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                return true;
                            }

                            default:
                                break;
                        }

                        // Menu ids not handled above report the click as not consumed.
                        return false;
                    }
                });
                popup.show(); //showing popup menu
            }
        });

        // A tap toggles this row while selection mode is on. Otherwise it marks the title as
        // played and opens the player the same way the menu's play entry does.
        viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("kkkkkk====mainlayout====Files====>>>>");
                if (selectionMode) {
                    toggleSelected(position);
                } else {
                    selectionMode = false;
                    ArrayList<VideoItem> plist = new ArrayList<>();
                    for (VideoItem video : videos) {
                        if (video.path != null) {
                            plist.add(video);
                        }
                    }

                    // Save the String preferences when a Play button is pressed


                    SharedPreferences prefs1 = activity.getSharedPreferences("checktag", Context.MODE_PRIVATE);
                    String New_Tag = prefs1.getString("isnewtag", noTag);
                    if (!New_Tag.contains(videos.get(position).title)) {
                        New_Tag = New_Tag + "@#@#" + videos.get(position).title;
                    }

                    prefs1.edit().putString("isnewtag", New_Tag).commit();
                    System.out.println("kkkkkkkkk-------New Tag 1 >>>>> = " + videos.get(position).title);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Data", videos);
                    Intent intent;
                    intent = new Intent(context, VideoPlayActivity.class);
                    intent.putExtra("position", position);
                    intent.putExtra("group", String.valueOf(groupId));
                    intent.putExtra("type", "folder");
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }
            }
        });

        // SparseBooleanArray.get returns false for positions not stored, so unselected rows get
        // the white background.
        final Boolean selected = selectedItems.get(position);
        if (selected != null) {
            if (selected)
                viewHolder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
            else {
                viewHolder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        // A long press toggles this row and, through setSelected, turns selection mode on;
        // returning true consumes the press so no click follows.
        viewHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                toggleSelected(position);
                System.out.println("MMMMMM======LongClick=====>>>>");
                return true;
            }
        });
    }

    /**
     * Drops every selection by replacing the array and rebinds all rows, then turns the mode off
     * before the activity refreshes its bottom menu.
     */
    public final void clearSelection() {
        selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        selectionMode = false;
        activity.updateBottomMenu();
    }

    /**
     * Stores true or removes the key. Any change turns selection mode on, and the mode goes off
     * again when nothing is left, so deselecting the last row ends it.
     */
    public final void setSelected(final int position, boolean select) {
        if (select) {
            selectedItems.put(position, select);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!selectionMode)
            selectionMode = true;
        if (selectedItems.size() <= 0)
            selectionMode = false;
        activity.updateBottomMenu();
    }

    public final void toggleSelected(final int position) {
        // A missing key reads as false, so the first toggle on a row selects it.
        setSelected(position, !selectedItems.get(position));
    }

    /**
     * Splits milliseconds with integer division: 3725000 ms gives 1:02:05. 65000 ms gives 01:05,
     * because zero hours use the shorter form.
     */
    public static String formatDuration(int durationMs) {
        int totalSeconds = durationMs / 1000;
        final int seconds = totalSeconds % 60;
        final int minutes = (totalSeconds / 60) % 60;
        final int hours = totalSeconds / 3600;

        final StringBuilder buffer = new StringBuilder();
        // The formatter writes into buffer under the default locale, which decides the digits
        // used.
        final Formatter formatter = new Formatter(buffer, Locale.getDefault());
        buffer.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }

        if (seconds == -1) {
            return formatter.format("").toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as empty.
        return videos == null ? 0 : videos.size();
    }

    /**
     * Picks the largest unit whose value is strictly above 1, stepping by 1024 and keeping one
     * decimal. So 1536 bytes gives 1.5 KB, but exactly 1024 bytes is not above 1 KB and gives
     * 1024.0 B.
     */
    public static String formatFileSize(long sizeInBytes) {
        double kb = (double) sizeInBytes / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        // DecimalFormat follows the default locale, so the decimal separator can be a comma.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");

        if (tb > 1) {
            String tbString = decimalFormat.format(tb);
            return tbString.concat(" TB");
        } else if (gb > 1) {
            String gbString = decimalFormat.format(gb);
            return gbString.concat(" GB");
        } else if (mb > 1) {
            String mbString = decimalFormat.format(mb);
            return mbString.concat(" MB");
        } else if (kb > 1) {
            String kbString = decimalFormat.format(kb);
            return kbString.concat(" KB");
        } else {
            return decimalFormat.format(sizeInBytes).concat(" B");
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, which the stable-id setting in the constructor uses.
        return position;
    }

    /**
     * Moves the given videos into the hidden folder behind a blocking progress dialog. Copying and
     * deleting run in doInBackground, and only onPostExecute changes the adapter's list.
     */
    public final class HideVideosTask extends AsyncTask<Void,VideoItem, Void> {
        /**
         * Shadows the adapter's list; inside the task, videos means the items to hide.
         */
        ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
        // The videos moved into the hidden folder; onPostExecute removes their rows.
        ArrayList<VideoItem> hiddenVideos = new ArrayList<VideoItem>();
        /**
         * Built when the task is constructed, so construction happens on the UI thread, as the
         * menu handler does it.
         */
        ProgressDialog progressDialog = new ProgressDialog(activity);

        public HideVideosTask(ArrayList<VideoItem> videos) {
            this.videos = videos;
        }

        @Override
        protected final void onPreExecute() {

            super.onPreExecute();
            progressDialog.setMessage("Loading...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(false);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected final Void doInBackground(Void... params) {
            // Always returns null; results travel back through hiddenVideos instead.
            return hideVideos();
        }

        @Override
        protected final void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            // Removes the hidden items from the adapter's list using VideoItem's equals and
            // rebinds. The ad and toast follow however many items were hidden.
            VideoListAdapter.this.videos.removeAll(hiddenVideos);
            notifyDataSetChanged();
            AdManager.showInterstitial(activity);
            Toast.makeText(activity, "Successfully Hide Video", Toast.LENGTH_LONG).show();
        }

        // Copies each video into the hidden folder; after the last one the copied originals are
        // deleted and their old paths are stored.
        private Void hideVideos() {
            // Collects only the videos copied in this run; their originals are the ones deleted
            // afterwards.
            ArrayList<VideoItem> listSave = new ArrayList<VideoItem>();

            // oldPath keeps original paths across runs; this run's paths are appended and the
            // whole list is written back after the deletions.
            ArrayList<String> oldPath = hiddenStore.getStringList("oldPath");
            System.out.println("OOOOOO----OldPath----Activity---->>>>" + oldPath);
            // Creates the hidden folder and any missing parents; an existing folder is left as is.
            new File(StoragePaths.hiddenDir).mkdirs();
            for (int i = 0; i < videos.size(); i++) {
                File file = new File(videos.get(i).path);
                // The file name is appended to hiddenDir as text, so the copy lands inside the
                // folder only if hiddenDir ends with a separator.
                File destination = new File(StoragePaths.hiddenDir + file.getName());
                System.out.println("OOOOOO----file---Activity---->>>>" + file);
                System.out.println("OOOOOO----destination---Activity---->>>>" + destination);
                try {
                    // A name already in the hidden folder is not copied over; that video stays.
                    if (!destination.exists()) {
                        FileUtils.copyFile(file, destination);

                        oldPath.add(videos.get(i).path);
                        listSave.add(videos.get(i));
                    }
                    // Only the copied originals are deleted, once the last item has been reached.
                    // If any copy fails, the later ones still run, and if the last copy throws, no
                    // original is deleted and no path is saved.
                    if (videos.size() - 1 == i) {

                        for (int j = 0; j < listSave.size(); j++) {
                            File tobeRemoved = new File(listSave.get(j).path);
                            // The adapter's list is changed on the UI thread, in onPostExecute.
                            hiddenVideos.add(listSave.get(j));
                            tobeRemoved.delete();
                            // Removes the original's video entry from MediaStore by its path, so
                            // media queries stop returning the deleted file.
                            activity.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.VideoColumns.DATA + "=?",
                                    new String[]{tobeRemoved.getPath()});

                        }
                        hiddenStore.putStringList("oldPath", oldPath);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

    }

    /**
     * Serves both list and grid rows. Each view is looked up once by id, and binding uses every
     * one without a null check, so both layouts are expected to define these ids.
     */
    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        CustomTextView durationText;
        ImageView thumbnail, defaultImage, newTagIcon;
        CustomTextView nameText;
        CustomTextView sizeText;
        CustomTextView resolutionText;
        private final RelativeLayout selectionBackground;
        private final FrameLayout mainLayout;
        private final LinearLayout optionsLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            durationText = (CustomTextView) itemView.findViewById(R.id._time);
            selectionBackground = (RelativeLayout) itemView.findViewById(R.id.selection_bg);
            mainLayout = (FrameLayout) itemView.findViewById(R.id.mainlayout);
            thumbnail = (ImageView) itemView.findViewById(R.id.video_img);
            defaultImage = (ImageView) itemView.findViewById(R.id.default_img);
            nameText = (CustomTextView) itemView.findViewById(R.id.video_name);
            sizeText = (CustomTextView) itemView.findViewById(R.id.size);
            resolutionText = (CustomTextView) itemView.findViewById(R.id.resolution);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout2);
            newTagIcon = (ImageView) itemView.findViewById(R.id.new_tag);

        }

    }

}
