/*
 * Application subclass that starts the SDKs the game needs when the process starts: the game
 * platform is initialised in attachBaseContext, once the base context is attached, and LinkedMeSdk
 * in onCreate.
 */
package com.iqiyi.iqibai.majiang;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.iqiyi.sdk.platform.GamePlatform;

import patch.iqiyi.LinkedMeSdk;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";

    @Override
    protected void attachBaseContext(Context base) {
        Log.d(TAG, "attachBaseContext: ");
        super.attachBaseContext(base);
        GamePlatform.getInstance().initApplication(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.v(TAG, "onCreate LinkedMe init");
        // 必须调用初始化
        LinkedMeSdk.getInstance().init(this);
    }

}
