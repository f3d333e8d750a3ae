/*
 * Request body pairing a total amount, sent as a String rather than a number, with a bank code
 * under the annotated keys.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class BankRequest {
    @SerializedName("totalAmount")
    private String totalAmount;

    @SerializedName("bankCode")
    private String bankCode;

    public BankRequest(String totalAmount, String bankCode) {
        this.totalAmount = totalAmount;
        this.bankCode = bankCode;
    }
}
