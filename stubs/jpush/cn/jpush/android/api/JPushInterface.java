/*
 * Stand-in for the JPush push-notification client (not available here). It keeps the alias the
 * app registers for the signed-in member; no push service is contacted.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	/** The alias last registered, i.e. the member that pushes would be addressed to. */
	public static volatile String alias;

	/**
	 * Tags are ignored; the real client also registers them.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		JPushInterface.alias = alias;
	}

	/** Session statistics in the real client; nothing to record here. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
