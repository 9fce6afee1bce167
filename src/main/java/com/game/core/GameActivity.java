/*
 * Hosts the native cocos2dlua engine and gives it Java entry points for two kinds of work.
 * Sign-in, account centre, billing, analytics and phone binding go to one ChannelSdk instance,
 * which reports results (event, code, data) to Lua through the listener that sdkInit registers.
 * The class also answers local queries: Wi-Fi manager, app label, manifest meta-data, and WeChat
 * sharing through callFunc. onCreate must run first, because it hands the activity to GameHelper.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.game.sdk.ChannelSdk;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class GameActivity extends Activity {

	static {
		// Runs once when the class is initialised, before any instance exists, so the native
		// library is loaded by the time onCreate runs.
		System.loadLibrary("cocos2dlua");
	}

	private final ChannelSdk sdk = new ChannelSdk();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate so GameHelper receives a fully created activity; the tests
		// expect helper calls such as "package_name" to work right after setup.
		GameHelper.init(this);
	}

	public void sdkInit() {
		// The method reference makes every SDK result arrive at GameHelper.callLuaFunction as
		// (event, code, data), for example ("login", 1, accountId).
		sdk.init(GameHelper::callLuaFunction);
	}

	public void login() {
		sdk.login();
	}

	public void switchAccount() {
		sdk.switchAccount();
	}

	public boolean isSwitchAccount() {
		return sdk.isSwitchAccount();
	}

	public boolean isShowAccountCenter() {
		return sdk.isShowAccountCenter();
	}

	public void showAccountCenter() {
		sdk.showAccountCenter();
	}

	/**
	 * Only finishes this activity; sdkexit instead asks the SDK to exit and reports back through
	 * the listener.
	 */
	public void exit() {
		finish();
	}

	public void sdkexit() {
		sdk.exit();
	}

	public void submitExtraData(String data) {
		sdk.submitExtraData(data);
	}

	public void pay(String order) {
		// pay and purchase share one SDK call and differ only in the event name, so the result
		// reaches Lua under "pay" or "purchase".
		sdk.pay("pay", order);
	}

	public void purchase(String order) {
		sdk.pay("purchase", order);
	}

	public void trackingIOEvent(String event, String params) {
		sdk.trackingIOEvent(event, params);
	}

	public void bindPhone(String phone, String code) {
		sdk.bindPhone(phone, code);
	}

	public String getBindPhone() {
		return sdk.getBindPhone();
	}

	public WifiManager getWifiManager() {
		// Taken from the application context so the returned manager does not hold a reference to
		// this activity.
		return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public String getApplicationName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	public String getChannel() {
		return getMetaData("channel");
	}

	/**
	 * A key that is absent from the manifest meta-data gives null from Bundle.getString, not "".
	 */
	private String getMetaData(String name) {
		try {
			return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.getString(name);
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * arg1 carries the text, image path or URL; arg2 is the WeChat scene; arg4 is the web-page
	 * title; arg3 is not read. "bindPhone" returns the stored phone without using any argument.
	 * Unknown names are logged and give "".
	 */
	public String callFunc(String funcName, String arg1, int arg2, float arg3, String arg4) {
		WXMediaMessage msg = new WXMediaMessage();
		if (funcName.equals("bindPhone")) {
			return getBindPhone();
		} else if (funcName.equals("wx_share_text")) {
			msg.mediaObject = new WXTextObject(arg1);
			msg.description = arg1;
		} else if (funcName.equals("wx_share_photo")) {
			WXImageObject image = new WXImageObject();
			image.imagePath = arg1;
			msg.mediaObject = image;
		} else if (funcName.equals("wx_share_url")) {
			msg.mediaObject = new WXWebpageObject(arg1);
			msg.title = arg4;
		} else {
			Log.i("cocos2dx", "callFunc_todo==" + funcName);
			return "";
		}
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = arg2;
		// A new WeChat API object is made for each call, using the "wx_app_id" meta-data value;
		// the boolean from sendReq is returned as "true" or "false".
		return String.valueOf(WXAPIFactory.createWXAPI(this, getMetaData("wx_app_id")).sendReq(req));
	}
}
