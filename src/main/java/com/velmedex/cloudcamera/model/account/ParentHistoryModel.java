/*
 * Gson wrapper that maps the JSON "listTransaction" array to ObjHistory items. The getter returns
 * null when the key is absent.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.history.ObjHistory;

import java.util.List;

public class ParentHistoryModel {
    @SerializedName("listTransaction")
    private List<ObjHistory> listHistory;

    public List<ObjHistory> getListHistory() {
        return listHistory;
    }
}
