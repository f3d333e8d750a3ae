/*
 * Outer wrapper: the camera key of the response decodes into a DetailCamModel.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class ParentDetailCamModel {

    @SerializedName("camera")
    private DetailCamModel mDetailCam;

    public DetailCamModel getmDetailCam() {
        return mDetailCam;
    }
}
