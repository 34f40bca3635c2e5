/*
 * Implements the share-content callback with an empty body, so parameters pass through unchanged.
 */
package com.example.faxunp.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 自定义不同平台分享的内容回调演示
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

	@Override
	public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
	}

}
