/*
 * Declares no methods, so it serves only as a type.
 */
package com.zenneren.allvidplayer.playerforandroid.callback;

public interface SortCallback {
}
