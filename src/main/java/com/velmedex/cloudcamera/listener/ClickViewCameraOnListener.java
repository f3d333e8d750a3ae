package com.velmedex.cloudcamera.listener;

/**
 * Click and delete callbacks for a camera view, identified by its int position.
 */
public interface ClickViewCameraOnListener {
    public void onClickViewCamera(int position);
    public void onDeleteViewCamera(int position);
}
