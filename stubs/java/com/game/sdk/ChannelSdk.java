// Stand-in for the channel SDK (sign-in, account centre, billing, TrackingIO analytics): guest accounts, billing always unpaid.
package com.game.sdk;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChannelSdk {

	public interface Listener {
		void onResult(String event, int code, String data);
	}

	private static final String TAG = "ChannelSdk";
	private final Map<String, String> phones = new HashMap<>();
	private Listener listener;
	private String accountId;

	public void init(Listener listener) {
		this.listener = listener;
		listener.onResult("sdkInit", 1, "");
	}

	public void login() {
		if (listener == null) {
			throw new IllegalStateException("login before init");
		}
		if (accountId == null) {
			accountId = UUID.randomUUID().toString();
		}
		listener.onResult("login", 1, accountId);
	}

	public void switchAccount() {
		accountId = UUID.randomUUID().toString();
		listener.onResult("switchAccount", 1, accountId);
	}

	public boolean isSwitchAccount() {
		return true;
	}

	public boolean isShowAccountCenter() {
		return true;
	}

	public void showAccountCenter() {
		listener.onResult("showAccountCenter", accountId == null ? 0 : 1, accountId == null ? "" : accountId);
	}

	public void exit() {
		listener.onResult("sdkexit", 1, "");
	}

	public void pay(String name, String order) {
		listener.onResult(name, 0, order);
	}

	public void submitExtraData(String data) {
		Log.i(TAG, "submitExtraData " + data);
	}

	public void trackingIOEvent(String event, String params) {
		Log.i(TAG, event + " " + params);
	}

	public void bindPhone(String phone, String code) {
		if (accountId != null && phone != null && !phone.isEmpty()) {
			phones.put(accountId, phone);
		}
	}

	public String getBindPhone() {
		String phone = phones.get(accountId);
		return phone == null ? "" : phone;
	}
}
