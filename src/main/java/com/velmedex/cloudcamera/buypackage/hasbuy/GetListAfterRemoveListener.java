/*
 * Callback with no arguments that the adapter passes unchanged to each camera view it builds.
 */
package com.velmedex.cloudcamera.buypackage.hasbuy;

public interface GetListAfterRemoveListener {
    public void onGetList();
}
