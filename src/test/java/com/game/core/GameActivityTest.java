/*
 * Robolectric tests that drive GameActivity through GameHelper's sdkCallFunc and callFunc, as the
 * engine would. They check results in three ways: the return value, the last log line under a tag
 * ("lua" for forwarded SDK results in the form "event code data", "ChannelSdk" for analytics,
 * "cocos2dx" for unknown names), or Robolectric shadows. Each test starts a fresh activity.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	private GameActivity activity;

	@Before
	public void start() {
		// setup() drives the activity through create, start and resume, so GameHelper.init has
		// already run.
		activity = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	/**
	 * Unused arguments are zero or empty; sdk returns GameHelper's int status, and call returns
	 * the string result.
	 */
	private static int sdk(String name, String arg1) {
		return GameHelper.sdkCallFunc(name, arg1, 0, 0, "");
	}

	private static String call(String name, String arg1) {
		return GameHelper.callFunc(name, arg1, 0, 0, "");
	}

	private static String log(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Only the newest entry for a tag is compared; null means nothing was logged under it.
		return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startBindsHelperAndEngine() {
		GameHelper.callLuaFunction("ping", 2, "x");
		assertEquals("ping 2 x", log("lua"));
		assertEquals("com.game.core", call("package_name", ""));
	}

	@Test
	public void signIn() {
		// Before sdkInit, login is expected to return -1 and send nothing to Lua.
		assertEquals(-1, sdk("login", ""));
		assertNull(log("lua"));
		sdk("sdkInit", "");
		assertEquals("sdkInit 1 ", log("lua"));
		sdk("showAccountCenter", "");
		// Before any login the account centre reports code 0 with empty data.
		assertEquals("showAccountCenter 0 ", log("lua"));
		sdk("login", "");
		// The account id is cut from the logged line; a second login must repeat it, and
		// switchAccount must produce a different one.
		String id = log("lua").substring("login 1 ".length());
		sdk("login", "");
		assertEquals("login 1 " + id, log("lua"));
		sdk("switchAccount", "");
		String other = log("lua").substring("switchAccount 1 ".length());
		assertNotEquals(id, other);
		sdk("showAccountCenter", "");
		assertEquals("showAccountCenter 1 " + other, log("lua"));
		assertEquals(1, sdk("isSwitchAccount", ""));
		assertEquals(1, sdk("isShowAccountCenter", ""));
	}

	@Test
	public void billingAnswersUnpaid() {
		sdk("sdkInit", "");
		sdk("pay", "order1");
		// Billing is expected to answer code 0 with the order string echoed as data.
		assertEquals("pay 0 order1", log("lua"));
		sdk("purchase", "order2");
		assertEquals("purchase 0 order2", log("lua"));
	}

	@Test
	public void exits() {
		sdk("sdkInit", "");
		sdk("sdkexit", "");
		assertEquals("sdkexit 1 ", log("lua"));
		sdk("exit", "");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void analytics() {
		sdk("submitExtraData", "{\"role\":\"hero\"}");
		assertEquals("submitExtraData {\"role\":\"hero\"}", log("ChannelSdk"));
		// For this name, arg1 is the event and the last string argument carries its parameters.
		GameHelper.sdkCallFunc("TrackingIO_event", "levelUp", 0, 0, "{\"lv\":2}");
		assertEquals("levelUp {\"lv\":2}", log("ChannelSdk"));
	}

	@Test
	public void openUrlAndUnknownName() {
		sdk("openUrl", "https://example.com/news");
		// openUrl is expected to start an activity whose data is the given URL.
		assertEquals("https://example.com/news", shadowOf(activity).getNextStartedActivity().getDataString());
		assertEquals(-1, sdk("noSuchFunc", ""));
		assertEquals("sdkCallFunc_todo==noSuchFunc", log("cocos2dx"));
	}

	@Test
	public void appInfo() throws Exception {
		assertEquals("1.0", call("package_version", ""));
		assertEquals("Game", call("app_name", ""));
		assertEquals("official", call("channel", ""));
		// With phone-state permission withheld, "idfa" is expected to return the ANDROID_ID set on
		// the next line.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-1");
		assertEquals("android-id-1", call("idfa", ""));
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getLoopbackAddress());
		shadowOf(activity.getWifiManager()).setConnectionInfo(wifi);
		assertEquals("127.0.0.1", call("ip", ""));
	}

	@Test
	public void bindPhone() {
		sdk("sdkInit", "");
		sdk("login", "");
		// The phone number goes in arg1 and the code in the last argument; an empty phone binds
		// nothing, so "" comes back.
		assertEquals("", GameHelper.callFunc("bindPhone", "", 0, 0, "1234"));
		assertEquals("13800000000", GameHelper.callFunc("bindPhone", "13800000000", 0, 0, "1234"));
		assertEquals("13800000000", call("getBindPhone", ""));
	}

	@Test
	public void wechatShareWithoutWechat() {
		// No WeChat app is present under Robolectric, so the share request is expected to fail and
		// give "false".
		assertEquals("false", call("wx_share_text", "hello"));
	}

	@Test
	public void deviceInfo() {
		// The emulated window has no cutout, so the height is "0" and the answer is "no".
		assertEquals("no", call("hasNotchInScreen", ""));
		assertEquals("0", call("getNotchHeight", ""));
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
		// Registers 100 total blocks, 10 free and 10 available, so the total size is 100 ×
		// BLOCK_SIZE.
		assertEquals(String.valueOf(100 * ShadowStatFs.BLOCK_SIZE), call("sysTotalSize", ""));
	}

	@Test
	public void checkWrite() {
		// Without the permission, checkWrite answers "false" and requests WRITE_EXTERNAL_STORAGE;
		// once the permission is granted it answers "true".
		assertEquals("false", call("checkWrite", ""));
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		assertEquals("true", call("checkWrite", ""));
	}

	@Test
	public void countryCode() {
		RuntimeEnvironment.setQualifiers("en-rGB");
		// The region from the locale comes back lowercased, and a locale without a region is
		// expected to give "us".
		assertEquals("gb", call("getCountryCode", ""));
		RuntimeEnvironment.setQualifiers("en");
		assertEquals("us", call("getCountryCode", ""));
	}

	@Test
	public void unknownCallFuncIsForwarded() {
		assertEquals("", call("noSuchFunc", ""));
		// This is the message GameActivity.callFunc logs for unknown names, which shows the call
		// reached it.
		assertEquals("callFunc_todo==noSuchFunc", log("cocos2dx"));
	}
}
