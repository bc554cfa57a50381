/*
 * Configures the full-screen portrait one-click phone-number login page of the gateway auth SDK
 * through the mAuthHelper, mActivity and mContext fields inherited from BaseUIConfig.
 * configAuthPage registers four things: a click listener for SDK control codes, a custom view that
 * switches to LoginActivity, a top XML layout with back and WeChat buttons, and the page styling.
 * The WeChat button goes through wxLogin, which lazily creates one IWXAPI per config object. The
 * back button goes through setBack, which unwinds the activity stack kept by AppManager. Every
 * path that leaves the page calls quitLoginPage before finishing the host activity.
 */
package com.dalbevio.golte.starlife.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.service.BulterIMActivity;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全屏竖屏样式
 */

public class FullPortConfig extends BaseUIConfig {

    private final String TAG = "全屏竖屏样式";
    /**
     * Created on the first WeChat tap and reused by later taps on the same config object.
     */
    IWXAPI wxapi =null;
    public FullPortConfig(Activity activity,
                          PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void configAuthPage() {

        mAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // jsonObj stays null when the SDK passes an empty string. Malformed JSON yields an
                // empty object instead, so optBoolean and optString return false and "" rather
                // than throwing.
                JSONObject jsonObj = null;
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                } catch (JSONException e) {
                    jsonObj = new JSONObject();
                }
                // The codes are strings sent by the SDK. 700002 carries the privacy checkbox state
                // at a login tap, 700003 a checkbox change, 700004 a protocol link tap, 700001 the
                // default switch-login action, and 700000 the default back button.
                switch (code) {
                    case "700002":
                        // A checked box only records the analytics event and the SDK continues the
                        // login. An unchecked box shows the app's own toast, because the SDK's
                        // toast is hidden by setLogBtnToastHidden(true) below.
                        if (jsonObj.optBoolean("isChecked")) {
                            MobClickAgentUtil.onEvent(mContext, "Login_LoginBth_click");

                        } else {
                            Toast.makeText(mContext, R.string.custom_toast, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "700003":
                        Log.e(TAG, "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                        break;
                    case "700004":
                        Log.e(TAG, "点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                        break;
                    case "点击登录按钮事件":
                        break;
                    case "700001":
                        Log.e(TAG, "点击了授权页默认切换其他登录方式");
                        break;
                    case "700000":
                        Log.e(TAG, "点击了授权页默认返回按钮");
                        // The SDK page is closed first and then the host activity, so neither is
                        // left on screen.
                        mAuthHelper.quitLoginPage();
                        mActivity.finish();

                        break;
                    default:
                        break;
                }
            }
        });

        // Earlier registrations are cleared first so that calling configAuthPage again does not
        // stack duplicate custom views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        //其他登录方式

        mAuthHelper.addAuthRegistViewConfig("switch_msg",
                new AuthRegisterViewConfig.Builder()
                        .setView(initSwitchView(238))
                        .setRootViewId(0)
                        .setCustomInterface(new CustomInterface() {
                            // Opens the SMS login screen and then closes both the SDK page and the
                            // host activity.
                            @Override
                            public void onClick(Context context) {
                                MobClickAgentUtil.onEvent(mContext, "Login_LoginChange_click");

                                Intent intent = new Intent(mActivity, LoginActivity.class);
                                mActivity.startActivity(intent);
                                // Passing 0 for both animations right after startActivity makes
                                // the switch appear instant.
                                mActivity.overridePendingTransition(0, 0);
                                mAuthHelper.quitLoginPage();
                                mActivity.finish();
                            }
                        }).build());


        //头部
        mAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.activity_login_top, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // This findViewById belongs to the delegate and looks inside the inflated
                        // top layout, not the host activity.
                        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setBack();
                            }
                        });

                        findViewById(R.id.wx_login).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The analytics event gets a login_channel attribute so it can be
                                // told apart from other login channels.
                                Map<String, String> map = new HashMap<>();
                                map.put("login_channel", "WeIChat");
                                MobClickAgentUtil.onEvent(mContext, "Login_LoginFast_click", map);
                                wxLogin();
                            }
                        });
                    }
                }).build());


        // Android 8.0 (API 26) throws when a translucent activity asks for a fixed orientation. On
        // exactly that release, the page instead takes the orientation of the activity behind it;
        // every other release uses sensor portrait.
        int type = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            type = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        //配置授权页
        mAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()


                // 设置隐私栏内容
                .setPrivacyBefore("同意")
                .setAppPrivacyOne("《用户协议》","https://m.app.example/protocol/userProtocol.html")
                .setAppPrivacyTwo("《隐私政策》", "https://m.app.example/protocol/privacyProtocol.html")
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#007aff"))
                .setProtocolLayoutGravity(Gravity.CENTER)
                .setProtocolGravity(Gravity.LEFT)
                .setPrivacyTextSize(11)
                // 自定义checkbox选中和未选中的图片
                .setUncheckedImgPath("icon_unselect")
                .setCheckedImgPath("icon_select")
                // 是否隐藏切换账号按钮
                .setSwitchAccHidden(true)
                .setLogoOffsetY(23)
                .setNumFieldOffsetY(203)
                .setLogBtnOffsetY(278)
                .setPrivacyOffsetY(340)
                // 状态栏背景色设置为透明色
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .setLightColor(true)
                // 隐藏登录按钮toast提示
                .setLogBtnToastHidden(true)
                //隐藏返回按钮
                .setNavReturnHidden(true)
                //导航栏（授权页顶部栏）颜色
                .setNavColor(Color.TRANSPARENT)
                //导航栏标题
                .setNavText("")
                .setWebNavColor(Color.WHITE)
                .setWebViewStatusBarColor(Color.WHITE)
                //授权页 slogan 隐藏状态
                .setSloganHidden(true)
                .setSloganTextSize(11)
                .setNumberSize(18)
                //设置授权页 logbtn 文字大小
                .setLogBtnTextSize(14)
                //设置授权页 logbtn 文字内容
                .setLogBtnText("本机号码登录")
                //设置授权页 logbtn 文字颜色
                .setLogBtnTextColor(Color.WHITE)
                // 设置授权页 logbtn 背景图片
                .setLogBtnBackgroundPath("shape_bg_login_btn")
                //设置授权页 number 字体颜色
                .setNumberColor(Color.parseColor("#222222"))
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
               //授权页 logo 隐藏状态
                .setLogoHidden(true)
                .setLogoImgPath("ic_launcher_round")
                .setLogoScaleType(ImageView.ScaleType.FIT_CENTER)
                /*授权页 配置授权页 view 的方向。*/
                .setScreenOrientation(type)
                .create());
    }
    /**
     * Uses the application context so the API object does not keep the host activity alive.
     * registerApp runs only when the object is first created.
     */
    private void wxLogin(){
        if (wxapi==null){
            wxapi = WXAPIFactory.createWXAPI(MyApplication.context, "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        // 先判断是否安装微信APP
        if(Tools.isWeChatAppInstalled(mContext,wxapi)) {
            //发送授权登录信息
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for authorization to read the user's profile. The state
            // value is returned unchanged in WeChat's response.
            req.scope = "snsapi_userinfo";
            req.state = "none";
            // This static flag is raised before sendReq, so it is already set whenever the WeChat
            // response arrives.
            StringUtils.WX_LOGIN=true;
            wxapi.sendReq(req);
        }else {
            // Nothing is sent when WeChat is not installed; the user only sees this toast.
            Toast.makeText(mContext, "检测到你没安装微信！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each unwind runs only if AppManager reports that activity on its stack. The BulterIMActivity
     * check comes first, the saved "target" is reset to an empty string, and then the MainActivity
     * check runs. The SDK page and the host activity are closed last in every case.
     */
    private void setBack() {
        if (AppManager.getInstance().hasActivity(BulterIMActivity.class)) {
            AppManager.getInstance().killToActivity(BulterIMActivity.class);
        }
        SharedPreferencesUtil.setString(mContext, "target", "");
        if (AppManager.getInstance().hasActivity(MainActivity.class)) {
            AppManager.getInstance().killToActivity(MainActivity.class);
        }
        mAuthHelper.quitLoginPage();
        mActivity.finish();
    }
}
