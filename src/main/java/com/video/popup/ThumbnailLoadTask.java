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

import com.d.a.b.c_2;
import com.d.a.b.d_2;
import com.d.a.b.e_2;
import com.videoplayer.allvidplayer.playerforandroid.R;

import java.io.File;

/**
 * Loads a video thumbnail and duration text off the main thread, or hands image items to the image
 * loader.
 */
public class ThumbnailLoadTask extends AsyncTask
{
 static int thumbnailHeight;
 static int thumbnailWidth;
 Context context;
 String path;
 c_2 displayOptions;
 TextView durationView;
 protected d_2 imageLoader;
 int mediaType;
 @SuppressLint({"NewApi"})
 MediaMetadataRetriever metadataRetriever;
 ImageView thumbnailView;
 
 /**
  * Default 80 for both sizes, overwritten by every constructor call with the thumbnail_width
  * dimension.
  */
 static
 {
  int i = 80;
  thumbnailWidth = i;
  thumbnailHeight = i;
 }
 
 public ThumbnailLoadTask(Context context, ImageView imageView, TextView textView, String path, int mediaType)
 {
  // Both static sizes come from the same dimension, so thumbnails are square and shared by all
  // tasks.
  thumbnailHeight = (int) imageView.getContext().getResources().getDimension(R.dimen.thumbnail_width);
  thumbnailWidth = thumbnailHeight;
   this.imageLoader = d_2.a();
   // A new retriever per task, used later for the duration text.
   this.metadataRetriever = new MediaMetadataRetriever();
  this.path = path;
  this.durationView = textView;
  this.thumbnailView = imageView;
  this.mediaType = mediaType;
  this.context = context;
  d_2 loader = this.imageLoader;
  e_2 configuration = e_2.a(this.context);
  loader.a(configuration);
  c_2.a_2 builder = new c_2.a_2();
  builder.a = R.drawable.exit_sample_loading;
  builder.b = R.drawable.exit_sample_loading;
  builder.c = R.drawable.exit_sample_loading;
  builder.h = true;
  c_2.a_2 configuredBuilder = builder.a();
  configuredBuilder.m = true;

  // RGB_565 uses two bytes per pixel, half of ARGB_8888, to cut memory for thumbnail grids.
  this.displayOptions = configuredBuilder.a(Bitmap.Config.RGB_565).b();
 }
 
 private Bitmap createThumbnail()
 {
  getClass().getSimpleName();
  String.valueOf(Thread.getAllStackTraces().keySet().size());
  Bitmap bitmap = null;
  // Images return null here; their bitmap is loaded in onPostExecute instead.
  if (this.mediaType != Constants.TYPE_IMAGE){
   try
   {
    // The trailing underscore keeps the cached video frame under a different key from a plain file
    // URI.
    bitmap = d_2.a().b().a(Uri.fromFile(new File(this.path)).toString()+"_");
   }
   catch (Exception e)
   {
    ThumbnailLoadTask.class.getSimpleName();
    String.valueOf(e);
   }
   // On a cache miss, decode a frame and store it so the next bind skips decoding.
   if (bitmap == null)
   {
    try
    {
     bitmap = ThumbnailUtils.createVideoThumbnail(this.path, MediaStore.Video.Thumbnails.MINI_KIND);
     if (bitmap != null)
      d_2.a().b().a(Uri.fromFile(new File(this.path)).toString()+"_", bitmap);
    }
    catch (Exception e)
    {
     getClass().getSimpleName();
    }
    catch (OutOfMemoryError error)
    {
     ThumbnailLoadTask.class.getSimpleName();
     String.valueOf(error);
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
   this.imageLoader.a(Uri.fromFile(new File(this.path)).toString(), new ThumbnailViewAware(this, this.thumbnailView), this.displayOptions);
   return;
  }
  // Runs on the main thread, yet still reads the file metadata synchronously here.
  this.durationView.setText(MediaUtils.getDurationText(this.path, this.metadataRetriever));
  this.durationView.setVisibility(View.VISIBLE);
  this.thumbnailView.setImageBitmap(bitmap);
 }
 
 @Override
public boolean equals(Object obj){
  // Tasks are equal only when both paths are non-null and match; a null path never equals
  // anything, even itself.
  if (obj instanceof ThumbnailLoadTask){
      ThumbnailLoadTask other = (ThumbnailLoadTask)obj;
      if (this.path != null && other.path != null){
          String str1 = this.path;
          String str2 = other.path;
          return str1.equals(str2);
      }
  }

  return false;
}

@Override
public int hashCode(){
  // Matches equals by hashing the path, falling back to identity when it is null.
  if (this.path != null)
      return path.hashCode();

  return super.hashCode();
}
}
