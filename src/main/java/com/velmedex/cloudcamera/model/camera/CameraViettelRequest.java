/*
 * Holds a cameraId and a name fixed by the constructor, serialized by Gson under the annotated
 * keys; there are no getters.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class CameraViettelRequest {

    @SerializedName("cameraId")
    private String cameraId;

    @SerializedName("name")
    private String name;

    public CameraViettelRequest(String cameraId, String name) {
        this.cameraId = cameraId;
        this.name = name;
    }
}
