/*
 * On every broadcast it receives, creates a WeChat API handle and registers the app id with it,
 * without reading the intent.
 */
package com.dalbevio.golte.starlife.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //注册AppID
        final IWXAPI wxApi = WXAPIFactory.createWXAPI(context, null);
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
    }
}
