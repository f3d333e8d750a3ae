/*
 * Gson wrapper that maps the JSON "account" object to the ObjAccount returned by
 * getmAccountDetail.
 */
package com.velmedex.cloudcamera.model.account;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjAccount;

public class ParentAccountDetailModel {
    @SerializedName("account")
    private ObjAccount mAccountDetail;

    public ObjAccount getmAccountDetail() {
        return mAccountDetail;
    }
}
