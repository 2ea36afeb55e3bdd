// Stand-in for the game platform SDK (sign-in and billing, not rebuilt here).
package com.iqiyi.sdk.listener;

public interface PayListener {
    void paymentResult(int result);

    void leavePlatform();
}
