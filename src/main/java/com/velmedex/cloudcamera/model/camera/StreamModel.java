/*
 * Single url string read from the JSON key url, with a getter only.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class StreamModel {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
