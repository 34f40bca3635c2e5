/*
 * Stand-in for ShareSDK's Renren platform; see cn.sharesdk.framework.Platform.
 */
package cn.sharesdk.renren;

import cn.sharesdk.framework.Platform;

public class Renren extends Platform {

	public static class ShareParams extends Platform.ShareParams {
		public String title;
		public String titleUrl;
		public String imageUrl;
		public String comment;
	}
}
