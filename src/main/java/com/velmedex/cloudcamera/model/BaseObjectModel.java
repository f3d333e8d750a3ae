package com.velmedex.cloudcamera.model;

import com.google.gson.annotations.SerializedName;

/**
 *
 * use this class when response from server as data + a object
 */
public class BaseObjectModel<T>{
    /**
     * Gson fills this from the JSON key data and leaves it null if the key is absent.
     */
    @SerializedName("data")
    public T data;

    public T getData() {
        return data;
    }
}
