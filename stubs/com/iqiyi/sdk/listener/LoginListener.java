// Stand-in for the game platform SDK (sign-in and billing, not rebuilt here).
package com.iqiyi.sdk.listener;

import com.iqiyi.sdk.platform.GameUser;

public interface LoginListener {
    void loginResult(int resultCode, GameUser user);

    void logout();

    void exitGame();
}
