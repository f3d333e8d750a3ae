package com.velmedex.cloudcamera.util;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;

/**
 * The application: keeps its context for code that has no activity at hand (RestClient, Utils),
 * and starts the Facebook SDK.
 */
public class CloudCamAplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Before any layout inflates Facebook's LoginButton.
        FacebookSdk.sdkInitialize(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
