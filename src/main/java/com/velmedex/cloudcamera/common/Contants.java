/*
 * Repeats Config's constants under the same names and with equal values, except BLANK,
 * LOGIN_STATUS and REFRESH_TOKEN_ERROR, which only Config has. The fields are public static and
 * not final, so they can be reassigned at run time. Because they are separate from Config's
 * fields, changing a value here leaves Config unchanged, and the reverse.
 */
package com.velmedex.cloudcamera.common;

public class Contants {

	public static String STRING_METHOD_POST = "POST";
	public static String STRING_METHOD_GET = "GET";

	public static String INTENT_FINTER_VIEW_FULL = "INTENT_FINTER_VIEW_FULL";
	public static String KEY_GET_DATA_URL_VIEW_FULL = "KEY_GET_DATA_URL_VIEW_FULL";
	public static String KEY_GET_DATA_VIEW_PLAY = "KEY_GET_DATA_VIEW_PLAY";
	public static String INTENT_FINTER_NOTIFY_ADAPTER_PAGER = "INTENT_FINTER_NOTIFY_ADAPTER_PAGER";
	public static String INTENT_FINTER_VIEW_FULL_PLAY = "INTENT_FINTER_VIEW_FULL_PLAY";
	public static String INTENT_FINTER_NOTIFY_CHANGE_LAYOUT = "INTENT_FINTER_NOTIFY_CHANGE_LAYOUT";

	/**
	 * Some preference keys repeat their constant name as their value, while others use a short,
	 * different key such as "hasshow".
	 */
	public static String KEY_SHA_ACCET_TOKEN = "accessToken";
	public static String KEY_SHA_REFRESH_TOKEN = "refreshToken";
	public static String KEY_SHA_INTRO ="KEY_SHA_INTRO";
	public static String KEY_SHA_UER_NAME = "username";
	public static String KEY_SHA_FULL_NAME = "fullName";
	public static String KEY_SHA_TYPE_LOGIN = "typeLogin";
	public static String KEY_SHA_TYPE_LAYOUT_VIEW = "typelayoutView";
	public static String KEY_SHA_VERSION_HAS_CHECK ="KEY_SHA_VERSION_HAS_CHECK";
	public static String KEY_SHA_INTRO_PACKAGE = "KEY_SHA_INTRO_PACKAGE";
	public static String KEY_SHA_SHOW_ADD_CAMERA = "hasshow";

	public static String KEY_SHA_LIST_CAM = "KEY_SHA_LIST_CAM";

	/**
	 * Layout mode numbers 1 and 2, equal to Config's.
	 */
	public static int MODEL_LAYOUT_VIEW_CAMERA_1 = 1;
	public static int MODEL_LAYOUT_VIEW_CAMERA_2 = 2;

	public static String TYPE_LOGIN_EMAIL = "VIETTEL_IDC";
	public static String TYPE_LOGIN_FACEBOOK = "facebook";
	public static String TYPE_LOGIN_GOOGLE = "google";

	public static String KEY_TYPE_NOTIFI_PACKAGE = "PACKAGE_EXPIRATION";
	public static String KEY_TYPE_NOTIFI_UPDATE = "APPLICATION_UPDATE";
	public static String KEY_TYPE_NOTIFI_OTHER = "OTHER";
	public static String KEY_TYPE_NOTIFI_CAMERA_ALARM = "CAMERA_ALARM";

	public static String KEY_BUNDLE = "KEY_BUNDLE";
	public static String KEY_BUNDLE_NOTIFI = "KEY_BUNDLE_NOTIFI";
	public static String KEY_BUNDLE_NOTIFIBODY = "KEY_BUNDLE_NOTIFIBODY";

}
