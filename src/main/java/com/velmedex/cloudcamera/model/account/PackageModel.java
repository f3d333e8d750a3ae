/*
 * Gson model that reads a package's "name" string and its "dateExpiration" value as a long.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

public class PackageModel {
    @SerializedName("name")
    private String name;

    /**
     * Because the field is a primitive long, it stays 0 when the JSON has no such key.
     */
    @SerializedName("dateExpiration")
    private long dateExpiration;

    public String getName() {
        return name;
    }

    public long getDateExpiration() {
        return dateExpiration;
    }
}
