package com.velmedex.cloudcamera.groupcamera;

import com.velmedex.cloudcamera.model.ObjCamera;

/**
 * A camera of the add-to-group list, with whether the user has picked it.
 */
public class ObjCameraAddGroup extends ObjCamera {

    private boolean isSelect;

    public boolean isSelect() { return isSelect; }

    public void setIsSelect(boolean isSelect) { this.isSelect = isSelect; }
}
