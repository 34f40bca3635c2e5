/*
 * Carries the label, bitmap and click listener of one custom share-panel entry.
 */
package com.example.faxunp.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 初始化分享操作面板中的自定义的Logo和按钮事件
 */
public class CustomerLogo {
    public String label;

    public Bitmap logo;
    public View.OnClickListener listener;
}
