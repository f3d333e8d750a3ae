package com.velmedex.cloudcamera.util;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps its context for code that has no activity at hand (RestClient, Utils).
 */
public class CloudCamAplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
