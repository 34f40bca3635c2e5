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

	// What onComplete reports was done; the app's listeners do not look at it
	private static final int AUTHORIZE = 1;
	private static final int SHOW_USER = 2;
	private static final int SHARE = 3;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Chooses between client SSO and web sign-in; the stand-in signs in the same way either way. */
	public void SSOSetting(boolean disable) {
	}

	public void authorize() {
		answer(AUTHORIZE, true);
	}

	public void showUser(String account) {
		answer(SHOW_USER, true);
	}

	public void share(ShareParams sp) {
		answer(SHARE, false);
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
				// The map is always empty and onComplete is the only answer, whereas ShareSDK's
				// showUser fills it with the user's profile and failures reach onError or
				// onCancel.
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
