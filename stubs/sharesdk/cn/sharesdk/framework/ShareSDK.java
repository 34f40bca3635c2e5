/*
 * Stand-in for the ShareSDK sign-in/share service (not available here). It only hands out the
 * platforms the app names; nothing leaves the machine.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.renren.Renren;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	/** Nothing to set up in the stand-in; getPlatform works without it. */
	public static void initSDK(Context context) {
	}

	/** The named platform, or null for a name the stand-in does not know. */
	public static Platform getPlatform(Context context, String name) {
		if ("Wechat".equals(name)) {
			return new Wechat();
		} else if ("WechatMoments".equals(name)) {
			return new WechatMoments();
		} else if ("TencentWeibo".equals(name)) {
			return new TencentWeibo();
		} else if ("Renren".equals(name)) {
			return new Renren();
		} else if ("QZone".equals(name) || "SinaWeibo".equals(name)) {
			// These two names get a plain Platform here, while ShareSDK returns each platform's
			// own class.
			return new Platform();
		}
		return null;
	}
}
