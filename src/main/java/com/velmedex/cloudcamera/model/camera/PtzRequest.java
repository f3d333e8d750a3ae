/*
 * Gson request body carrying a camera id together with the host, port and login of that camera.
 * The constructor sets all five fields, and there are no getters. The port is held as text, not as
 * a number.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;

public class PtzRequest {

    @SerializedName("cameraId")
    private String cameraId;

    @SerializedName("host")
    private String host;

    @SerializedName("port")
    private String port;

    @SerializedName("username")
    private String username;

    @SerializedName("password")
    private String password;

    public PtzRequest(String cameraId, String host, String port, String username, String password) {
        this.cameraId = cameraId;
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }
}
