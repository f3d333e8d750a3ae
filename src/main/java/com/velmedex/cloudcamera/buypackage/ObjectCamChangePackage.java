/*
 * Pairs a selected package with the camera it is bought for. PackageDataFragment adds up each
 * package's price and, at purchase time, parses the package id and the camera id as ints.
 */
package com.velmedex.cloudcamera.buypackage;

import com.velmedex.cloudcamera.model.ObjPackageData;

public class ObjectCamChangePackage {
    private ObjPackageData packageData;
    private String cameraId = "";

    public ObjPackageData getPackageData() {
        return packageData;
    }

    public void setPackageData(ObjPackageData packageData) {
        this.packageData = packageData;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }
}
