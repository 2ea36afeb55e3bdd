/*
 * The game's main Android activity. Each created instance is stored in a static field. Creation
 * then starts the game platform SDK with a game id, sets up LinkedMeSdk and reads the external
 * message. Every later lifecycle step goes to LinkedMeSdk after the superclass has handled it.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import patch.iqiyi.GameCommon;
import patch.iqiyi.IQiYiGame;
import patch.iqiyi.LinkedMeSdk;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Holds the most recently created activity. It stays null until the first onCreate runs and is
     * never cleared in onDestroy.
     */
    public static AppActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after the engine's own onCreate and before the three SDK calls below, so it is
        // already in place while they run.
        instance = this;
        IQiYiGame.getInstance().initSDK("YOUR_GAME_ID");
        LinkedMeSdk.getInstance().onCreate();
        GameCommon.getInstance().getExternalMsg();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LinkedMeSdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinkedMeSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LinkedMeSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LinkedMeSdk.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LinkedMeSdk.getInstance().onDestroy();
    }
}
