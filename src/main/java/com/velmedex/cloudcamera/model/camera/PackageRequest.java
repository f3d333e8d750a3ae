/*
 * Unannotated, so the list serializes under its field name listBuyPackage as BuyPackageModel
 * objects.
 */
package com.velmedex.cloudcamera.model.camera;

import java.util.List;

public class PackageRequest {
    List<BuyPackageModel> listBuyPackage;

    public PackageRequest(List<BuyPackageModel> listBuyPackage) {
        this.listBuyPackage = listBuyPackage;
    }
}
