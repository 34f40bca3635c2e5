/*
 * Stand-in for ShareSDK's Tencent Weibo platform; see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static class ShareParams extends Platform.ShareParams {
		public String imagePath;
	}
}
