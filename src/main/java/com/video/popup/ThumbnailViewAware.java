package com.video.popup;

import android.widget.ImageView;

import com.d.a.b.e.b;

/**
 * Reports the shared square thumbnail size to the image loader as the view's target dimensions.
 */
final class ThumbnailViewAware extends b
{
 final ThumbnailLoadTask task;
 
 ThumbnailViewAware(ThumbnailLoadTask task, ImageView imageView)
 {
  super(imageView);
  this.task = task;
 }
 
 @Override
 public final int a()
 {
  return ThumbnailLoadTask.thumbnailHeight;
 }
 
 @Override
 public final int b()
 {
  return ThumbnailLoadTask.thumbnailWidth;
 }
}
