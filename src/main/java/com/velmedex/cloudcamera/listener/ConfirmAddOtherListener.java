/*
 * Single no-argument callback used to confirm adding another item.
 */
package com.velmedex.cloudcamera.listener;

public interface ConfirmAddOtherListener {
    public void onConfirmAdd();
}
