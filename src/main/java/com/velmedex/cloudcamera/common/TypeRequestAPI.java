/*
 * Defines int codes from 100 to 139 that tag API requests, one distinct value for each of the 40
 * constants. The values match the int typeRequest parameter of the listener interfaces in the
 * connect package.
 */
package com.velmedex.cloudcamera.common;

public class TypeRequestAPI {
    //dang nhap

    public static final int TYPE_REQUEST_LOGIN_EMAIL = 100;
    /**
     * Values rise by one in declaration order, with one swap further down.
     */
    public static final int TYPE_REQUEST_LOGIN_FACEBOOK = 101;
    public static final int TYPE_REQUEST_LOGIN_GOOGLE= 102;
    public static final int TYPE_REQUEST_REGISTER_GOOGLE = 103;
    public static final int TYPE_REQUEST_REGISTER_FACEBOOK = 104;
    public static final int TYPE_REQUEST_REFRESH_TOKEN = 105;
    public static final int TYPE_REQUEST_FORGOT_PASSWORK = 106;
    public static final int TYPE_REQUEST_LOGOUT = 107;
    public static final int TYPE_REQUEST_ADD_CAMERA_OTHER = 108;
    public static final int TYPE_REQUEST_GET_LIST_MODEL = 109;
    /**
     * Here 111 is declared before 110, so declaration order isn't numeric order. Each value is
     * still unique, which matters where they are switched on, since duplicate case labels don't
     * compile.
     */
    public static final int TYPE_REQUEST_GET_PRICE_ADD_CAMERA = 111;
    public static final int TYPE_REQUEST_ADD_CAMERA_VT = 110;
    public static final int TYPE_REQUEST_GET_GROUP_CAMERA = 112;
    public static final int TYPE_REQUEST_LISST_CAMERA = 113;
    public static final int TYPE_REQUEST_REMOVE_CAMERA = 114;
    public static final int TYPE_REQUEST_DETAIL_CAMERA = 115;
    public static final int TYPE_REQUEST_UPDATE_CAMERA_OTHER = 116;
    public static final int TYPE_REQUEST_UPDATE_CAMERA_VT = 117;
    public static final int TYPE_REQUEST_LIST_CAM_IN_GROUP = 118;
    public static final int TYPE_REQUEST_LIST_GROUP = 119;
    public static final int TYPE_REQUEST_ADD_GROUP = 120;
    public static final int TYPE_REQUEST_UPDATE_GROUP = 121;
    public static final int TYPE_REQUEST_REMOVE_GROUP = 122;
    public static final int TYPE_REQUEST_REMOVE_CAM_IN_GROUP = 123;
    public static final int TYPE_REQUEST_ADD_CAM_GROUP = 124;
    public static final int TYPE_REQUEST_GET_LIST_CAM_NO_BUNCH = 125;
    public static final int TYPE_REQUEST_GET_LIST_CAM_NO_BUY = 126;
    public static final int TYPE_REQUEST_GET_LIST_CAM_HAS_BUY = 127;
    public static final int TYPE_REQUEST_GET_LIST_PACKAGE_DATA = 128;
    public static final int TYPE_REQUEST_BUY_BANK_CAR = 129;
    public static final int TYPE_REQUEST_BUY_MOBILE_CAR = 130;
    public static final int TYPE_REQUEST_ACCOUNT_DETAIL = 131;
    public static final int TYPE_REQUEST_UP_DETAIL = 132;
    public static final int TYPE_REQUEST_GET_BALANCE = 133;
    public static final int TYPE_REQUEST_GET_LIST_NOTIFI = 134;
    public static final int TYPE_REQUEST_GET_COUNT_NOTIFI = 135;
    public static final int TYPE_REQUEST_GET_CHECK_UPDATE = 136;
    public static final int TYPE_REQUEST_GET_LIST_HISTORY = 137;
    /**
     * 139 is the highest code, and a new constant needs a value not used above.
     */
    public static final int TYPE_REQUEST_MOVE_PTZ = 138;
    public static final int TYPE_REQUEST_SETUP_PTZ = 139;
}
