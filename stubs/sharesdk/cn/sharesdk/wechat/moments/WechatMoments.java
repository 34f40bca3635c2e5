/*
 * Stand-in for ShareSDK's WeChat Moments platform; see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

	public static class ShareParams extends Platform.ShareParams {
		public int shareType;
		public String title;
	}
}
