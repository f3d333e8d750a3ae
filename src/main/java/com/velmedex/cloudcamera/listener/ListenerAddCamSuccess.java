/*
 * Two no-argument callbacks, done and continue, for after a camera is added.
 */
package com.velmedex.cloudcamera.listener;

public interface ListenerAddCamSuccess {
    public void onDone();
    public void onContinue();
}
