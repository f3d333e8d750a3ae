/*
 * Holds two integer request codes with distinct values, so results can be told apart by code.
 */
package com.velmedex.cloudcamera.util;

public class Constant {
    public static final int REQUEST_GET_LIST_REVIEW = 18995800;
    public static final int REQUEST_GET_LINK_CAMERA = 18995801;
}
