// Stand-in for the Cocos2d-x engine's JavaScript bridge (the engine is not rebuilt here): there is
// no JavaScript engine, so each script that reaches it is written to Android's log under TAG.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String value) {
        Log.i(TAG, value);
    }
}
