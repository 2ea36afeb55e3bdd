// Stand-in for the LinkedME deep-link SDK (a link service, not rebuilt here).
// It keeps the application's context, makes one device id and keeps it in SharedPreferences, and
// logs the immediate mode and the activity lifecycle it is told of.
package com.microquation.linkedme.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class LinkedME {
    private static final String TAG = "LinkedME";
    private static LinkedME instance = null;

    private Context context;

    public static LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** The instance getInstance(Context) made, or null before it. */
    public static LinkedME getInstance() {
        return instance;
    }

    public LinkedME setImmediate(boolean immediate) {
        Log.i(TAG, "setImmediate " + immediate);
        return this;
    }

    public String getDeviceId() {
        SharedPreferences prefs = context.getSharedPreferences("linkedme", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public void onLMCreated(Activity activity) {
        Log.i(TAG, "onLMCreated " + activity.getLocalClassName());
    }

    public void onLMStarted(Activity activity) {
        Log.i(TAG, "onLMStarted " + activity.getLocalClassName());
    }

    public void onLMResumed(Activity activity) {
        Log.i(TAG, "onLMResumed " + activity.getLocalClassName());
    }

    public void onLMPaused(Activity activity) {
        Log.i(TAG, "onLMPaused " + activity.getLocalClassName());
    }

    public void onLMStoped(Activity activity) {
        Log.i(TAG, "onLMStoped " + activity.getLocalClassName());
    }

    public void onLMDestoryed(Activity activity) {
        Log.i(TAG, "onLMDestoryed " + activity.getLocalClassName());
    }
}
