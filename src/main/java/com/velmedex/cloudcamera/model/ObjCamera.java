/*
 * Gson model of one camera, with each field filled from the JSON key named in its annotation.
 * Every field has both a getter and a setter, so instances can also be built or changed in code.
 * ObjCameraAddGroup extends it with a selection flag.
 */
package com.velmedex.cloudcamera.model;

import com.google.gson.annotations.SerializedName;

/**
 * One camera of a camera list (listCamera).
 */
public class ObjCamera {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("cloudId")
    private String cloudId;

    @SerializedName("connectionStatus")
    private String connectionStatus;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getCloudId() { return cloudId; }

    public String getConnectionStatus() { return connectionStatus; }

    public void setId(String id) { this.id = id; }

    public void setName(String name) { this.name = name; }

    public void setCloudId(String cloudId) { this.cloudId = cloudId; }

    public void setConnectionStatus(String connectionStatus) { this.connectionStatus = connectionStatus; }
}
