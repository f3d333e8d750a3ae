/*
 * Holds a camera name, cloudId and secureCode fixed by the constructor; having no getters, it is
 * read only by Gson serializing the annotated keys.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class AddCamViettelRequest {

    @SerializedName("name")
    private String name;

    @SerializedName("cloudId")
    private String cloudId;

    @SerializedName("secureCode")
    private String secureCode;

    public AddCamViettelRequest(String name, String cloudId, String secureCode) {
        this.name = name;
        this.cloudId = cloudId;
        this.secureCode = secureCode;
    }
}
