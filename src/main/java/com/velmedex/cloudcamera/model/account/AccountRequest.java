/*
 * Request body for account details: the constructor fills every field and Gson writes each under
 * its annotated key. The class has no getters.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

public class AccountRequest {

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("email")
    private String email;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("personalId")
    private String personalId;

    @SerializedName("address")
    private String address;

    /**
     * Null arguments stay null, and by default Gson leaves null fields out of the JSON.
     */
    public AccountRequest(String fullName, String email, String phoneNumber, String personalId, String address) {
        this.fullName = fullName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.personalId = personalId;
        this.address = address;
    }
}
