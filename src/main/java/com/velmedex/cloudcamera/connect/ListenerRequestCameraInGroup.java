/*
 * Callback interface, separate from ListenerRequestAPI, with the same int-and-JsonObject
 * signature.
 */
package com.velmedex.cloudcamera.connect;

import com.google.gson.JsonObject;

public interface ListenerRequestCameraInGroup {
    void OnRespontCamInG(int typeRequest, JsonObject jsonObject);
}
