/*
 * Gson wrapper that maps the JSON "listPackage" array to ObjPackageData entries. The getter
 * returns null when the key is missing.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjPackageData;

import java.util.List;

public class ParentPackageModel {
    @SerializedName("listPackage")
    private List<ObjPackageData> listPackage;

    public List<ObjPackageData> getListPackage() {
        return listPackage;
    }
}
