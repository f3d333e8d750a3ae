/*
 * Gson request body sent with the keys "username", "refreshToken" and "deviceId". All three values
 * are set only by the constructor, and the class has no getters or setters.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

/**
 *
 * class use for refresh token purpose
 */
public class RefreshTokenRequest {

    @SerializedName("username")
    private String username;

    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("deviceId")
    private String deviceId;

    public RefreshTokenRequest(String username, String refreshToken, String deviceId){
        this.username = username;
        this.refreshToken = refreshToken;
        this.deviceId = deviceId;
    }
}
