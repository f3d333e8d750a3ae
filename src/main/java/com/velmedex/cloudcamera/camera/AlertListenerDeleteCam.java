/*
 * Callback through which the delete popup hands back the confirmed camera id.
 */
package com.velmedex.cloudcamera.camera;

public interface AlertListenerDeleteCam {
    public void onDeleteCam(String id);
}
