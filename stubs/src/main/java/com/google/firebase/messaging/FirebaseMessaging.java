package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmedex.cloudcamera.util.CloudCamAplication;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Firebase messaging of the push SDK, which is not served: the subscribed topics are
 * kept as a string set in the SharedPreferences file "firebase_push" (key "topics"). No network.
 */
public class FirebaseMessaging {

    private static final String KEY_TOPICS = "topics";
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public synchronized void subscribeToTopic(String topic) {
        Set<String> topics = topics();
        topics.add(topic);
        save(topics);
    }

    public synchronized void unsubscribeFromTopic(String topic) {
        Set<String> topics = topics();
        topics.remove(topic);
        save(topics);
    }

    private SharedPreferences prefs() {
        return CloudCamAplication.getAppContext().getSharedPreferences("firebase_push", Context.MODE_PRIVATE);
    }

    /** A copy: the set SharedPreferences returns must not be changed. */
    private Set<String> topics() {
        return new HashSet<>(prefs().getStringSet(KEY_TOPICS, new HashSet<String>()));
    }

    private void save(Set<String> topics) {
        prefs().edit().putStringSet(KEY_TOPICS, topics).apply();
    }
}
