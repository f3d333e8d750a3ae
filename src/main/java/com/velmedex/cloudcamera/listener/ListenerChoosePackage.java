/*
 * Single callback that passes the selected ObjPackageData to the implementer.
 */
package com.velmedex.cloudcamera.listener;

import com.velmedex.cloudcamera.model.ObjPackageData;

public interface ListenerChoosePackage {
    public void onChoosePackage(ObjPackageData objPackageData);
}
