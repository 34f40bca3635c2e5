/*
 * Stand-in for a ShareSDK platform (a sign-in/share service, not available here). authorize,
 * showUser and share answer the listener on a background thread, as the real service does; a
 * sign-in stores the user id and name below in the platform's PlatformDb. Nothing leaves the
 * machine.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	/** The account the stand-in signs in as; a test may set these. */
	public static volatile String userId = "openid-1";
	public static volatile String userName = "user-1";

	private static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_USER_INFOR = 8;
	private static final int ACTION_SHARE = 9;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Chooses between client SSO and web sign-in; the stand-in signs in the same way either way. */
	public void SSOSetting(boolean disable) {
	}

	public void authorize() {
		answer(ACTION_AUTHORIZING, true);
	}

	public void showUser(String account) {
		answer(ACTION_USER_INFOR, true);
	}

	public void share(ShareParams sp) {
		answer(ACTION_SHARE, false);
	}

	public void removeAccount() {
		db.removeAccount();
	}

	public PlatformDb getDb() {
		return db;
	}

	private void answer(final int action, final boolean signIn) {
		final PlatformActionListener l = listener;
		new Thread() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				HashMap<String, Object> res = new HashMap<String, Object>();
				if (signIn) {
					db.putAccount(userId, userName);
				}
				l.onComplete(Platform.this, action, res);
			}
		}.start();
	}

	/** What to share; each platform's ShareParams adds its own fields. */
	public static class ShareParams {
		public String text;
	}
}
