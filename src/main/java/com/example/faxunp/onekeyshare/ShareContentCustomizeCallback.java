/*
 * Lets callers adjust the share parameters for each platform before sharing.
 */
package com.example.faxunp.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * 自定义不同平台分享的内容回调
 */
public interface ShareContentCustomizeCallback {

	public void onShare(Platform platform, Platform.ShareParams paramsToShare);

}
