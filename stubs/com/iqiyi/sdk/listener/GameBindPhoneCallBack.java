// Stand-in for the game platform SDK (sign-in and billing, not rebuilt here).
package com.iqiyi.sdk.listener;

public interface GameBindPhoneCallBack {
    void onBindPhoneSuccess();

    void onBindPhoneFail();

    void onAlreadyBind();
}
