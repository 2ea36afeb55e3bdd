/*
 * Drives each static JSBridge method the way the game's JavaScript calls it, against an
 * AppActivity that Robolectric starts through its normal lifecycle. The stub GamePlatform is one
 * singleton shared by every test, so setUp signs out, clears the paid flag and starts a fresh
 * activity. Results are read back from Android's log. GamePlatform logs what it receives, and the
 * engine bridge stub logs each script under its TAG. events turns those scripts into "NAME, args"
 * strings, and awaitEvent polls for events that arrive later.
 */
package patch.iqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.iqiyi.sdk.platform.GamePlatform;
import com.iqiyi.sdk.platform.GameUser;
import com.microquation.linkedme.android.LinkedME;
import com.microquation.linkedme.android.util.LinkProperties;
import com.umeng.socialize.PlatformConfig;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Each job of the bridge, called as the game's JavaScript calls it, on the app as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class JSBridgeTest {
	/**
	 * events removes this prefix and the final two characters of each logged script. A script of
	 * FIRE + "NATIVE_ACCOUNT_LOGOUT" plus two closing characters becomes "NATIVE_ACCOUNT_LOGOUT".
	 * Any script shorter than FIRE plus two characters would throw here.
	 */
	private static final String FIRE = "app.eventCenter.fire(dataEvents.";
	/**
	 * The same object for every test, so a user signed in or a paid flag set by one test lasts
	 * until setUp resets it.
	 */
	private final GamePlatform platform = GamePlatform.getInstance();
	private AppActivity activity;

	@Before
	public void setUp() {
		// Null user and account mean signed out, so stub login reports resultCode 0 and phone
		// binding fails until a test calls signIn.
		platform.signIn(null, null);
		platform.setPaid(false);
		// The intent carries no extras or data, so no external message is set unless a test starts
		// its own activity.
		activity = start(new Intent());
	}

	private static AppActivity start(Intent intent) {
		// setup() runs create, start and resume, so all of AppActivity's SDK calls in onCreate,
		// onStart and onResume have run before this returns.
		return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The events whose name starts with prefix that reached the engine, each as "NAME, args". */
	private static List<String> events(String prefix) {
		List<String> events = new ArrayList<>();
		for (String script : logs(Cocos2dxJavascriptJavaBridge.TAG)) {
			// Every script under the bridge TAG is assumed to start with FIRE. Filtering by prefix
			// happens only after the cut, so an empty prefix returns every event.
			String event = script.substring(FIRE.length(), script.length() - 2);
			if (event.startsWith(prefix)) events.add(event);
		}
		return events;
	}

	/** Waits up to 3 s (login events come on a 1 s timer) for the first event named name. */
	private static String awaitEvent(String name) throws InterruptedException {
		// 60 tries with a 50 ms sleep between them gives about 3 s. The first match is returned as
		// soon as it appears.
		for (int i = 0; i < 60; i++) {
			List<String> events = events(name);
			if (!events.isEmpty()) return events.get(0);
			Thread.sleep(50);
		}
		fail("no event " + name + " in " + events(""));
		// Never reached, because fail throws; it is there only so the method compiles.
		return null;
	}

	/**
	 * Pass null as target for a static field, as the tests do for sdkInitSucc and
	 * LinkedME.instance.
	 */
	private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private void signIn() throws Exception {
		GameUser user = new GameUser();
		user.uid = "u42";
		user.name = "Lin";
		user.sign = "s1g";
		user.timestamp = 1700000000L;
		// org.json accepts the unquoted keys and values. The expected strings in the vip tests
		// come from these fields: type 1, level 3, is_game_vip 1 and the rest.
		platform.signIn(user, new JSONObject("{type:1,level:3,province:Zhejiang,city:Hangzhou,gender:f,"
				+ "icon:'i.png',subAccountUID:sub9,is_game_vip:1}"));
	}

	@Test
	public void appStartHandsOnTheApplicationInitsSdksAndReadsTheMsgExtra() {
		// Replaces the activity from setUp, so its intent with the "msg" extra is the one read at
		// creation.
		activity = start(new Intent().putExtra("msg", "room=7"));
		assertTrue(logs("GamePlatform").contains("initApplication com.iqiyi.iqibai.majiang"));
		assertNotNull(LinkedME.getInstance());
		assertTrue(logs("IQiYiGame").contains("GamePlatformInitListener-onSuccess"));
		assertEquals("room=7", JSBridge.getExternMsg());
	}

	@Test
	public void externalMessageComesFromTheQueryOfAViewLink() {
		// The expected message is the link's query after '?', "room=12&seat=2", not the whole URI.
		start(new Intent(Intent.ACTION_VIEW, Uri.parse("majiang://open?room=12&seat=2")));
		assertEquals("room=12&seat=2", JSBridge.getExternMsg());
	}

	@Test
	public void methodIsExistKnowsTheBridgeMethods() {
		assertTrue(JSBridge.methodIsExist("userPayment"));
		assertFalse(JSBridge.methodIsExist("noSuchMethod"));
	}

	@Test
	public void initNativeAnswersTheChannelType() {
		assertEquals("IQIYI", JSBridge.initNative());
	}

	@Test
	public void versionAndChannelComeFromTheManifestAndAssets() {
		assertEquals("1.0.0", JSBridge.getVersionName());
		assertEquals("pps_majiang", JSBridge.getChannelId());
	}

	@Test
	public void deviceIdsStayTheSameOnEveryCallAndAfterARestart() {
		String uuid = JSBridge.venderId();
		assertEquals(uuid, JSBridge.venderId());
		// A new factory reads the UUID already stored in SharedPreferences, so it has to match
		// what venderId gave.
		assertEquals(uuid, new DeviceUuidFactory(activity).getDeviceUuid().toString());
		String linkDeviceId = JSBridge.getLinkedMeDeviceId();
		assertFalse(linkDeviceId.isEmpty());
		assertEquals(linkDeviceId, JSBridge.getLinkedMeDeviceId());
	}

	@Test
	public void firstDeviceUuidIsNamedAfterAndroidId() {
		// Nothing can have stored a UUID earlier in this test, because a stored value wins over
		// ANDROID_ID and the name-based UUID would not be made.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals(UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)),
				new DeviceUuidFactory(activity).getDeviceUuid());
	}

	@Test
	public void notLaunchedFromTheGameCenter() {
		assertFalse(JSBridge.isLaunchFromGameCenter());
	}

	@Test
	public void wifiStateFollowsTheWifiManager() {
		WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Robolectric's WifiManager keeps the flag that was set, so isWifiEnabled must follow each
		// change.
		wifi.setWifiEnabled(true);
		assertTrue(JSBridge.isWifiEnabled());
		wifi.setWifiEnabled(false);
		assertFalse(JSBridge.isWifiEnabled());
	}

	@Test
	public void vipInfoComesFromTheSignedInAccount() throws Exception {
		// Signed out, the stub's getQIYIType is null and the bridge answers an empty string.
		assertEquals("", JSBridge.getVipInfo());
		signIn();
		// The JSON keys type and level appear as vipType and vipLevel. is_game_vip is not part of
		// this string.
		assertEquals("vipType=1 vipLevel=3 province=Zhejiang city=Hangzhou gender=f icon=i.png subAccountUID=sub9",
				JSBridge.getVipInfo());
	}

	@Test
	public void gameVipComesFromTheSignedInAccount() throws Exception {
		signIn();
		JSBridge.getUserInfoRealTime();
		// is_game_vip comes through the real-time info callback as a quoted string. awaitEvent is
		// used in case the event arrives later than the call.
		assertEquals("NATIVE_USERACCOUNT_IS_GAME_VIP, '1'", awaitEvent("NATIVE_USERACCOUNT_IS_GAME_VIP"));
	}

	@Test
	public void loginSucceedsForTheSignedInUser() throws Exception {
		signIn();
		JSBridge.userLogin();
		assertEquals("NATIVE_LOGIN_SUCCESS, 'u42', 'Lin', 's1g', '1700000000'", awaitEvent("NATIVE_LOGIN_SUCCESS"));
	}

	@Test
	public void loginFailsWithAQuotedMessageWhenNobodySignsIn() throws Exception {
		JSBridge.userLogin();
		// resultCode=0 is what the stub's iqiyiUserLogin passes when no user is signed in.
		assertEquals("NATIVE_LOGIN_FAILED, '登录失败，resultCode=0'", awaitEvent("NATIVE_LOGIN_FAILED"));
	}

	@Test
	public void loginCalledBeforeSdkInitRunsOnceInitSucceeds() throws Exception {
		// Marks the SDK as not yet initialised, which is the state in which a login request must
		// wait.
		setField(IQiYiGame.class, null, "sdkInitSucc", false);
		signIn();
		// Clears the log written while setUp started the activity, so the check below sees only
		// what userLogin logs.
		ShadowLog.clear();
		JSBridge.userLogin();
		assertFalse(logs("IQiYiGame").contains("LoginListener-Login Result"));
		// The stub's initPlatform succeeds at once, which should run the waiting login and lead to
		// the success event.
		IQiYiGame.getInstance().initSDK("YOUR_GAME_ID");
		awaitEvent("NATIVE_LOGIN_SUCCESS");
	}

	@Test
	public void roleAndServerReachThePlatformWithTheServerPrefix() {
		JSBridge.createRole("3");
		JSBridge.enterGame("4");
		// A server id of "3" reaches the platform as "ppsmobile_s3".
		assertTrue(logs("GamePlatform").contains("createRole ppsmobile_s3"));
		assertTrue(logs("GamePlatform").contains("enterGame ppsmobile_s4"));
	}

	@Test
	public void paidPaymentSucceedsThenLeaves() throws Exception {
		platform.setPaid(true);
		// With paid set, the stub reports result 2 and then leaves. The events must come in that
		// order: success, then leave.
		JSBridge.userPayment("3", "role1", 600, "order1");
		assertTrue(logs("GamePlatform").contains("iqiyiPayment 600 role1 ppsmobile_s3 order1"));
		assertEquals(List.of("NATIVE_PURCHASE_SUCCESS", "NATIVE_PURCHASE_LEAVE"), events("NATIVE_PURCHASE"));
	}

	@Test
	public void unpaidPaymentFailsWithAQuotedMessageThenLeaves() {
		JSBridge.userPayment("3", "role1", 600, "order1");
		// Unpaid, the stub reports result 0, and that number appears in the quoted failure text.
		assertEquals(List.of("NATIVE_PURCHASE_FAILED, '充值失败, result = 0'", "NATIVE_PURCHASE_LEAVE"), events("NATIVE_PURCHASE"));
	}

	@Test
	public void buyingVipOpensThePlatformPurchase() {
		JSBridge.gameBuyIQIYIVip();
		assertTrue(logs("GamePlatform").contains("payForGameVIP"));
		// payForGameVIP only leaves the platform, so exactly one purchase event appears.
		assertEquals(List.of("NATIVE_PURCHASE_LEAVE"), events("NATIVE_PURCHASE"));
	}

	@Test
	public void platformLogoutFiresTheEventAndExitFinishesTheActivity() {
		// The stub's logout signs out and then calls the registered listener. exitGame must finish
		// the activity.
		platform.logout();
		assertEquals(List.of("NATIVE_ACCOUNT_LOGOUT"), events("NATIVE_ACCOUNT"));
		platform.exitGame();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareConfigKeepsOnlyWeChat() {
		JSBridge.UmengSetPlaform("WEIXIN", "wxKey", "wxSecret");
		// The stub config has only WeChat fields, so the QQ call must leave weixinAppId and
		// weixinAppSecret unchanged.
		JSBridge.UmengSetPlaform("QQ", "qqKey", "qqSecret");
		assertEquals("wxKey", PlatformConfig.weixinAppId);
		assertEquals("wxSecret", PlatformConfig.weixinAppSecret);
	}

	@Test
	public void shareLinkCarriesDefaultsAndBase64DataBehindThePrefix() throws Exception {
		// The empty trailing arguments must fall back to the defaults checked below: channel 微信,
		// feature Share, stage Live.
		JSBridge.linkedMeShare("invite", "room=12", "https://m.example/?r=", "Join", "", "", "", "");
		String event = awaitEvent("NATIVE_LINKEDME_LINK_CREATE_SUCCESS");
		String prefix = "NATIVE_LINKEDME_LINK_CREATE_SUCCESS, 'https://m.example/?r=";
		assertTrue(event, event.startsWith(prefix));
		// The event's one argument is the given prefix followed by the link. Removing the prefix
		// and the closing quote leaves a URI whose query can be read.
		Uri link = Uri.parse(event.substring(prefix.length(), event.length() - 1));
		assertEquals("Join", link.getQueryParameter("title"));
		assertEquals("微信", link.getQueryParameter("channel"));
		assertEquals("Share", link.getQueryParameter("feature"));
		assertEquals("Live", link.getQueryParameter("stage"));
		assertEquals("invite", link.getQueryParameter("type"));
		assertEquals("room=12", new String(Base64.decode(link.getQueryParameter("carryData"), Base64.DEFAULT)));
	}

	@Test
	public void shareLinkFailureSendsTheReason() throws Exception {
		LinkedME linkedMe = LinkedME.getInstance();
		// With no LinkedME instance, the stub's generateShortUrl reports "LinkedME is not
		// initialised". finally puts the instance back so later tests still have it.
		setField(LinkedME.class, null, "instance", null);
		try {
			JSBridge.linkedMeShare("invite", "", "p", "", "", "", "", "");
		} finally {
			setField(LinkedME.class, null, "instance", linkedMe);
		}
		assertEquals(List.of("NATIVE_LINKEDME_LINK_CREATE_FAILED, 'LinkedME is not initialised'"), events("NATIVE_LINKEDME"));
	}

	@Test
	public void launchLinkIsSentOnlyOnceInitNativeHasRun() throws Exception {
		// Marks the app as not yet initialised, so a link click must be held back until initNative
		// runs.
		setField(LinkedMeSdk.class, LinkedMeSdk.getInstance(), "_appInited", false);
		LinkProperties properties = new LinkProperties().setChannel("微信").setFeature("Share");
		properties.addControlParameter("type", "invite");
		// The apostrophe checks escaping: in the event, "it's 12" must appear as 'it\'s 12' inside
		// single quotes.
		properties.addControlParameter("carryData", Base64.encodeToString("it's 12".getBytes(), Base64.DEFAULT));
		LinkedMeActivity linkActivity = Robolectric.buildActivity(LinkedMeActivity.class,
				new Intent().putExtra("lmLinkProperties", properties)).create().get();
		// LinkedMeActivity finishes as soon as it is created, and no LinkedME event may reach the
		// engine before initNative.
		assertTrue(linkActivity.isFinishing());
		assertTrue(events("NATIVE_LINKEDME").isEmpty());
		JSBridge.initNative();
		String event = awaitEvent("NATIVE_LINKEDME_LINK_CLICKED");
		assertTrue(event, event.startsWith("NATIVE_LINKEDME_LINK_CLICKED, 'invite', 'it\\'s 12', '{"));
		// The third argument is the link properties as JSON, with its double quotes escaped by
		// backslashes.
		assertTrue(event, event.contains("\\\"channel\\\":\\\"微信\\\""));
	}

	@Test
	public void textGoesToTheClipboard() {
		JSBridge.stringToClipboard("room 12");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("room 12", clipboard.getText().toString());
	}

	@Test
	public void hideVirtualButtonClosesTheSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getWindow().getDecorView();
		// Robolectric's InputMethodManager shadow records whether the soft input is shown.
		imm.showSoftInput(view, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		JSBridge.hideVirtualButton();
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	public void customerServiceIsOpenedOnThePlatform() {
		JSBridge.openCustomServer();
		assertTrue(logs("GamePlatform").contains("openCustomServer"));
	}

	@Test
	public void phoneBindFailsSignedOutThenBindsOnce() throws Exception {
		JSBridge.gameLaunchPhoneBind();
		signIn();
		JSBridge.gameLaunchPhoneBind();
		JSBridge.gameLaunchPhoneBind();
		// Codes follow the stub's order. Signed out gives 0 (fail). The first bind while signed in
		// gives 1 (success). The next gives 2 (already bound), because signIn alone clears the
		// bound flag.
		assertEquals(List.of("NATIVE_LAUNCH_PHONE_BIND, '0'", "NATIVE_LAUNCH_PHONE_BIND, '1'",
				"NATIVE_LAUNCH_PHONE_BIND, '2'"), events("NATIVE_LAUNCH"));
	}
}
