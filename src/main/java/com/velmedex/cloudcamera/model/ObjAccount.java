/*
 * Gson model of the account detail. Each private field is filled from the JSON key named in its
 * SerializedName annotation, and the class exposes getters only, with no setters or constructor
 * arguments.
 */
package com.velmedex.cloudcamera.model;

import com.google.gson.annotations.SerializedName;

/**
 * The account detail.
 */
public class ObjAccount {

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

    @SerializedName("type")
    private String type;

    public String getFullName() { return fullName; }

    public String getEmail() { return email; }

    public String getPhoneNumber() { return phoneNumber; }

    public String getPersonalId() { return personalId; }

    public String getAddress() { return address; }

    public String getType() { return type; }
}
