/*
 * Response holder with two lists: listCamera decodes as ObjCameraInforBuy entries, and listBunch
 * lands in listGroup as GroupRequest entries; the getters return the decoded lists directly.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.buypackage.notbuy.ObjCameraInforBuy;

import java.util.List;

public class ListCamInGroupBuyModel {

    @SerializedName("listCamera")
    private List<ObjCameraInforBuy> listCamera;

    @SerializedName("listBunch")
    private List<GroupRequest> listGroup;

    public List<ObjCameraInforBuy> getListCamera() { return listCamera; }

    public List<GroupRequest> getListGroup() { return listGroup; }
}
