/*
 * Copies only the "text" entry of data into a ShareParams and hands it to plat.share; no other
 * entry of the map is read here, and a non-String value under "text" throws ClassCastException.
 */
package com.example.faxunp.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 把分享内容交给平台去分享，结果回到平台的PlatformActionListener。
 */
public class ShareCore {

	public void share(Platform plat, HashMap<String, Object> data) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.text = (String) data.get("text");
		plat.share(sp);
	}
}
