/*
 * The JSON key is listRecord while the field and getter spell it listRecored; entries decode as
 * ObjReview.
 */
package com.velmedex.cloudcamera.model.camera;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjReview;

import java.util.List;

public class ListRecoredModel {

    @SerializedName("listRecord")
    List<ObjReview> listRecored;

    public List<ObjReview> getListRecored() { return listRecored; }
}
