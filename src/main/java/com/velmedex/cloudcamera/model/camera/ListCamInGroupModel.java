/*
 * Wraps the listCamera JSON array as ObjCamera entries; the getter returns the decoded list
 * itself.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjCamera;

import java.util.List;

public class ListCamInGroupModel {

    @SerializedName("listCamera")
    private List<ObjCamera> listCamera;

    public List<ObjCamera> getListCamera() { return listCamera; }
}
