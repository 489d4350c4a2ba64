package com.video.popup;

/**
 * Media types that MediaUtils.readVideos stores in each item and ThumbnailLoadTask checks.
 */
public final class Constants {
	/**
	 * Items keep these numbers, so the two values must stay distinct.
	 */
	public static final int TYPE_IMAGE = 1;
	public static final int TYPE_VIDEO = 2;
}
