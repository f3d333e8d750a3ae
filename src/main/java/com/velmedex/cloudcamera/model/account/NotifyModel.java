/*
 * Gson model that holds the JSON "quantity" field as a string rather than a number.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

public class NotifyModel {
    @SerializedName("quantity")
    private String quantity;

    public String getQuantity() {
        return quantity;
    }
}
