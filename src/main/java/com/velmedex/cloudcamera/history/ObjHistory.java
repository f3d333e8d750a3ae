package com.velmedex.cloudcamera.history;

import com.google.gson.annotations.SerializedName;

/**
 * One transaction. dateCreated is epoch milliseconds as text; type is INCREASE or DECREASE.
 */
public class ObjHistory {

    @SerializedName("dateCreated")
    private String dateCreated;

    @SerializedName("type")
    private String type;

    @SerializedName("amount")
    private String amount;

    @SerializedName("description")
    private String description;

    public String getDateCreated() { return dateCreated; }

    public String getType() { return type; }

    public String getAmount() { return amount; }

    public String getDescription() { return description; }
}
