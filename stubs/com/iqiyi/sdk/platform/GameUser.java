// Stand-in for the game platform SDK (sign-in and billing, not rebuilt here).
package com.iqiyi.sdk.platform;

public class GameUser {
    public String uid;
    public String name;
    public String sign;
    public long timestamp;
}
