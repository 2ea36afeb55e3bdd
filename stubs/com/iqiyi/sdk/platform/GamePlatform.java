// Stand-in for the game platform SDK (sign-in and billing, not rebuilt here). Nobody is signed in
// and nothing is paid until a test's own call to signIn or setPaid; the rest logs what it is handed.
package com.iqiyi.sdk.platform;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.iqiyi.sdk.listener.GameBindPhoneCallBack;
import com.iqiyi.sdk.listener.GamePlatformInitListener;
import com.iqiyi.sdk.listener.LoginListener;
import com.iqiyi.sdk.listener.PayListener;
import com.iqiyi.sdk.listener.QIYIInfoCallBack;

import org.json.JSONObject;

public class GamePlatform {
    private static final String TAG = "GamePlatform";
    private static final GamePlatform instance = new GamePlatform();

    private LoginListener loginListener;
    private PayListener payListener;
    private GameUser user;
    private JSONObject account;
    private boolean paid;
    private boolean phoneBound;

    public static GamePlatform getInstance() {
        return instance;
    }

    /** A test's own call: signs user in with its account JSON, or signs out with nulls. */
    public void signIn(GameUser user, JSONObject account) {
        this.user = user;
        this.account = account;
        phoneBound = false;
    }

    /** A test's own call: whether the payments that follow go through. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** The platform's own menu: signs the user out. */
    public void logout() {
        signIn(null, null);
        loginListener.logout();
    }

    /** The platform's own menu: leaves the game. */
    public void exitGame() {
        loginListener.exitGame();
    }

    public void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application.getPackageName());
    }

    public void initPlatform(Activity activity, String gameId, GamePlatformInitListener listener) {
        Log.i(TAG, "initPlatform " + gameId);
        listener.onSuccess();
    }

    public void initQQLogin(String appId, String scope, String extra) {
        Log.i(TAG, "initQQLogin " + appId + " " + scope + " " + extra);
    }

    public void initWeChatLogin(String appId, String scope) {
        Log.i(TAG, "initWeChatLogin " + appId + " " + scope);
    }

    public void initSliderBar(Activity activity) {
        Log.i(TAG, "initSliderBar " + activity.getLocalClassName());
    }

    public void addLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void addPaymentListener(PayListener listener) {
        payListener = listener;
    }

    public void iqiyiUserLogin(Activity activity) {
        loginListener.loginResult(user != null ? 1 : 0, user);
    }

    public JSONObject getQIYIType() {
        return account;
    }

    public void getQIYIUserInfoRealTime(Activity activity, QIYIInfoCallBack callBack) {
        callBack.onResult(account != null ? account : new JSONObject());
    }

    public void createRole(Activity activity, String serverId) {
        Log.i(TAG, "createRole " + serverId);
    }

    public void enterGame(Activity activity, String serverId) {
        Log.i(TAG, "enterGame " + serverId);
    }

    public void iqiyiPayment(Activity activity, int money, String roleId, String serverId, String userData) {
        Log.i(TAG, "iqiyiPayment " + money + " " + roleId + " " + serverId + " " + userData);
        payListener.paymentResult(paid ? 2 : 0);
        payListener.leavePlatform();
    }

    public void payForGameVIP(Activity activity) {
        Log.i(TAG, "payForGameVIP");
        payListener.leavePlatform();
    }

    public void launchPhoneBindView(GameBindPhoneCallBack callBack) {
        if (user == null) {
            callBack.onBindPhoneFail();
        } else if (phoneBound) {
            callBack.onAlreadyBind();
        } else {
            phoneBound = true;
            callBack.onBindPhoneSuccess();
        }
    }

    public void openCustomServer() {
        Log.i(TAG, "openCustomServer");
    }

    public boolean isLaunchFromGameCenter(Activity activity) {
        return false;
    }
}
