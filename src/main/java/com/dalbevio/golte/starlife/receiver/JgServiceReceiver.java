/*
 * On every broadcast it receives, starts the JPush library's PushService; if starting it throws,
 * the exception goes to UMCrash instead of propagating.
 */
package com.dalbevio.golte.starlife.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.umeng.umcrash.UMCrash;

public class JgServiceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // 启动service
            context.startService(new Intent(context, cn.jpush.android.service.PushService.class));
        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"UmengException");
        }
    }
}
