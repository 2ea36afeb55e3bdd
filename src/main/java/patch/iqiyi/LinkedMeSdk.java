/*
 * Bridges the LinkedME deep-link library and the JavaScript side of a Cocos2d-x app through one
 * shared instance. share builds link properties, asks the library for a short URL and reports
 * success or failure to JavaScript as app events. An incoming link is stored by
 * setLaunchLinkProperties and forwarded only once appInitComplete has also run, in whichever order
 * the two arrive. The lifecycle methods relay AppActivity's callbacks to the library, and every
 * string put into a JavaScript event is escaped by jsEscape first.
 */
package patch.iqiyi;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.callback.LMLinkCreateListener;
import com.microquation.linkedme.android.indexing.LMUniversalObject;
import com.microquation.linkedme.android.referral.LMError;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

public class LinkedMeSdk {
    final private static String TAG = "LinkedMeSdk";

    /**
     * Created eagerly, so the launch state in the fields below is shared by every caller of
     * getInstance.
     */
    final private static LinkedMeSdk instance = new LinkedMeSdk();

    public static LinkedMeSdk getInstance() {
        return instance;
    }

    public void init(Application app) {
        Log.i(TAG, "init()");

        // The call with the Application sets up the library instance that every other method
        // fetches with the no-argument getInstance, so init must run before them.
        LinkedME.getInstance(app);
        LinkedME.getInstance().setImmediate(false);
    }

    /**
     * Every string argument must be non-null, since each is tested with isEmpty. type and
     * carryData travel as control parameters, which sendLaunchLinkProperties reads back under the
     * same keys when a link opens the app.
     */
    public void share(final String type, String carryData, final String prefixUrl, String title, String h5Url, String channel, String feature, String stage) {
        Log.i(TAG,"share ");


    	if (channel.isEmpty()) channel = "微信";
    	if (feature.isEmpty()) feature = "Share";
        if (stage.isEmpty()) stage = "Live";//默认标签

        Log.i(TAG, "share type=" + type + " carryData=" + carryData);

        // Uses the platform default charset and Base64.DEFAULT, which wraps lines and appends a
        // newline, so "abc" becomes "YWJj\n". sendLaunchLinkProperties decodes with the same flag.
        // An empty carryData is sent unencoded.
        if(!carryData.isEmpty()) {
            carryData = Base64.encodeToString(carryData.getBytes(), Base64.DEFAULT);
        }

        LinkProperties mLinkProperties = new LinkProperties();
        mLinkProperties.setChannel(channel);
        mLinkProperties.setFeature(feature);
        mLinkProperties.setStage(stage);
        mLinkProperties.addControlParameter("type", type);
        mLinkProperties.addControlParameter("carryData", carryData);
        if(!h5Url.isEmpty()) {
            mLinkProperties.setH5Url(h5Url);
        }

        LMUniversalObject lmUniversalObject = new LMUniversalObject();
        if(!title.isEmpty()) {
            lmUniversalObject.setTitle(title);
        }
        // The result arrives asynchronously through the listener.
        lmUniversalObject.generateShortUrl(AppActivity.instance, mLinkProperties, new LMLinkCreateListener() {
            @Override
            public void onLinkCreate(String url, LMError error) {
                if (null == error) {
                    Log.i(TAG, "创建深度链接成功！创建的深度链接为：" + url);
                    // Prefix and URL are joined into one quoted argument, so prefix P and URL U
                    // reach JavaScript as 'PU'.
                    JSBridge.fireAppEvent("NATIVE_LINKEDME_LINK_CREATE_SUCCESS", "'%s%s'", jsEscape(prefixUrl), jsEscape(url));
                } else {
                    Log.i(TAG, "创建深度链接失败！失败原因：" + error.getMessage());
                    JSBridge.fireAppEvent("NATIVE_LINKEDME_LINK_CREATE_FAILED", "'%s'", jsEscape(error.getMessage()));
                }
            }
        });
    }

    public String getDeviceId() {
        return LinkedME.getInstance().getDeviceId();
    }

    //处理被动唤起相关
    private LinkProperties _launchLinkProperties = null;
    /**
     * Together with _launchLinkProperties this gates sendLaunchLinkProperties. The event fires on
     * whichever of setLaunchLinkProperties or appInitComplete completes the pair. The properties
     * stay stored afterwards, so a later call to either sends them again.
     */
    private boolean _appInited = false;

    public void setLaunchLinkProperties(LinkProperties linkProperties) {
        Log.i(TAG, "setLaunchLinkProperties ");
        _launchLinkProperties = linkProperties;
        sendLaunchLinkProperties();
    }

    public void appInitComplete() {
        _appInited = true;
        sendLaunchLinkProperties();
    }

    public void sendLaunchLinkProperties() {
        Log.i(TAG, "sendLaunchLinkProperties ");
        // Until both are present the call does nothing and waits for the other setter to retry it.
        if (_appInited && null != _launchLinkProperties) {
            LinkProperties mLinkProperties = _launchLinkProperties;

            HashMap<String, String> controlParams = mLinkProperties.getControlParams();
            String type = controlParams.get("type");//根据创建深度链接时传入的自定义参数type，判断需要跳转的页面
            String carryData = controlParams.get("carryData");//获取业务方附加信息

            // null and empty values pass through undecoded.
            if(carryData != null && !carryData.isEmpty()) {
                carryData = new String(Base64.decode(carryData, Base64.DEFAULT));
            }

            String mLink = mLinkProperties.getLMLink();//深度链接
            Boolean isNewUser = mLinkProperties.isLMNewUser();//是否为新安装
            String h5Url = mLinkProperties.getH5Url();//h5唤起链接
            String channel = mLinkProperties.getChannel();//渠道
            String feature = mLinkProperties.getFeature();//功能标签
            String stage = mLinkProperties.getStage();//阶段标签

            Log.i(TAG, "type " + type);
            Log.i(TAG, "carryData " + carryData);
            Log.i(TAG, "link(深度链接) " + mLink);
            Log.i(TAG, "是否为新安装 " + isNewUser);
            Log.i(TAG, "h5Url " + h5Url);
            Log.i(TAG, "channel " + channel);
            Log.i(TAG, "feature " + feature);
            Log.i(TAG, "stage " + stage);

            JSONObject mJSONObject = new JSONObject();
            // A failed put is only printed; the event still fires with the keys added so far.
            try {
                mJSONObject.put("mLink", mLink);
                mJSONObject.put("isNewUser", isNewUser);
                mJSONObject.put("h5Url", h5Url);
                mJSONObject.put("channel", channel);
                mJSONObject.put("feature", feature);
                mJSONObject.put("stage", stage);
            }catch (Exception e) {
                e.printStackTrace();
            }

            Log.i(TAG, "sendLaunchLinkProperties - fire NATIVE_LINKEDME_LINK_CLICKED");
            // Three quoted arguments: type, the decoded carryData, and the JSON text of the
            // remaining link fields.
            JSBridge.fireAppEvent("NATIVE_LINKEDME_LINK_CLICKED", "'%s', '%s', '%s'",jsEscape(type), jsEscape(carryData), jsEscape(mJSONObject.toString()));
        }
    }

    private static String jsEscape(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') sb.append("\\\\");
            else if (c == '\'') sb.append("\\'");
            else if (c == '"') sb.append("\\\"");
            else if (c == '\n') sb.append("\\n");
            else if (c == '\r') sb.append("\\r");
            else if (c == '<') sb.append("\\x3c");
            else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
            else sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Each lifecycle method passes AppActivity.instance to the matching library callback and
     * belongs in the activity callback of the same name.
     */
    public void onCreate() {
        LinkedME.getInstance().onLMCreated(AppActivity.instance);
    }

    public void onStart() {
        LinkedME.getInstance().onLMStarted(AppActivity.instance);
    }

    public void onResume() {
        LinkedME.getInstance().onLMResumed(AppActivity.instance);
        // Turns immediate mode back on at every resume, after init switched it off.
        LinkedME.getInstance().setImmediate(true);
    }

    public void onPause() {
        LinkedME.getInstance().onLMPaused(AppActivity.instance);
    }

    public void onStop() {
        LinkedME.getInstance().onLMStoped(AppActivity.instance);
    }

    public void onDestroy() {
        LinkedME.getInstance().onLMDestoryed(AppActivity.instance);
    }
}
