/*
 * Holds a name, modelId and sourceStream, all Strings fixed by the constructor in that order; Gson
 * writes them under the annotated keys and nothing reads them back.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class AddCameraOtherRequest {

    @SerializedName("name")
    private String name;

    @SerializedName("modelId")
    private String modelId;

    @SerializedName("sourceStream")
    private String sourceStream;

    public AddCameraOtherRequest(String name, String modelId, String sourceStream) {
        this.name = name;
        this.modelId = modelId;
        this.sourceStream = sourceStream;
    }
}
