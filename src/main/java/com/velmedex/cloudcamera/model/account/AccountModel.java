package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * What login answers: the token pair and the account's full name.
 */
public class AccountModel {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("fullName")
    private String fullName;

    public String getAccessToken() { return accessToken; }

    public String getRefreshToken() { return refreshToken; }

    public String getFullName() { return fullName; }
}
