package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

/**
 * The model inside a camera's detail; its id comes as text.
 */
public class Model {

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    public String getId() { return id; }

    public String getName() { return name; }
}
