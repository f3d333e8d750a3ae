/*
 * Read-only update info: latest version, update URL and update type, each kept as a raw string and
 * decoded from the annotated keys without validation.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class UpdateModel {
    @SerializedName("latestVersion")
    private String latestVersion;

    @SerializedName("updateUrl")
    private String updateUrl;

    @SerializedName("updateType")
    private String updateType;

    public String getLatestVersion() { return latestVersion; }

    public String getUpdateUrl() { return updateUrl; }

    public String getUpdateType() { return updateType; }
}
