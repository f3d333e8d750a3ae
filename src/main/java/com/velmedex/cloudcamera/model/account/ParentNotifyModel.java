/*
 * Gson wrapper that maps the JSON "listNotification" array to ObjNotifi entries. The getter
 * returns null when the key is absent.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.notification.ObjNotifi;

import java.util.List;

public class ParentNotifyModel {
    @SerializedName("listNotification")
    private List<ObjNotifi> listNotify;

    public List<ObjNotifi> getListNotify() {
        return listNotify;
    }
}
