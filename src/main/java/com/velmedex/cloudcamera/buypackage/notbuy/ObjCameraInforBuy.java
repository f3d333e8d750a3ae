package com.velmedex.cloudcamera.buypackage.notbuy;

import com.velmedex.cloudcamera.buypackage.hasbuy.ObjCameraInforHasBuy;

/**
 * A camera of the package lists as the server sends it: the same data as ObjCameraInforHasBuy.
 */
public class ObjCameraInforBuy extends ObjCameraInforHasBuy {
}
