/*
 * Same listCamera and listBunch keys as ListCamInGroupBuyModel, but cameras decode as ObjCamera
 * instead; listBunch lands in the field listGroup.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjCamera;

import java.util.List;

public class ListCameraModel {

    @SerializedName("listCamera")
    private List<ObjCamera> listCamera;

    @SerializedName("listBunch")
    private List<GroupRequest> listGroup;

    public List<ObjCamera> getListCamera() { return listCamera; }

    public List<GroupRequest> getListGroup() { return listGroup; }
}
