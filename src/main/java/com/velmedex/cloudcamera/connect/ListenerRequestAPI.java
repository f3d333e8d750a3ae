/*
 * Callback interface that takes an int request code and a Gson JsonObject.
 */
package com.velmedex.cloudcamera.connect;

import com.google.gson.JsonObject;

public interface ListenerRequestAPI {
    void ListenerRequest(int typeRequest, JsonObject jsonObject);
}
