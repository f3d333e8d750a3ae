package com.velmedex.cloudcamera.groupcamera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.camera.GroupRequest;

/**
 * A group of the group list: the group plus the text naming its cameras.
 */
public class ObjGroupCamera extends GroupRequest {

    @SerializedName("listCamera")
    private String listCamera;

    private ObjGroupCamera() {
        super(null, null);
    }

    public String getListCamera() { return listCamera; }
}
