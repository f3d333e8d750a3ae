/*
 * Pairs an int package ID with an int camera ID; as primitives they are always serialized, never
 * omitted as null fields would be.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class BuyPackageModel {

    @SerializedName("packageId")
    private int packageId;

    @SerializedName("cameraId")
    private int cameraId;

    public BuyPackageModel(int packageId, int cameraId) {
        this.packageId = packageId;
        this.cameraId = cameraId;
    }
}
