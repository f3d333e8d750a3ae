/*
 * Registration body, built completely by one eight-argument constructor and written by Gson under
 * the annotated keys; it has no getters or setters.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * Register body, with the names GenerateJson.getJsonRegister uses.
 */
public class RegisterRequest {

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("fullName")
    private String fullName;

    @SerializedName("email")
    private String email;

    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("type")
    private String type;

    @SerializedName("personalId")
    private String personalId;

    @SerializedName("address")
    private String address;

    /**
     * Arguments are positional and all Strings, so the compiler cannot catch a swapped pair such
     * as email and phoneNumber. Keep calls in this order: username, password, fullName, email,
     * phoneNumber, type, personalId, address.
     */
    public RegisterRequest(String username, String password, String fullName, String email, String phoneNumber, String type, String personalId, String address) {
        this.username = username;
        this.password = password;
        this.fullName = fullName;
        this.email = email;
        this.phoneNumber = phoneNumber;
        this.type = type;
        this.personalId = personalId;
        this.address = address;
    }
}
