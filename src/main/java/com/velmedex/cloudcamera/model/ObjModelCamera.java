/*
 * Gson model of one catalogue entry: a numeric id, unlike the text ids of ObjCamera, and a name,
 * both with getter and setter.
 */
package com.velmedex.cloudcamera.model;

import com.google.gson.annotations.SerializedName;

/**
 * One camera model of the model catalogue.
 */
public class ObjModelCamera {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() { return id; }

    public String getName() { return name; }

    public void setId(int id) { this.id = id; }

    public void setName(String name) { this.name = name; }
}
