/*
 * Stand-in for ShareSDK's per-platform account store (the service is not available here): it
 * holds the signed-in user id (key "weibo") and nickname until removeAccount.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

	private final HashMap<String, String> data = new HashMap<String, String>();

	public synchronized String get(String key) {
		return data.get(key);
	}

	public String getUserId() {
		return get("weibo");
	}

	public String getUserName() {
		return get("nickname");
	}

	synchronized void putAccount(String userId, String userName) {
		data.put("weibo", userId);
		data.put("nickname", userName);
	}

	synchronized void removeAccount() {
		data.clear();
	}
}
