/*
 * Carries a bunchId string and a list of camera ID strings, set once by the constructor and
 * serialized by Gson under the annotated keys.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddCamToGroupRequest {

    @SerializedName("bunchId")
    private String bunchId;

    @SerializedName("listCameraId")
    private List<String> listCameraId;

    public AddCamToGroupRequest(String bunchId, List<String> listCameraId) {
        this.bunchId = bunchId;
        this.listCameraId = listCameraId;
    }
}
