/*
 * Single callback that passes an ObjCamera to be added to a view.
 */
package com.velmedex.cloudcamera.listener;

import com.velmedex.cloudcamera.model.ObjCamera;

public interface ListenerAddCamToView {
    public void onAddCam(ObjCamera objCamera);
}
