/*
 * The WeChat SDK opens this activity to deliver callbacks. onCreate builds the API handle and
 * passes the launching intent to handleIntent, which calls back onReq or onResp. onResp reads the
 * static StringUtils.WX_LOGIN flag to tell a login result from a share result. On login success it
 * posts the auth code on EventBus, and for shares it shows a toast. Handled responses reset the
 * flag, except type 19, which returns first.
 */
package com.dalbevio.golte.starlife.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dalbevio.golte.starlife.util.StringUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The last argument is the SDK's checkSignature switch, passed here as false.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false );
        // finish only marks the activity to close, so the rest of onCreate still runs and the
        // intent is still handled.
        finish();
        // A failure in handleIntent is logged to Umeng crash reporting and printed instead of
        // crashing the activity.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"UmengException");
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls return this intent rather than the one that created the
        // activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                //分享成功
                if(StringUtils.WX_LOGIN){
                    String code = ((SendAuth.Resp) resp).code;
                    // Posted as a plain String, so subscribers receive it by the String event
                    // type.
                    EventBus.getDefault().post(code);
                } else {
                    // Type 19 responses are cast to WXLaunchMiniProgram.Resp and return at once,
                    // so WX_LOGIN is not reset for them.
                    if(resp.getType() == 19){
                        // 小程序回调
                        String extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
                        return;
                    } else {
                        Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //分享取消
                if(StringUtils.WX_LOGIN){
                    String code = ((SendAuth.Resp) resp).code;
                } else {
                    if(resp.getType() == 19){
                        // 小程序回调
                        String extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
                        return;
                    } else {
                        Toast.makeText(this, "分享取消", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //分享拒绝
                if (StringUtils.WX_LOGIN) {
                    String code = ((SendAuth.Resp) resp).code;
                } else {
                    if(resp.getType() == 19){
                        // 小程序回调
                        String extMsg = ((WXLaunchMiniProgram.Resp)resp).extMsg;
                        return;
                    } else {
                        Toast.makeText(this, "分享被拒绝", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // Other error codes show no toast but still reach the flag reset and finish below.
            default:
                break;
        }
        // Cleared so the next response is treated as a share unless the flag is set again.
        StringUtils.WX_LOGIN = false;
        finish();
    }

}
