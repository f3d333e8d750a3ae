/*
 * Holds the web service endpoints as strings. PATH_SERVICE is a base address ending in a slash,
 * and every other constant is a relative path with no leading slash, so base plus path makes a
 * full endpoint. The fields are public, static and not final, so any code can reassign them at
 * runtime, and every reader then sees the new value.
 */
package com.velmedex.cloudcamera.common;

public class ServerPath {

    public static String PATH_SERVICE = "https://api.service-host.example/cloud-camera/services/";
    /**
     * Account endpoints cover sign-in, token refresh, logout, password flows, push token update,
     * unread count, balance and profile; they also include the application update check.
     */
    public static String ACCOUNT_REGISTER = "account/register";
    public static String ACCOUNT_LOGIN = "account/login";
    public static String ACCOUNT_REFRESH_TOCKEN = "account/refresh-token";
    public static String ACCOUNT_LOOUT = "account/logout";
    public static String ACCOUNT_FORGOT_PASSWORD = "account/forgot-password";
    public static String ACCOUNT_RESET_PASSWORD = "account/reset-password";
    public static String APPLICATION_CHECK_UPDATE = "application/check-update";
    public static String ACCOUNT_UPDATE_FCM_TOKEN = "account/update-fcm-client-token";
    public static String ACCOUNT_CHANGE_PASS = "account/change-password";
    public static String ACCOUNT_GET_COUNT_NOTIFI = "account/count-unread-notification";
    public static String ACCOUNT_GET_BALANCE = "account/balance";
    public static String ACCOUNT_UPDATE = "account/update";
    public static String ACCOUNT_DETAIL = "account/detail";

    /**
     * Camera management, model, package-price and payment endpoints. A constant's prefix doesn't
     * always match its path segment, so go by the string value.
     */
    public static String MANAGEMENT_ADD_CAMERA_THIRDPARTY = "management/add-camera-third-party";
    public static String MANAGEMENT_UPDATE_CAMERA_OTHER = "management/update-camera-third-party";
    public static String MODEL_FIND_ALL = "model/find-all";
    public static String PACKAGE_ADD_CAMERA_PRICE = "package/add-third-party-camera-price";
    public static String MANAGEMENT_ADD_CAMERA_VT = "management/add-camera-viettel";
    public static String MANAGEMENT_UPDATE_CAMERA_VT = "management/update-camera-viettel";
    public static String MANAGEMENT_FILL_CAM_NOT_BUY_PACKAGE = "management/find-camera-not-buy-package";
    public static String PACKAGE_FILL_ALL = "package/find-all";
    public static String PAYMENT_BUY_MOBILE_CAR = "payment/by-mobile-card";
    public static String PAYMENT_BUY_BANK_CAR = "payment/by-bank-card";
    public static String MANAGEMENT_FIND_ALL_CAMERA = "management/find-all-camera";
    public static String MANAGEMENT_FILL_CAM_READY_BOUGHT_PACKAGE = "management/find-camera-already-bought-package";
    public static String MANAGEMENT_LIST_CAMERA_TREE = "management/list-camera-tree-view";
    public static String MANAGEMENT_REMOVE_CAMERA = "management/remove-camera";
    public static String MANAGEMENT_DETAIL_CAMERA = "management/detail-camera";

    /**
     * Endpoints for groups ("bunch") and for the package or purchase state of cameras.
     * PACKAGE_FIND_CAM_READY_BOUGHT and its by-bunch variant point under management/, not
     * package/.
     */
    public static String BUNCH_CREATE = "bunch/create";
    public static String BUNCH_ADD_CAM_INGROUP = "bunch/add-camera";
    public static String MANAGEMENT_LIST_CAMERA_IN_GROUP = "management/list-camera-by-bunch-id";
    public static String BUNCH_FIND_ALL_LIST = "bunch/find-all";
    public static String BUNCH_REMOVE = "bunch/remove";
    public static String BUNCH_REMOVE_CAM_INGROUP = "bunch/remove-camera";
    public static String MANAGEMENT_FIND_CAMERA_NO_BUNCH = "management/find-camera-no-bunch";
    public static String PACKAGE_BUY = "package/buy";
    public static String MANAGEMENT_TREE_VIEW_NOT_BUY = "management/tree-view-not-buy-package";
    public static String BUNCH_UPDATE = "bunch/update";
    public static String PACKAGE_FIND_CAM_READY_BOUGHT = "management/tree-view-already-bought-package";
    public static String PACKAGE_FIND_CAM_READY_BOUGHT_IN_GROUP = "management/find-camera-already-bought-package-by-bunch-id";
    public static String MANAGEMENT_FIND_CAM_NOTBUY_IN_GROUP = "management/find-camera-not-buy-package-by-bunch-id";
    public static String PACKAGE_REMOVE_CAM = "package/remove-camera";

    /**
     * Live stream and PTZ endpoints.
     */
    public static String STREAM_LIVE = "stream/live";
    public static String PTZ_UPDATE = "ptz/update";

}
