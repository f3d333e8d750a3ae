/*
 * Single callback that passes the clicked ObjGroupCamera to the implementer.
 */
package com.velmedex.cloudcamera.listener;

import com.velmedex.cloudcamera.groupcamera.ObjGroupCamera;

public interface ClickGroupCamListener {
    public void onGroupClick(ObjGroupCamera groupCamera);
}
