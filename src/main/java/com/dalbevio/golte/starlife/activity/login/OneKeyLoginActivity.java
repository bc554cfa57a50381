/*
 * Runs carrier one-tap phone login through the PhoneNumberAuthHelper SDK, with WeChat login as a
 * second route, and stores the resulting session. onCreate registers for EventBus, initialises the
 * SDK and its auth-page UI, attaches the presenter view and requests a login token. A successful
 * token is posted to the server as login type 2. A WeChat code arriving over EventBus is posted as
 * type 3. Both requests answer through the same IView, which saves token, member number, phone and
 * area codes to SharedPreferences and then routes to phone binding, the house-list fetch or
 * MainActivity. A token failure sends the user to LoginActivity instead.
 */
package com.dalbevio.golte.starlife.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.BindPhoneActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.service.BulterIMActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.ExecutorManager;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.entry.post.PostLoginBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetNewHouseListUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.LoginPresenter;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.umeng.umcrash.UMCrash;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneKeyLoginActivity extends BaseActivity {
    private static final String TAG = "OneKeyLoginActivity";
    private BaseUIConfig mUIConfig;
    private TextView mTvResult;
    private LoginPresenter loginPresenter;
    private Context mContext;
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        /**
         * 初始化事件总线，用于在微信界面中获取code
         * */
        EventBus.getDefault().register(this);
        // sdkInit must run before BaseUIConfig.init, because sdkInit is what assigns
        // mPhoneNumberAuthHelper; otherwise the helper would be passed in as null.
        sdkInit(ApiUtil.AUTH_SECRET);
        mUIConfig = BaseUIConfig.init(0, this, mPhoneNumberAuthHelper);
        if(loginPresenter == null) loginPresenter = new LoginPresenter();
        // The view is attached before oneKeyLogin requests a token, so the server's answer to the
        // later login request has a receiver.
        if(loginPresenter != null)   loginPresenter.attachView(iPhoneLoginView);
        oneKeyLogin();

    }

    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private TokenResultListener mTokenResultListener;
    /**
     * 初始化 SDK
     * @param secret SDK 鉴权密钥
     */
    public void sdkInit(String secret) {
        Log.e(TAG, "sdkInit：");
        // Both callbacks do their parsing and follow-up inside runOnUiThread, so activity starts
        // and finish() happen on the main thread whatever thread the SDK calls back on.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(final String s) {
                Log.i(TAG, "onTokenSuccess");
                hideLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TokenRet tokenRet = TokenRet.fromJson(s);
                            // Code 600001 is only logged. 600000 carries the token and is the only
                            // code that leads to a server login.
                            if ("600001".equals(tokenRet.getCode())) {
                                Log.i("TAG", "唤起授权页成功：" + s);
                            }
                            if ("600000".equals(tokenRet.getCode())) {
                                Log.i("TAG", "获取token成功");
                                getResultWithToken(tokenRet.getToken());
                                // The listener is removed once the token is handed off, so later
                                // SDK results no longer reach this activity.
                                mPhoneNumberAuthHelper.setAuthListener(null);
                            }
                        } catch (Exception e){
                            //埋点
                            UMCrash.generateCustomLog(e, "UmengException");
                            e.printStackTrace();}
                    }
                });

            }

            @Override
            public void onTokenFailed(final String s) {
                Log.i(TAG, "获取token失败：" + s);

                hideLoadingDialog();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TokenRet tokenRet = TokenRet.fromJson(s);
                            if ("700000".equals(tokenRet.getCode())) {

                            }
                            // Every parsed failure result ends in delayJump. If parsing or the
                            // jump throws, the exception is only logged and reported, the user
                            // stays on this page, and the listener below is still removed.
                            delayJump();
                        }catch (Exception e){
                            //埋点
                            UMCrash.generateCustomLog(e, "UmengException");
                            e.printStackTrace();}
                        mPhoneNumberAuthHelper.setAuthListener(null);
                    }
                });
            }
        };

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener);
        mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);

        // The secret must be set here before getLoginToken is called in oneKeyLogin.
        mPhoneNumberAuthHelper.setAuthSDKInfo(secret);
    }
    /**
     *  一键登录失败时跳转到普通登录页面
     */
    private void delayJump() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Passing 0 for both animations switches to LoginActivity without a transition. The SDK's
        // auth page is closed before this activity finishes.
        this.overridePendingTransition(0, 0);

        mPhoneNumberAuthHelper.quitLoginPage();
        finish();
    }
    /**
     * 一键登录
     */
    private void oneKeyLogin() {
        // The helper is fetched again, this time with the application context and the same
        // listener, before the auth page is configured. mUIConfig still holds the instance it
        // received in onCreate.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getApplicationContext(),
                mTokenResultListener);
        mUIConfig.configAuthPage();
        // The result arrives later in mTokenResultListener, not as a return value.
        getLoginToken(5000);
    }

    /**
     * 一键登录
     */
    public void getLoginToken(int timeout) {
        mPhoneNumberAuthHelper.getLoginToken(this, timeout);
    }
    /**
     * 当有了token后去请求登录
     */
    public void getResultWithToken(final String token) {

        // getPhoneNumber, which builds the request and hands it to the presenter, runs through
        // ExecutorManager rather than directly on the calling UI thread.
        ExecutorManager.run(new Runnable() {
            @Override
            public void run() {
                getPhoneNumber(token);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }
    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            // With a BulterIMActivity in the stack, back only unwinds to it and returns early. It
            // skips the target reset, quitLoginPage and finish below.
            if(AppManager.getInstance().hasActivity(BulterIMActivity.class)){
                AppManager.getInstance().killToActivity(BulterIMActivity.class);
                return true;
            }
            /**
             * 退出登录页面时target内容清空
             * */
            SharedPreferencesUtil.setString(mContext,"target","");

            // Otherwise the stack is unwound to MainActivity when one exists. In either case the
            // auth page is closed and this activity finishes, and true marks the key as consumed.
            if(AppManager.getInstance().hasActivity(MainActivity.class)){
                AppManager.getInstance().killToActivity(MainActivity.class);
            }
            mPhoneNumberAuthHelper.quitLoginPage();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 当前界面只处理特殊事件，其它事件交给父类处理
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == 1) {
            mTvResult.setText("登陆成功：" + data.getStringExtra("result"));
        }
    }
    @Override
    public void showLoadingDialog(String message) {
        // The dialog is created once and reused, so repeated calls only replace the message and
        // show it again. hideLoadingDialog does nothing before the first show.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /*
     * 页面开始
     * **/
    @Override
    protected void onResume() {
        super.onResume();
        // mUIConfig is set in onCreate, which runs before onResume, so it is non-null here.
        mUIConfig.onResume();
        MobClickAgentUtil.onPageStart("Login_Page_visit");
    }

    /*
     * 页面结束
     * */
    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd uses the same page name as onPageStart in onResume, so the two calls pair up
        // for each visit.
        MobClickAgentUtil.onPageEnd("Login_Page_visit");
    }
    /**
     * 用一键登录token请求登录
     * @param ingdata 一键登录token
     * @return 空字符串
     * */
    private String getPhoneNumber(final String ingdata) {

        // Login type 2 marks a one-key login whose access token is the SDK token. onEvent builds
        // the same request with type 3 and a WeChat code.
        PostLoginBean postLoginBean = new PostLoginBean();
        postLoginBean.setChannelNo("Android-App");
        postLoginBean.setLoginType(2);
        postLoginBean.setAccessToken(ingdata);
        String Longitude = SharedPreferencesUtil.getString(this, "Longitude");
        // Coordinates are sent only when a stored longitude exists. The latitude is then read
        // without its own check.
        if(!TextUtils.isEmpty(Longitude)){
            postLoginBean.setLongitude(Longitude);
            postLoginBean.setLatitude(SharedPreferencesUtil.getString(this,"Latitude"));
        }
        // The response comes back through iPhoneLoginView.onSuccess, attached in onCreate.
        // getResultWithToken ignores the returned empty string.
        loginPresenter.postLogin(postLoginBean);
        return "";
    }
    /**
     * Only onSuccess and getOkHttpUtilTag do any work here. Loading, no-network and failure
     * callbacks leave the screen unchanged.
     */
    private IView iPhoneLoginView = new IView() {
        @Override
        public void showNotNetWork(String msg) {
        }
        @Override
        public void showLoading(String msg) {
        }
        @Override
        public void hideLoading() {
        }
        /**
         * 网络请求返回结果
         * */
        @Override
        public void onSuccess(String string) {
            // success must be numeric text, or parseInt throws. Any value other than 0 or 1 leaves
            // the screen as it is.
            int success = Integer.parseInt(JsonUtils.getFieldValue(string,"success"));
            //0失败，1成功
            if(success == 0){
                String errorMsg = JsonUtils.getFieldValue(string,"errorMsg");
                fail(errorMsg);
            }else if(success == 1){
                String data = JsonUtils.getFieldValue(string,"data");
                // An empty data field ends handling with nothing stored.
                if(!TextUtils.isEmpty(data)){
                    /**
                     * true：新用户
                     * */
                    String newMember = JsonUtils.getFieldValue(data,"newMember");
                    // newMember is stored before any branch, so it is saved even on the bind-phone
                    // path.
                    SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"ISNEW",newMember);
                    String isNeedBind = JsonUtils.getFieldValue(data,"isNeedBind");//1需要绑定
                    /**
                     * 需要绑定时跳转绑定手机页面
                     * **/
                    if(!TextUtils.isEmpty(isNeedBind)){
                        String nickname = JsonUtils.getFieldValue(data,"nickname");
                        String avatarAddress = JsonUtils.getFieldValue(data,"avatarAddress");
                        SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"userName",nickname);
                        SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"userava",avatarAddress);
                        if(Integer.parseInt(isNeedBind) == 1){
                            String wxopenid = JsonUtils.getFieldValue(data,"openid");
                            String wxunoinid = JsonUtils.getFieldValue(data,"unionid");
                            if(!TextUtils.isEmpty(wxopenid))    SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"openid",wxopenid);
                            if(!TextUtils.isEmpty(wxunoinid))   SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"unionid",wxunoinid);
                            startActivity(new Intent(OneKeyLoginActivity.this, BindPhoneActivity.class));
                            return  ;
                        }
                    }
                    /**
                     * token
                     * */
                    String token = JsonUtils.getFieldValue(data,"token");
                    if(!TextUtils.isEmpty(token)){
                        SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"token",token);
                    }
                    /**
                     * 会员ID
                     * */
                    String memberNo = JsonUtils.getFieldValue(data,"memberNo");
                    if(!TextUtils.isEmpty(memberNo)){
                        SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"memberNo",memberNo);
                    }
                    /**
                     * 登录用户手机号
                     * */
                    String phone = JsonUtils.getFieldValue(data,"phone");
                    if(!TextUtils.isEmpty(phone)){
                        SharedPreferencesUtil.setString(OneKeyLoginActivity.this,"phone",phone);
                        // The JPush alias sequence is the integer parsed from characters 5 to 8 of
                        // the saved phone, e.g. 12345678901 gives 6789. A phone shorter than nine
                        // characters, or non-digits in that range, makes this line throw.
                        JPushInterface.setAlias(mContext, Integer.parseInt(SharedPreferencesUtil.getString(mContext,"phone").substring(5,9)),SharedPreferencesUtil.getString(mContext, "phone"));
                    }
                    String areaScopeCode = JsonUtils.getFieldValue(data,"areaScopeCode");
                    String areaHouseCode = JsonUtils.getFieldValue(data,"areaHouseCode");

                    // The literal text "null" counts as empty, so both codes are stored only for a
                    // real area code. The house code itself is stored without a check.
                    if(!TextUtils.isEmpty(areaScopeCode)&&!TextUtils.equals(areaScopeCode,"null")){
                        //返回区域，房屋
                        SharedPreferencesUtil.setString(mContext,"houseareacode",areaScopeCode);
                        SharedPreferencesUtil.setString(mContext,"housetypecode",areaHouseCode);
                    }
                    // A new member triggers the house-list fetch, closes the authorization page and
                    // finishes. MainActivity is not started here.
                    if("true".equals(newMember)){//新用户注册
                        GetNewHouseListUtil.getInstance().getNewHouseList(OneKeyLoginActivity.this);
                        mPhoneNumberAuthHelper.quitLoginPage();
                        finish();
                    }else{//老用户登录
                        /**
                         * 管家
                         * */
                        if(AppManager.getInstance().hasActivity(BulterIMActivity.class)){
                            AppManager.getInstance().killToActivity(BulterIMActivity.class);
                        }
                        /**
                         * 正常首页
                         * */
                        if(AppManager.getInstance().hasActivity(MainActivity.class)){
                            AppManager.getInstance().killToActivity(MainActivity.class);
                        }else{  startActivity(new Intent(OneKeyLoginActivity.this, MainActivity.class));}
                        mPhoneNumberAuthHelper.quitLoginPage();
                        finish();
                    }
                }
            }
        }
        /** 失败
         * */
        @Override
        public void showFail(String msg) {
        }
        /** 请求tag
         * */
        @Override
        public String getOkHttpUtilTag() {
            // TAG is returned as this view's request tag.
            return TAG;
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate, so EventBus stops delivering String
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);//解除注册
    }
    /***
     * 收到微信code后进行微信登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String code) {

        // Every String event posted on EventBus reaches this subscriber on the main thread and is
        // taken as a WeChat code. It is sent as login type 3 with the same location rule as
        // getPhoneNumber, and the answer goes to the same IView.
        Log.d(TAG, "onEvent");
        PostLoginBean postLoginBean = new PostLoginBean();
        postLoginBean.setChannelNo("Android-App");
        postLoginBean.setLoginType(3);
        postLoginBean.setWeChatCode(code);
        String Longitude = SharedPreferencesUtil.getString(this, "Longitude");
        if(!TextUtils.isEmpty(Longitude)){
            postLoginBean.setLongitude(Longitude);
            postLoginBean.setLatitude(SharedPreferencesUtil.getString(this,"Latitude"));
        }
        loginPresenter.postLogin(postLoginBean);
    }
}
