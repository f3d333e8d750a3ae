package com.velmedex.cloudcamera.libs.videoplayer;

/**
 * This is a separated callback for when the player's progress changes. This is all that is needed for updating the progress bar.
 */
public interface EasyVideoProgressCallback {

    /**
     * Both values arrive together, so a progress bar can use them in one update.
     */
    void onVideoProgressUpdate(int position, int duration);
}
