/*
 * Gson fills one notification's four fields from the JSON keys of the same names, and the getters
 * return them unchanged. There is no constructor or setter, so nothing in the class changes a
 * value after parsing.
 */
package com.velmedex.cloudcamera.notification;

import com.google.gson.annotations.SerializedName;

/**
 * One notification. dateCreated is epoch milliseconds as text.
 */
public class ObjNotifi {

    @SerializedName("dateCreated")
    private String dateCreated;

    @SerializedName("description")
    private String description;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    public String getDateCreated() { return dateCreated; }

    public String getDescription() { return description; }

    public String getStatus() { return status; }

    public String getType() { return type; }
}
