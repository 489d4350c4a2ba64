/*
 * Video entry holding id, path, duration and timestamp, ordered newest first.
 */
package com.video.popup;

public final class VideoItem implements Comparable<Object> {

	int videoId;
	String path;
	int duration;
	
	Long timestamp;
	
	@Override public final int compareTo(Object another) {
	        // The comparison is reversed, so timestamp 200 sorts before 100.
	        return ((VideoItem) another).timestamp.compareTo(timestamp);
	    }

	public VideoItem(int id, String path, int duration, long timestamp) {
	
		this.videoId = id;
		this.path = path;
		this.duration = duration;
		this.timestamp = timestamp;
	}

}
