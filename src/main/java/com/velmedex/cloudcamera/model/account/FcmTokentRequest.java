/*
 * Gson request body sent with the keys "refreshToken" and "fcmClientToken". Both values are set
 * only through the constructor, and the class has no getters.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;

public class FcmTokentRequest {
    @SerializedName("refreshToken")
    private String refreshToken;

    @SerializedName("fcmClientToken")
    private String fcmClientToken;

    public  FcmTokentRequest(String refreshToken,String fcmClientToken){
        this.refreshToken = refreshToken;
        this.fcmClientToken = fcmClientToken;
    }
}
