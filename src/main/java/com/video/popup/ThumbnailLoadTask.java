/*
 * Background task that fills one list row's thumbnail and duration label for a media path. For
 * videos, doInBackground builds a mini thumbnail off the main thread and caches it in the image
 * loader's shared memory cache, then onPostExecute sets the bitmap and the formatted duration. For
 * images, no bitmap is built; onPostExecute hides the duration label and hands the file URI to the
 * image loader, which sizes the request through ThumbnailViewAware. Two tasks are equal when their
 * paths match.
 */
package com.video.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.videoplayer.allvidplayer.playerforandroid.R;

import java.io.File;

public class ThumbnailLoadTask extends AsyncTask
{
 /**
  * Shared by every task and read by ThumbnailViewAware; both are 80 pixels until the first
  * constructor replaces them with the dimension resource.
  */
 static int thumbnailHeight;
 static int thumbnailWidth;
 Context context;
 String path;
 DisplayImageOptions displayOptions;
 TextView durationView;
 protected ImageLoader imageLoader;
 int mediaType;
 @SuppressLint({"NewApi"})
 MediaMetadataRetriever metadataRetriever;
 ImageView thumbnailView;
 
 static
 {
  thumbnailWidth = 80;
  thumbnailHeight = 80;
 }
 
 public ThumbnailLoadTask(Context context, ImageView imageView, TextView textView, String path, int mediaType)
 {
  // Both sides get the same dimension value, so thumbnails are square.
  thumbnailHeight = (int) imageView.getContext().getResources().getDimension(R.dimen.thumbnail_width);
  thumbnailWidth = thumbnailHeight;
   this.imageLoader = ImageLoader.getInstance();
   this.metadataRetriever = new MediaMetadataRetriever();
  this.path = path;
  this.durationView = textView;
  this.thumbnailView = imageView;
  this.mediaType = mediaType;
  this.context = context;
  this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.context));
  DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
  builder.showImageOnLoading(R.drawable.exit_sample_loading);
  builder.showImageForEmptyUri(R.drawable.exit_sample_loading);
  builder.showImageOnFail(R.drawable.exit_sample_loading);
  builder.cacheInMemory(true);
  DisplayImageOptions.Builder configuredBuilder = builder.cacheOnDisk(true);
  configuredBuilder.considerExifParams(true);

  this.displayOptions = configuredBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
 }
 
 private Bitmap createThumbnail()
 {
  Bitmap bitmap = null;
  if (this.mediaType != Constants.TYPE_IMAGE){
   try
   {
    // The key is the file URI plus an underscore, which keeps video frames apart from entries the
    // loader caches under the plain URI. If the lookup fails, the code falls through to decoding.
    bitmap = ImageLoader.getInstance().getMemoryCache().get(Uri.fromFile(new File(this.path)).toString()+"_");
   }
   catch (Exception e)
   {
   }
   if (bitmap == null)
   {
    try
    {
     // Decode exceptions and out-of-memory errors are swallowed and leave null, which
     // onPostExecute then sets on the view.
     bitmap = ThumbnailUtils.createVideoThumbnail(this.path, MediaStore.Video.Thumbnails.MINI_KIND);
     if (bitmap != null)
      ImageLoader.getInstance().getMemoryCache().put(Uri.fromFile(new File(this.path)).toString()+"_", bitmap);
    }
    catch (Exception e)
    {
    }
    catch (OutOfMemoryError error)
    {
    }
   }
  }
  return bitmap;
 }
 
 @Override
protected Object doInBackground(Object[] params)
 {
  return createThumbnail();
 }
 
 @Override
protected void onPostExecute(Object result)
 {
  Bitmap bitmap = (Bitmap)result;
  super.onPostExecute(bitmap);
  if (this.mediaType == Constants.TYPE_IMAGE){
   this.durationView.setVisibility(View.GONE);
   this.imageLoader.displayImage(Uri.fromFile(new File(this.path)).toString(), new ThumbnailViewAware(this, this.thumbnailView), this.displayOptions);
   return;
  }
  // Runs on the main thread and uses the retriever created in the constructor.
  this.durationView.setText(MediaUtils.getDurationText(this.path, this.metadataRetriever));
  this.durationView.setVisibility(View.VISIBLE);
  this.thumbnailView.setImageBitmap(bitmap);
 }
 
 @Override
public boolean equals(Object obj){
  if (obj instanceof ThumbnailLoadTask){
      ThumbnailLoadTask other = (ThumbnailLoadTask)obj;
      // A null path on either side makes the tasks unequal, and hashCode then falls back to
      // identity.
      if (this.path != null && other.path != null){
          return this.path.equals(other.path);
      }
  }

  return false;
}

@Override
public int hashCode(){
  if (this.path != null)
      return path.hashCode();

  return super.hashCode();
}
}
