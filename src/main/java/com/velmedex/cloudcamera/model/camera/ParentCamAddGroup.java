/*
 * Decodes the listCamera array into ObjCameraAddGroup entries, a different element type from the
 * other listCamera holders here.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.groupcamera.ObjCameraAddGroup;

import java.util.List;

public class ParentCamAddGroup {
    @SerializedName("listCamera")
    private List<ObjCameraAddGroup> listCamera;

    public List<ObjCameraAddGroup> getListCamera() { return listCamera; }
}
