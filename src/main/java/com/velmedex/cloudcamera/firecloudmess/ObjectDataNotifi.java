package com.velmedex.cloudcamera.firecloudmess;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The data of a push, passed to MainActivity in its extras: the push's type and content.
 */
public class ObjectDataNotifi implements Serializable {

    @SerializedName("type")
    private String typeNoti;

    @SerializedName("content")
    private String contentNoti;

    public ObjectDataNotifi(String typeNoti, String contentNoti) {
        this.typeNoti = typeNoti;
        this.contentNoti = contentNoti;
    }

    public String getTypeNoti() { return typeNoti; }

    public String getContentNoti() { return contentNoti; }
}
