// Stand-in for the game platform SDK (sign-in and billing, not rebuilt here).
package com.iqiyi.sdk.listener;

import org.json.JSONObject;

public interface QIYIInfoCallBack {
    void onResult(JSONObject object);
}
