/*
 * Image-view wrapper that reports the shared thumbnail size to the image loader, so images load at
 * that size. Width and height read each other's field, which always hold equal values.
 */
package com.video.popup;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

final class ThumbnailViewAware extends ImageViewAware
{
 final ThumbnailLoadTask task;
 
 ThumbnailViewAware(ThumbnailLoadTask task, ImageView imageView)
 {
  super(imageView);
  this.task = task;
 }
 
 @Override
 public final int getWidth()
 {
  return ThumbnailLoadTask.thumbnailHeight;
 }
 
 @Override
 public final int getHeight()
 {
  return ThumbnailLoadTask.thumbnailWidth;
 }
}
