/*
 * Decodes the listBunch array into ObjGroupCamera entries; the field is package-private, so
 * same-package code can reach it directly.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.groupcamera.ObjGroupCamera;

import java.util.List;

public class ListGroupModel {

    @SerializedName("listBunch")
    List<ObjGroupCamera> listBunch;

    public List<ObjGroupCamera> getListBunch() { return listBunch; }
}
