/*
 * Gson model that reads the JSON "amount" field as a string balance.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

public class BalanceModel {
    @SerializedName("amount")
    private String balace;

    public String getBalace() {
        return balace;
    }
}
