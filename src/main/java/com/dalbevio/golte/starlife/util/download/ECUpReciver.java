/*
 * A BroadcastReceiver whose onReceive does nothing; GetAppUpdateUtil subclasses it to react to
 * download progress broadcasts.
 */
package com.dalbevio.golte.starlife.util.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 更新apk  (权限跳转)  安装 监听广播
 */

public class ECUpReciver extends BroadcastReceiver {

    public ECUpReciver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
