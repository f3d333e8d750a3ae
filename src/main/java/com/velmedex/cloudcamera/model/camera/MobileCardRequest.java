/*
 * Holds a code, a serialNumber and a type, all Strings fixed by the constructor and serialized
 * under the annotated keys; there are no getters.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class MobileCardRequest {

    @SerializedName("code")
    private String code;

    @SerializedName("serialNumber")
    private String serialNumber;

    @SerializedName("type")
    private String type;

    public MobileCardRequest(String code, String serialNumber, String type) {
        this.code = code;
        this.serialNumber = serialNumber;
        this.type = type;
    }
}
