/*
 * Login request body, built once by its constructor and written as JSON under the annotated keys;
 * it has no getters or setters.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

/**
 * Login body; password is already hashed by the caller.
 */
public class LoginRequest {

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    @SerializedName("type")
    private String type;

    @SerializedName("deviceId")
    private String deviceId;

    /**
     * Under Gson's default settings, a null argument is omitted from the JSON rather than sent as
     * null.
     */
    public LoginRequest(String username, String password, String type, String deviceId) {
        this.username = username;
        this.password = password;
        this.type = type;
        this.deviceId = deviceId;
    }
}
