/*
 * Bridges the game's native code and the Android activity through static entry points that all act
 * on the activity stored by init. sdkCallFunc maps an action name to a GameActivity call and
 * returns an int. callFunc maps a query name to a string, read from the device, locale, package or
 * helper classes, and forwards any name it does not know to GameActivity.callFunc. Both methods
 * catch every exception and return a fixed fallback instead. init must run first, with an activity
 * that is a GameActivity, because almost every branch casts sActivity.
 */
package com.game.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Locale;

/*
代码调用入口
 */
public class GameHelper {

	/**
	 * Shared by every static method; it stays null until init runs, so calls made earlier throw
	 * inside the try blocks and return the fallback values.
	 */
	private static Activity sActivity;
	private static GameHelper instance;
	private static String TAG = "cocos2dx";

	/**
	 * Implemented in the native library; Java code reaches it only through callLuaFunction, which
	 * passes its three arguments on unchanged.
	 */
	private static native void nativeCallLuaFunc(String code, int data, String arg);

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static GameHelper getInstance() {
		if (instance == null) {
			instance = new GameHelper();
		}
		return instance;
	}

	/**
	 * Replaces any earlier activity, so later calls act on whichever activity was stored most
	 * recently.
	 */
	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static void callLuaFunction(String code, int data, String arg) {
		nativeCallLuaFunc(code, data, arg);
	}

	/**
	 * Only isSwitchAccount and isShowAccountCenter return a value from the activity; every other
	 * name, known or not, ends at the final return -1. A null funcName or an activity that is not
	 * a GameActivity throws inside the try, is logged, and also gives -1.
	 */
	static public int sdkCallFunc(String funcName, String arg1, int arg2, float arg3, String arg4) {
		Log.d(TAG, "== sdkCallFunc ==" + funcName + ",arg1:" + arg1 + ",arg2:" + String.valueOf(arg2) + ",arg3:"
				+ String.valueOf(arg3) + ",arg4:" + arg4);
		try {
			if (funcName.equals("login")) {
				((GameActivity) sActivity).login();
			} else if (funcName.equals("sdkInit")) {
				((GameActivity) sActivity).sdkInit();
			} else if (funcName.equals("switchAccount")) {
				((GameActivity) sActivity).switchAccount();
			} else if (funcName.equals("isSwitchAccount")) {
				// Converts the boolean to an int for the native side: true gives 1 and false gives
				// 0.
				return ((GameActivity) sActivity).isSwitchAccount() ? 1 : 0;
			} else if (funcName.equals("isShowAccountCenter")) {
				return ((GameActivity) sActivity).isShowAccountCenter() ? 1 : 0;
			} else if (funcName.equals("showAccountCenter")) {
				((GameActivity) sActivity).showAccountCenter();
			} else if (funcName.equals("exit")) {
				((GameActivity) sActivity).exit();
			} else if (funcName.equals("sdkexit")) {
				((GameActivity) sActivity).sdkexit();
			} else if (funcName.equals("submitExtraData")) {
				((GameActivity) sActivity).submitExtraData(arg1);
			} else if (funcName.equals("pay")) {
				((GameActivity) sActivity).pay(arg1);
			} else if (funcName.equals("purchase")) {
				((GameActivity) sActivity).purchase(arg1);
			} else if (funcName.equals("TrackingIO_event")) {
				((GameActivity) sActivity).trackingIOEvent(arg1, arg4);
			} else if (funcName.equals("wifiState")) {
				// These three queries return -1 at once, the same value the caller gets for an
				// unknown name.
				return -1;
			} else if (funcName.equals("signalStrength")) {
				return -1;
			} else if (funcName.equals("batteryLevel")) {
				return -1;
			} else if (funcName.equals("openUrl")) {
				// Opens arg1 with whatever app handles ACTION_VIEW for that URI; if no app can
				// handle it, startActivity throws and the catch below turns this into -1.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(arg1));
				sActivity.startActivity(intent);
			} else {
				Log.i(TAG, "sdkCallFunc_todo==" + funcName);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception===" + funcName);
		}
		return -1;
	}

	/**
	 * Returns a string for every name; any exception, such as an unknown package name or a wrong
	 * activity type, is logged and becomes "error".
	 */
	static public String callFunc(String funcName, String arg1, int arg2, float arg3, String arg4) {
		Log.d("cc", "== callFunc ==" + funcName + ",arg1:" + arg1 + ",arg2:" + String.valueOf(arg2) + ",arg3:"
				+ String.valueOf(arg3) + ",arg4:" + arg4);
		try {
			// //////////////////// get app info/////////////////////////////////////////////////////////
			if (funcName.equals("idfa")) {
				// A refused device id (Android 10 and later refuse it to ordinary apps) falls back
				// like an empty one; any other exception ends in the outer catch and yields "error".
				TelephonyManager tm = (TelephonyManager) (sActivity.getSystemService(Context.TELEPHONY_SERVICE));
				String devid = null;
				try {
					devid = tm.getDeviceId();
				} catch (SecurityException e) {
				}
				if (devid == null || devid.equals("")) {
					devid = Settings.Secure.getString(sActivity.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
				}
				return devid;
			} else if (funcName.equals("getuiId")) {
				return "";
			} else if (funcName.equals("getDeviceName")) {
				// For example, brand X, device y and model Z give "X_y(Z)".
				return Build.BRAND + "_" + Build.DEVICE + "(" + Build.MODEL + ")";
			} else if (funcName.equals("ip")) {
				WifiInfo wifiInfo = ((GameActivity) sActivity).getWifiManager().getConnectionInfo();
				return Formatter.formatIpAddress(wifiInfo.getIpAddress());
			} else if (funcName.equals("app_name")) {
				return ((GameActivity) sActivity).getApplicationName();
			} else if (funcName.equals("package_name")) {
				return sActivity.getPackageName();
			} else if (funcName.equals("package_version")) {
				// getPackageInfo throws NameNotFoundException if the package is not found, and the
				// outer catch turns that into "error".
				PackageInfo info = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0);
				return info.versionName;
			} else if (funcName.equals("system_version")) {
				return "android_" + android.os.Build.VERSION.RELEASE;
			} else if (funcName.equals("carrier_name")) {
				return "Unknown";
			} else if (funcName.equals("channel")) {
				return ((GameActivity) sActivity).getChannel();
			}

			// //////////////////// bindPhone/////////////////////////////////////////////
			else if (funcName.equals("bindPhone")) {
				((GameActivity) sActivity).bindPhone(arg1, arg4);
				// Calls bindPhone first and then returns whatever GameActivity.callFunc gives for
				// the same name and arguments.
				return ((GameActivity) sActivity).callFunc(funcName, arg1, arg2, arg3, arg4);
			} else if (funcName.equals("getBindPhone")) {
				return ((GameActivity) sActivity).getBindPhone();
			}
			// //////////////////// 微信相关//////////////////////////////////////////
			else if (funcName.equals("wx_share_text")) {
				return ((GameActivity) sActivity).callFunc(funcName, arg1, arg2, arg3, arg4);
			} else if (funcName.equals("wx_share_photo")) {
				return ((GameActivity) sActivity).callFunc(funcName, arg1, arg2, arg3, arg4);
			} else if (funcName.equals("wx_share_url")) {
				return ((GameActivity) sActivity).callFunc(funcName, arg1, arg2, arg3, arg4);
			}

			else if (funcName.equals("hasNotchInScreen")) {
				// Maps the boolean to the strings "yes" and "no".
				return NotchUtil.hasNotchInScreen(sActivity) ? "yes" : "no";
			} else if (funcName.equals("getNotchHeight")) {
				// Appending "" converts the numeric height to its decimal string.
				return NotchUtil.getNotchHeight(sActivity) + "";
			}
			else if (funcName.equals("sysTotalSize")) {
				return NotchUtil.getTotalInternalMemorySize();
			}
			else if (funcName.equals("getSystemModel")) {
				return getSystemModel();
			}
			else if (funcName.equals("getDeviceBrand")) {
				return getDeviceBrand();
			}
			else if (funcName.equals("checkVoice")) {
				return "";
			}
			else if (funcName.equals("checkWrite")) {
				return checkWriteStorageStatus();
			}
			// ////////// 手机的国家和语言
			else if (funcName.equals("getSystemLanguage")) {
				return Locale.getDefault().getLanguage();
			} else if (funcName.equals("getCountryCode")) {
				Context context = sActivity.getApplicationContext();
				String countryCode = "";
				// From Android N on, the first locale in the list is used; older versions only
				// have the single locale field.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
				} else {
					countryCode = context.getResources().getConfiguration().locale.getCountry();
				}

				// Any country that is not exactly two letters falls back to "us"; for example, an
				// empty country gives "us", while "CN" gives "cn".
				if (countryCode == null || countryCode.length() != 2) {
					return "us";
				}
				return countryCode.toLowerCase();
			} else if (funcName.equals("setAABSearchPath")) {
				return "ok";
			} else {

				// Any name not matched above is passed with all arguments to
				// GameActivity.callFunc, and its result is returned as is.
				return ((GameActivity) sActivity).callFunc(funcName, arg1, arg2, arg3, arg4);
			}
		} catch (Exception e) {
			Log.i(TAG, "Exception===" + funcName);
		}
		return "error";
	}

	private static String checkVoiceStatus() {
		Log.i("checkVoiceStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
		// Before Android M, permissions are granted at install time, so the check reports "true"
		// without asking.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "true";
		}
		if (ContextCompat.checkSelfPermission((GameActivity) sActivity, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {
			// The request shows a prompt asynchronously and its answer arrives later through the
			// activity's permission callback, so this call still returns "false".
			ActivityCompat.requestPermissions((GameActivity) sActivity,
					new String[] {Manifest.permission.RECORD_AUDIO},222);
			return "false";
		} else {
			return "true";
		}
	}

	/**
	 * Returns "true" or "false" as a string so the result can pass through callFunc. It uses the
	 * same request code, 222, as the audio check.
	 */
	private static String checkWriteStorageStatus() {
		Log.i("checkWriteStorageStatus", Build.VERSION.SDK_INT + "  _  " + Build.VERSION.SDK_INT);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return "true";
		}
		Context context = sActivity.getApplicationContext();
		final String permissionUtilClass = "androidx.core.content.ContextCompat";
		final String checkPermissionMethod = "checkSelfPermission";
		try {
			// Make sure the permission helper is available before using it
			final ClassLoader loader = context.getClassLoader();
			// loadClass and getMethod throw if the class or the method cannot be found, and the
			// catch then returns "false" without checking the permission.
			final Class<?> clazz = loader.loadClass(permissionUtilClass);
			clazz.getMethod(checkPermissionMethod, Context.class, String.class);
			if (ContextCompat.checkSelfPermission((GameActivity) sActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					== PackageManager.PERMISSION_GRANTED){
				return "true";
			}else {
				// As with the audio check, the request is asynchronous, so the caller must ask
				// again after the user answers.
				ActivityCompat.requestPermissions((GameActivity) sActivity,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 222);
				return "false";
			}

		} catch (Exception e) {

			return "false";
		}
	}

	/**
	 * Also reachable by name through callFunc with "getSystemModel".
	 */
	public static String getSystemModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceBrand() {
		return android.os.Build.BRAND;
	}


}
