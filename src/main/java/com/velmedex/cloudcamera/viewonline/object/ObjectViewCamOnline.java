package com.velmedex.cloudcamera.viewonline.object;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjCamera;

/**
 * A tile of the live view: a camera and its stream address. A new one is the empty "add" tile,
 * with empty ids.
 */
public class ObjectViewCamOnline extends ObjCamera {

    @SerializedName("urlCamera")
    private String urlCamera;

    public ObjectViewCamOnline() {
        setId("");
        setName("");
        setCloudId("");
        setConnectionStatus("");
    }

    public String getIdCamera() { return getId(); }

    public void setIdCamera(String idCamera) { setId(idCamera); }

    public String getNameCamera() { return getName(); }

    public void setNameCamera(String nameCamera) { setName(nameCamera); }

    public String getUrlCamera() { return urlCamera; }

    public void setUrlCamera(String urlCamera) { this.urlCamera = urlCamera; }
}
