/*
 * Stand-in for ShareSDK's WeChat (friends) platform; see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static class ShareParams extends Platform.ShareParams {
		public int shareType;
		public String title;
	}
}
