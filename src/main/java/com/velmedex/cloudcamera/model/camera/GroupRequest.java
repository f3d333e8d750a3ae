package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

/**
 * A group (bunch): sent to create (empty id) and update a group, and read back in lists.
 */
public class GroupRequest {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public GroupRequest(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
