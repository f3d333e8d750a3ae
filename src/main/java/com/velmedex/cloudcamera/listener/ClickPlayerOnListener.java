package com.velmedex.cloudcamera.listener;

/**
 * Three player actions (click, delete, full screen), each keyed by a URL string.
 */
public interface ClickPlayerOnListener {
    public void onClickPlayer(String url);
    public void onDeletePlayer(String url);
    public void onPlayerFullScreen(String url);
}
