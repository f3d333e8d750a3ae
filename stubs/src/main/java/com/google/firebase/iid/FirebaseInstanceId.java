package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmedex.cloudcamera.util.CloudCamAplication;

import java.util.UUID;

/**
 * Stand-in for the Firebase instance id of the push SDK, which is not served: the token is a random
 * UUID made once per install and kept in the SharedPreferences file "firebase_push" (key "token").
 * No network.
 */
public class FirebaseInstanceId {

    private static final String PREFS = "firebase_push";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = CloudCamAplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
