/*
 * Generic callback for clearing, and for progress and final results per item.
 */
package com.zenneren.allvidplayer.playerforandroid.callback;

public interface ItemActionCallback<T,P,B,A> {
    void clear();
    void onResult(T item, P path, B bitmap);
    void onProgress(T item, P path, B bitmap);
}
