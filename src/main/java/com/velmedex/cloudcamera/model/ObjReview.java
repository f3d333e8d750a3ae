/*
 * Gson model of one recording entry: only its id and start time, both text, are read, through
 * getters.
 */
package com.velmedex.cloudcamera.model;

import com.google.gson.annotations.SerializedName;

/**
 * One recording of a camera (listRecord).
 */
public class ObjReview {

    @SerializedName("id")
    private String id;

    @SerializedName("startTime")
    private String startTime;

    public String getId() { return id; }

    public String getStartTime() { return startTime; }
}
