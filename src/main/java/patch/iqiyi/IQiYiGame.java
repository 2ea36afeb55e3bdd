/*
 * Wraps the game platform SDK for the game's script side: requests such as login, role creation,
 * entering a server and payment are posted to AppActivity's UI thread, and the SDK's init, login
 * and payment callbacks arrive here and are turned into JavaScript events through
 * JSBridge.fireAppEvent. initSDK must run first, and its onSuccess registers this singleton as
 * login and payment listener. The static flags sdkInitSucc and jsCalledLogin let a login asked for
 * before init completes be replayed by onSuccess. Synchronous getters return VIP data, the app
 * version, the channel id and the Wi-Fi state.
 */
package patch.iqiyi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.iqiyi.sdk.listener.GameBindPhoneCallBack;
import com.iqiyi.sdk.listener.GamePlatformInitListener;
import com.iqiyi.sdk.listener.LoginListener;
import com.iqiyi.sdk.listener.PayListener;
import com.iqiyi.sdk.listener.QIYIInfoCallBack;
import com.iqiyi.sdk.platform.GamePlatform;
import com.iqiyi.sdk.platform.GameUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;

/**
 * Title: IQiYiGame
 * Description: 通过GamePlatform对爱奇艺游戏蜂巢sdk功能调用
 */
public class IQiYiGame implements GamePlatformInitListener, LoginListener, PayListener {
	private static final String TAG = "IQiYiGame";
	private final static IQiYiGame instance = new IQiYiGame();

	/**
	 * Set only by onSuccess; while it is false, userLogin just records the request.
	 */
	private static boolean sdkInitSucc = false;

	/**
	 * Set by userLogin so that onSuccess starts the login if it was asked for before the SDK
	 * finished initialising.
	 */
	private static boolean jsCalledLogin = false;

	private IQiYiGame() { /** Empty **/ }

	public static IQiYiGame getInstance() { return instance; }

	/**
	 * If init has already succeeded the login opens now; otherwise the flag set here makes
	 * onSuccess open it later, so the request is not lost either way.
	 */
	public void userLogin() {
		jsCalledLogin = true;
		Log.i(TAG, "userLogin");
		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sdkInitSucc) {
					Log.i(TAG, "userLogin-sdkInitSucc = true ");
					GamePlatform.getInstance().iqiyiUserLogin(AppActivity.instance);
				}
			}
		});
	}

	/**
	 * Reads seven fields from the SDK's user-type JSON and joins them as "vipType=... vipLevel=...
	 * ... subAccountUID=..."; returns the empty string when the SDK gives null or any field is
	 * missing, since org.json getString then throws and the exception is caught here.
	 */
	public static  String getVipInfo()  {
		Log.i(TAG, "getVipInfo");
		String ret = "";
		GamePlatform platform = GamePlatform.getInstance();
		try {
			JSONObject json = platform.getQIYIType();
			if (json != null) {
				String vipType = json.getString("type");
				String level = json.getString("level");
				String province = json.getString("province");
				String city = json.getString("city");
				String gender = json.getString("gender");
				String icon = json.getString("icon");
				String subAccountUID = json.getString("subAccountUID");
				ret = String.format("vipType=%s vipLevel=%s province=%s city=%s gender=%s icon=%s subAccountUID=%s", vipType, level, province,
						city, gender, icon, subAccountUID);
				Log.i(TAG, "VIPInfo : "+ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Looks up a fixed package name rather than the running context's own; returns the empty
	 * string when the version name is null or empty or the package cannot be found.
	 */
	public static String getAppVersionName(){
		String versionName="";
		try{
            PackageManager pm = AppActivity.instance.getPackageManager();
			PackageInfo pi = pm.getPackageInfo("com.iqiyi.iqibai.majiang", 0);
			//获取版本号
			versionName = pi.versionName;
			//判空
            if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		}catch (Exception e){
			Log.e(TAG, "VersionInfo-Exception", e);
		}
		Log.d("version Name=", versionName);
		return versionName;
	}

    /**
     * The outcome of initialisation arrives in onSuccess or onFail of this object.
     */
    public void initSDK(String gameId) {
		Log.i(TAG, "initSDK");
		GamePlatform platform = GamePlatform.getInstance();
		platform.initPlatform(AppActivity.instance, gameId, this);
	}

	public void createRole(final String serverId) {
		Log.i(TAG, "createRole");
        AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GamePlatform platform = GamePlatform.getInstance();		
				platform.createRole(AppActivity.instance, serverId);
			}
		});
    }
    
    public void enterGame(final String serverId) {
        Log.i(TAG, "enterGame");
        AppActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePlatform platform = GamePlatform.getInstance();
                platform.enterGame(AppActivity.instance, serverId);
            }
        });
    }
	/**
	 * The server id arrives already prefixed by JSBridge.userPayment; the result comes back
	 * through paymentResult.
	 */
	public void userPayment(final String serverId, final String roleId, final int money, final String userData) {
		AppActivity.instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "userPayment");
				GamePlatform.getInstance().iqiyiPayment(AppActivity.instance, money, roleId, serverId, userData);
			}
		});
	}

	/**
	 * Reports whether the Wi-Fi radio is switched on, not whether a network is connected; false
	 * when the service is unavailable.
	 */
	public static boolean isWifiEnabled() {
		boolean isWifiEnable = false;
        WifiManager wfMng = (WifiManager) AppActivity.instance.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wfMng != null) {
			if (wfMng.isWifiEnabled()) {
				isWifiEnable = true;
			}
		}
		Log.i(TAG, "isWifi Enable Status:" + isWifiEnable);
		return isWifiEnable;
	}

	// 退出游戏
	@Override
	public void exitGame() {
		Log.i(TAG, "LoginListener-Exit Game");
        AppActivity.instance.finish();
	}

	// 登出游戏
	@Override
	public void logout() {
		Log.i(TAG, "Log Out");
		JSBridge.fireAppEvent("NATIVE_ACCOUNT_LOGOUT");
	}

	/**
	 * 登录回调！
	 */
	@Override
	public void loginResult(final int resultCode, GameUser user) {
		Log.i(TAG, "LoginListener-Login Result");	
		// Both branches notify the script one second later from the Timer's own thread, and each
		// task cancels the Timer so that thread ends; the script itself then runs on the GL thread
		// via evalJsString.
		Timer timer = new Timer();
		// Only result code 1 with a non-null user counts as success; anything else is reported as
		// a failed login.
		if (resultCode == 1 && null != user) {
			final String _uid = user.uid;
			final String _name = user.name;
			final String _sign = user.sign;
			final String _timeStamp = user.timestamp + "";
			// 登录产生之后，就可以初始化滑动条了，参数是当前Activity
			GamePlatform platform = GamePlatform.getInstance();
			platform.initSliderBar(AppActivity.instance);
			Log.i(TAG, "uid: " + user.uid);
			Log.i(TAG, "time " + user.timestamp);
			Log.i(TAG, "sign " + user.sign);
            Toast.makeText(AppActivity.instance, "登录成功", Toast.LENGTH_SHORT).show();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
				// Each value is placed between single quotes, giving
				// app.eventCenter.fire(dataEvents.NATIVE_LOGIN_SUCCESS, 'uid', 'name', 'sign',
				// 'timestamp'); with the user's values.
				JSBridge.fireAppEvent("NATIVE_LOGIN_SUCCESS", "'%s', '%s', '%s', '%s'", _uid, _name, _sign, _timeStamp);
				timer.cancel();
				}
			}, 1000);
			
		} else {
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// With resultCode 0 this evaluates
					// app.eventCenter.fire(dataEvents.NATIVE_LOGIN_FAILED, '登录失败，resultCode=0');.
					JSBridge.fireAppEvent("NATIVE_LOGIN_FAILED", "'登录失败，resultCode=%d'", resultCode);
					timer.cancel();
				}
			}, 1000);
		}
	}

	// SDK初始化失败
	@Override
	public void onFail(String arg) {
		Log.i(TAG, "GamePlatformInitListener-onFail");
		Toast.makeText(AppActivity.instance, "插件初始化失败，请联系客服.",
				Toast.LENGTH_LONG).show();
	}

	// SDK初始化成功
	@Override
	public void onSuccess() {
		// Lets later userLogin calls go straight to the SDK instead of waiting for this callback.
		sdkInitSucc = true;
		Log.i(TAG, "GamePlatformInitListener-onSuccess");
		GamePlatform platform = GamePlatform.getInstance();
        platform.initQQLogin("YOUR_QQ_APP_ID", "010", "");
        platform.initWeChatLogin("YOUR_WECHAT_APP_ID", "010");
		// Registers this object as the SDK's login and payment listener.
		platform.addLoginListener(this);
		platform.addPaymentListener(this);

		// Replays a login that was asked for before initialisation finished.
		if(jsCalledLogin) {
			platform.iqiyiUserLogin(AppActivity.instance);
		}
	}

	// 离开iqiyi sdk回调
	@Override
	public void leavePlatform() {
		Log.i(TAG, "leavePlatform");
		JSBridge.fireAppEvent("NATIVE_PURCHASE_LEAVE");
	}

	@Override
	public void paymentResult(int result) {
		// Only result code 2 counts as a successful top-up; every other code fires
		// NATIVE_PURCHASE_FAILED with the code in its message.
		if (result == 2) {
			Log.i(TAG, "充值成功！");
            Toast.makeText(AppActivity.instance, "充值成功", Toast.LENGTH_SHORT).show();
			JSBridge.fireAppEvent("NATIVE_PURCHASE_SUCCESS");
		} else {
			Log.i(TAG, "充值失败！");
            Toast.makeText(AppActivity.instance, "充值失败", Toast.LENGTH_SHORT).show();
			JSBridge.fireAppEvent("NATIVE_PURCHASE_FAILED", "'充值失败, result = %d'", result);
		}
	}

	public String getChannelId() {
	    Log.i(TAG, "getChannelId");
		InputStream fileStr = null;
		String channelIdStr = "";
	    try {
	        // Reads qudaoId from this bundled asset; gives "pps_test" when the key is absent and
	        // the empty string when the file cannot be opened or read.
	        fileStr = AppActivity.instance.getAssets().open("zConfig/pps_packetid.properties");
	        Properties properties = new Properties();
	        properties.load(fileStr);
			channelIdStr = properties.getProperty("qudaoId", "pps_test");
			fileStr.close();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    Log.d(TAG, "getChannelId:" + channelIdStr);
	    return channelIdStr;
	}

	// 绑定手机号，通过回调获取结果
	public void gameLaunchPhoneBind() {
		Log.i(TAG, "gameLaunchPhoneBind");
		GamePlatform platform = GamePlatform.getInstance();
		// Reports the outcome to the script as a code string: 1 bound now, 0 failed, 2 already
		// bound.
		platform.launchPhoneBindView(new GameBindPhoneCallBack() {

			@Override
			public void onBindPhoneSuccess() {
				JSBridge.fireAppEvent("NATIVE_LAUNCH_PHONE_BIND", "'%s'", "1");
			}

			@Override
			public void onBindPhoneFail() {
				JSBridge.fireAppEvent("NATIVE_LAUNCH_PHONE_BIND", "'%s'", "0");
			}

			@Override
			public void onAlreadyBind() {
				JSBridge.fireAppEvent("NATIVE_LAUNCH_PHONE_BIND", "'%s'", "2");
			}
		});
	}

	// 直接购买iqiyi vip
	public void gameBuyIQIYIVip() {
		Log.i(TAG, "gameBuyIQIYIVip");
		GamePlatform platform = GamePlatform.getInstance();
		platform.payForGameVIP(AppActivity.instance);
	}
	
	//实时获取用户信息，把是否游戏会员通知给JS
	public void getUserInfoRealTime() {
		Log.i(TAG, "getUserInfoRealTime");
		GamePlatform platform = GamePlatform.getInstance();
		platform.getQIYIUserInfoRealTime(AppActivity.instance, new QIYIInfoCallBack() {
			
			@Override
			public void onResult(JSONObject object) {
				// Any failure to read is_game_vip, such as a missing key or a null object, is
				// reported as 0, so the script gets an answer either way.
				try {
					//游戏专业版会员
					int is_game_vip = object.getInt("is_game_vip");
	
					JSBridge.fireAppEvent("NATIVE_USERACCOUNT_IS_GAME_VIP", "'%s'", is_game_vip);
				} catch (Exception e) {
					JSBridge.fireAppEvent("NATIVE_USERACCOUNT_IS_GAME_VIP", "'%s'", 0);
				}
					
			}
		});
	}
	
	//打开客服界面
	public void openCustomServer() {
		Log.i(TAG, "openCustomServer");
		GamePlatform platform = GamePlatform.getInstance();
		platform.openCustomServer();
	}
	
	//游戏启动判断是否是从游戏中心启动的
	public boolean isLaunchFromGameCenter() {
		Log.i(TAG, "isLaunchFromGameCenter");
		GamePlatform platform = GamePlatform.getInstance();
		return platform.isLaunchFromGameCenter(AppActivity.instance);
	}
}
