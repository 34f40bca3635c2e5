/*
 * Runs one share to a third-party platform chosen by the launching intent, then hands a result
 * code back to the caller. onCreate reads the type, text and image extras, builds that platform's
 * share parameters and calls share with this activity registered as the listener. The listener
 * callbacks and the back key each set a result and finish: 1 for cancel or back, 2 for completion,
 * 3 for error with the exception text under error_info.
 */
package com.example.faxunp.onekeyshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.faxunp.R;

import java.util.HashMap;

/**
 * 分享到第三方平台
 */
public class ShareHelperActivity extends Activity implements PlatformActionListener {
    /**
     * createIntent builds an implicit intent from this action, so the activity is reached only
     * through an intent filter that declares it.
     */
    private static final String LAUCH = "cn.lingxi.museum.activity.ShareHelperActivity";
    private Platform plat;
    private String type;
    private String text;
    private String imagePath;
    public static Intent createIntent(){
        Intent intent = new Intent(ShareHelperActivity.LAUCH);
        return intent;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharehelper);
        Intent intent = getIntent();
        // The caller supplies the extras type, content and imgUrl; type selects the branch below.
        type = intent.getStringExtra("type");
        text = intent.getStringExtra("content");
        imagePath = intent.getStringExtra("imgUrl");
        if (type.equals("tentweibo")) {
            plat = ShareSDK.getPlatform(getApplicationContext(), "TencentWeibo");
            // Registering this activity before share routes completion, cancel and error back to
            // the callbacks below, which set the result and close it.
            plat.setPlatformActionListener(this);
            TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
            sp.imagePath = imagePath;
            sp.text = text;
            plat.share(sp);
        } else  if (type.equals("renren")) {
            plat = ShareSDK.getPlatform(getApplicationContext(), "Renren");
            plat.setPlatformActionListener(this);
            Renren.ShareParams sp = new Renren.ShareParams();
            sp.title = "示例应用";
            sp.titleUrl = imagePath;
            sp.text = text;
            sp.imageUrl = "http://images.example/Styles/images/logo.jpg";
            sp.comment = text;
            plat.share(sp);
        } else if (type.equals("wechat")) {
            plat = ShareSDK.getPlatform(ShareHelperActivity.this, "Wechat");
            plat.setPlatformActionListener(this);
            Wechat.ShareParams sp = new Wechat.ShareParams();
            sp.shareType = 1;
            sp.title = "title";
            sp.text = text;

            plat.share(sp);
            // Unlike the other branches, this one finishes right after starting the share instead
            // of waiting for a listener callback to set the result.
            finish();
        } else if (type.equals("wechatmoments")) {
            plat = ShareSDK.getPlatform(getApplicationContext(), "WechatMoments");
            plat.setPlatformActionListener(this);
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.shareType = 1;
            sp.title = "示例应用";
            sp.text = text;

            plat.share(sp);
        } else if (plat != null) {
            plat.setPlatformActionListener(this);
            share(plat);
        } else {
            // a type that names none of these platforms leaves nothing to share
            finish();
        }
    }

    /**
     * Wraps the text field in a map under the key text and hands it with the platform to
     * ShareCore.
     */
    private void share(Platform plat) {
        // 设置分享内容
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("text", text);
        // 准备数据并启动分享执行类
        ShareCore shareCore = new ShareCore();
        shareCore.share(plat, data);
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.e("share", "onCancel");
        Intent intent = new Intent();
        setResult(1, intent);
        finish();
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        Log.e("share", "onComplete");
        Intent intent = new Intent();
        setResult(2, intent);
        finish();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        Log.e("share", "onError");
        Intent intent = new Intent();
        intent.putExtra("error_info", throwable.toString());
        setResult(3, intent);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(1, intent);
            finish();
        }
        // Returns true for every key, so no key event falls through to the default handling; only
        // back sets a result and closes.
        return true;
    }

}
