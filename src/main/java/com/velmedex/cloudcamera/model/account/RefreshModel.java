package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * What refresh-token answers. Only the access token is read by the app.
 */
public class RefreshModel {

    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("refreshToken")
    private String refreshToken;

    public String getAccessToken() { return accessToken; }
}
