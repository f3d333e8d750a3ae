/*
 * Single callback that carries a boolean flag for stopping all videos.
 */
package com.velmedex.cloudcamera.listener;

public interface ControlListVideoListener {
    public void onStopAllVideo(boolean stop);
}
