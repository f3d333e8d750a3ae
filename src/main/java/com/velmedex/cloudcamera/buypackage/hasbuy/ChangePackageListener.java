/*
 * Callback with no arguments; the group adapter answers it by redrawing its rows.
 */
package com.velmedex.cloudcamera.buypackage.hasbuy;

public interface ChangePackageListener {
    public void onChangePackage();

}
