/*
 * Static facade between the Cocos2d-x script layer and the native code: most methods log and
 * forward to IQiYiGame, GameCommon or LinkedMeSdk and return their values unchanged. In the other
 * direction, fireAppEvent builds an app.eventCenter.fire call as text and evalJsString hands it to
 * Cocos2dxJavascriptJavaBridge.evalString on the GL thread.
 */
package patch.iqiyi;

import android.util.Log;

import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Method;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSBridge {
	private static final String TAG = "JSBridge";
	/**
	 * Created on the first venderId call and reused by every later one.
	 */
	private static DeviceUuidFactory _uuidFactory = null;

	private JSBridge() { /** Empty **/ }

	
	/**
	 * Matches by name against every method declared in this class, private ones and overloads
	 * included; e.g. "fireAppEvent" gives true, while a name differing only in case gives false.
	 */
	public static boolean methodIsExist(String methodName) {
		boolean flag=false;
		Method[] methods=JSBridge.class.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			if(methods[i].getName().equals(methodName)){
			     flag=true;
			     break;
			}
		}
		return flag;
	}
	
	/**
	 * Returns a fixed channel type and tells LinkedMeSdk that app initialisation is complete.
	 */
	public static String initNative() {
		String channelType = "IQIYI";
		Log.d(TAG, "ChannelType = " + channelType);
		LinkedMeSdk.getInstance().appInitComplete();
		return channelType;
	}
	
	
	public static String venderId() {
		if (_uuidFactory == null) {
			_uuidFactory = new DeviceUuidFactory(AppActivity.getContext());
		}
		String uuid = _uuidFactory.getDeviceUuid().toString();
		Log.d(TAG, "DeviceUuidFactory=" + uuid);
        return uuid;
    }

	
	public static String getVipInfo() {
		String vipInfo = IQiYiGame.getVipInfo();
		Log.d(TAG, "isVip = " + vipInfo);
		return vipInfo;
	}

	
	public static String getVersionName() {
		String versionName = IQiYiGame.getAppVersionName();
		Log.d(TAG, "versionName=" + versionName);
		return versionName;
	}

	
	public static String getExternMsg() {
		String externMsgValue = GameCommon.getInstance().getExternalMsgValue();
		Log.d(TAG, "externMsgValue=" + externMsgValue);
		return externMsgValue;
	}
	public static String getChannelId() {
		Log.i(TAG, "getChannelId");
		String channelId = IQiYiGame.getInstance().getChannelId();
		Log.d(TAG, "getChannelId In JSbridge return :" + channelId);
		return channelId;
	}
	
	
	public static boolean isWifiEnabled(){
		return IQiYiGame.isWifiEnabled();
	}
	
	
	public static void userLogin(){
    Log.i(TAG, "userLogin");
    IQiYiGame.getInstance().userLogin();
	}
	
	
	/**
	 * Server ids get the "ppsmobile_s" prefix here, e.g. "3" becomes "ppsmobile_s3"; enterGame and
	 * userPayment add the same prefix.
	 */
	public static void createRole(String serverId) {
		Log.i(TAG, "createRole");
		IQiYiGame.getInstance().createRole("ppsmobile_s"+serverId);
	}

    
    public static void enterGame(String serverId) {
        Log.i(TAG, "enterGame");
        IQiYiGame.getInstance().enterGame("ppsmobile_s"+serverId);
    }
	
	
	/**
	 * Example: ("NATIVE_LAUNCH_PHONE_BIND", "'%s'", "1") builds
	 * app.eventCenter.fire(dataEvents.NATIVE_LAUNCH_PHONE_BIND, '1'); while a null format builds
	 * app.eventCenter.fire(dataEvents.NAME); with no arguments.
	 */
	public static void fireAppEvent(String eventName, String paramFormat, Object... args) {
		Log.i("fireAppEvent", eventName);
		String formatStr = "app.eventCenter.fire(dataEvents." + eventName;
		if (null != paramFormat) {
			formatStr = String.format(formatStr + ", " + paramFormat, args);
		}
		formatStr += ");";
		Log.i("fireAppEvent", formatStr);
		evalJsString(formatStr);
	}

	
	public static void userPayment(String serverId,String roleId,int money,String userData) {
		Log.i(TAG, "userPayment");
		IQiYiGame.getInstance().userPayment("ppsmobile_s" + serverId, roleId, money, userData);
	}

	/**
	 * The null binds to paramFormat of the varargs overload, leaving args empty.
	 */
	public static void fireAppEvent(String eventName) {
		fireAppEvent(eventName, null);
	}

	public static void evalJsString(final String jsStr) {
		Log.i("evalString", jsStr);
		// The script is posted, not run, so this call returns before it is evaluated on the GL
		// thread.
		AppActivity.instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.v(TAG, "evalString.run");
			    Cocos2dxJavascriptJavaBridge.evalString(jsStr);
			}
		});
	}
    
    /**
     * Only the platform name "WEIXIN" is acted on; any other name is ignored.
     */
    public static void UmengSetPlaform(String platform, String appKey, String appSecret) {
        Log.v(TAG, "UmengSetPlaform");
        if ("WEIXIN".equals(platform)) {
            Log.v(TAG, "UmengSetPlaform-WeChat");
			Log.i("appKey", appKey);
            PlatformConfig.setWeixin(appKey, appSecret);
        }
    }
	
	public static void linkedMeShare(String type, String carryData, String prefixUrl, String title, String h5Url, String channel, String feature, String stage) {
		Log.v(TAG, "linkedMeShare");
		LinkedMeSdk.getInstance().share(type, carryData, prefixUrl, title, h5Url, channel, feature, stage);
	}
	
	public static String getLinkedMeDeviceId() {
	    return LinkedMeSdk.getInstance().getDeviceId();
	}

	public static void stringToClipboard(String copyStr) {
		GameCommon.getInstance().stringToClipboard(copyStr);
	}
	
	/**
	 * Closes the soft keyboard of the GL surface view.
	 */
	public static void hideVirtualButton() {
        Log.v(TAG, "hideVirtualButton");
		Cocos2dxGLSurfaceView.closeIMEKeyboard();
	}
	
	public static void gameLaunchPhoneBind() {
		Log.v(TAG, "gameLaunchPhoneBind");
		IQiYiGame.getInstance().gameLaunchPhoneBind();
	}
	
	public static void gameBuyIQIYIVip() {
		Log.v(TAG, "gameBuyIQIYIVip");
		IQiYiGame.getInstance().gameBuyIQIYIVip();
	}

	//触发用户积分账户数据
	public static void getUserInfoRealTime() {
		Log.v(TAG, "getUserInfoRealTime");
		IQiYiGame.getInstance().getUserInfoRealTime();
	}
	
	//打开客服界面
	public static void openCustomServer() {
		Log.v(TAG, "openCustomServer");
		IQiYiGame.getInstance().openCustomServer();
	}
	
	//是否是从游戏中心启动
	public static boolean isLaunchFromGameCenter() {
		Log.v(TAG, "isLaunchFromGameCenter");
		return IQiYiGame.getInstance().isLaunchFromGameCenter();
	}
}
