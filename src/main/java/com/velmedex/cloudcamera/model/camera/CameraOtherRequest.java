/*
 * Same name, modelId and sourceStream fields as AddCameraOtherRequest, preceded by a cameraId;
 * Gson serializes all four under the annotated keys.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class CameraOtherRequest {

    @SerializedName("cameraId")
    private String cameraId;

    @SerializedName("name")
    private String name;

    @SerializedName("modelId")
    private String modelId;

    @SerializedName("sourceStream")
    private String sourceStream;

    /**
     * All four arguments are Strings, so passing them out of order still compiles.
     */
    public CameraOtherRequest(String cameraId, String name, String modelId, String sourceStream) {
        this.cameraId = cameraId;
        this.name = name;
        this.modelId = modelId;
        this.sourceStream = sourceStream;
    }
}
