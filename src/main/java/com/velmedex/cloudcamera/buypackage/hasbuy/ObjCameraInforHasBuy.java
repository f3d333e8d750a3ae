/*
 * A Gson-mapped model of a bought camera: its id, name, cloud and connection fields, expiry time
 * and the package bought for it. ItemCamHasBuy reads it to draw a row and keeps a back-reference
 * to that row here.
 */
package com.velmedex.cloudcamera.buypackage.hasbuy;

import com.google.gson.annotations.SerializedName;
import com.velmedex.cloudcamera.model.ObjPackageData;

public class ObjCameraInforHasBuy {
    private String id;
    private String name;
    private String cloudId;
    private String connectionStatus;
    private String provider;
    private String dateExpiration;
    /**
     * The JSON key is "package", which cannot be a Java field name, so it is mapped onto
     * packageData.
     */
    @SerializedName("package")
    private ObjPackageData packageData;
    /**
     * transient keeps Gson from serializing or filling this view reference. It stays null until
     * setItemCamHasBuy is called.
     */
    transient ItemCamHasBuy itemCamHasBuy = null;

    public ItemCamHasBuy getItemCamHasBuy() {
        return itemCamHasBuy;
    }

    public void setItemCamHasBuy(ItemCamHasBuy itemCamHasBuy) {
        this.itemCamHasBuy = itemCamHasBuy;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public String getProvider() {
        return provider;
    }

    public String getDateExpiration() {
        return dateExpiration;
    }

    public ObjPackageData getPackageData() {
        return packageData;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setDateExpiration(String dateExpiration) {
        this.dateExpiration = dateExpiration;
    }

    public void setPackageData(ObjPackageData packageData) {
        this.packageData = packageData;
    }

}
