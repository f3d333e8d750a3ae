/*
 * The response's data array decodes into ObjModelCamera entries, exposed under the name listModel.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjModelCamera;

import java.util.List;

public class ParentObjModel {

    @SerializedName("data")
    private List<ObjModelCamera> listModel;

    public List<ObjModelCamera> getListModel() { return listModel; }
}
