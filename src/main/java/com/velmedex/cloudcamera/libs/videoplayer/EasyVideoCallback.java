package com.velmedex.cloudcamera.libs.videoplayer;

import android.net.Uri;

/**
 * The functions in this class are invoked when the player changes various states. You can use them to update UI elements (progress
 * bar, buttons, etc.) or modify the player (seek, retry, quality, etc.)
 */
public interface EasyVideoCallback {

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    /**
     * Receives only a percent and no player reference, unlike the other state callbacks.
     */
    void onBuffering(int percent);

    void onError(EasyVideoPlayer player, Exception e);

    void onCompletion(EasyVideoPlayer player);

    void onRetry(EasyVideoPlayer player, Uri source);

    void onSubmit(EasyVideoPlayer player, Uri source);

    void toggleFullScreen();
    /**
     * The boolean carries the tracking state; toggleFullScreen takes no arguments at all.
     */
    void onStartTrackingTouch(boolean startTrack);
}
