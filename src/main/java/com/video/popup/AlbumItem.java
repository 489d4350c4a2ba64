/*
 * Plain data record describing one album row for the album list.
 */
package com.video.popup;

public final class AlbumItem {
	String albumName;
	String albumPath;
	String coverPath;
	int videoCount;
	long albumId;
}
