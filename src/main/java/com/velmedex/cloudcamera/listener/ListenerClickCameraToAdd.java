/*
 * Single callback that hands over the clicked ObjCamera to be added.
 */
package com.velmedex.cloudcamera.listener;

import com.velmedex.cloudcamera.model.ObjCamera;

public interface ListenerClickCameraToAdd {
    public void onClickCameraToAdd(ObjCamera camera);
}
