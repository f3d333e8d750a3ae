/*
 * Single no-argument callback that implementers receive for a confirmed alert.
 */
package com.velmedex.cloudcamera.listener;

public interface AlertListener {
    public void onConfirmAlert();
}
