/*
 * A login screen that signs the user in with a phone number plus SMS code, or through WeChat
 * authorisation, and then routes back into the app. Taps go through onClick, which checks the
 * input and fires requests through two presenters. Their results arrive in two IView callbacks,
 * which store the session fields in SharedPreferencesUtil and pick the next screen. A Handler
 * drives the 60-second resend countdown. A WeChat code posted on EventBus comes back into onEvent,
 * which sends a second kind of login request through the same presenter. The isRequest flag is
 * shared by both flows, so only one request is in flight at a time.
 */
package com.dalbevio.golte.starlife.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.BindPhoneActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.activity.service.BulterIMActivity;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.StringUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;
import com.dalbevio.golte.starlife.util.entry.post.PostLoginBean;
import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetNewHouseListUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.IPresenter;
import com.dalbevio.golte.starlife.util.network.persenter.LoginPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.umcrash.UMCrash;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG="LoginActivity";
    /**
     * ButterKnife fills these views only when ButterKnife.bind runs in onCreate, so they must not
     * be used before that call.
     */
    @BindView(R.id.login_phone_edit) ZpPhoneEditText editTextPhone;
    @BindView(R.id.register_phone_code) EditText editTextCode;
    @BindView(R.id.register_send_message) LinearLayout linearLayoutSend;
    @BindView(R.id.message_code_tv) TextView tvCode;
    @BindView(R.id.login_sumbit_btn) TextView tvLogin;
    @BindView(R.id.tv_check_content) TextView tvCheck;
    @BindView(R.id.iv_check) ImageView ivcheck;
    @BindView(R.id.wx_login) ImageView wxLogin;
    @BindView(R.id.ll_check) LinearLayout llCheck;
    @BindView(R.id.tv_jump) TextView tvJump;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.iv_delete) ImageView ivDelete;
    /**
     * Whether the agreement box is ticked; the phone login is refused while it is false.
     */
    private boolean mCheck;
    private Context mContext;

    /**
     * The Handler message "what" code for countdown ticks, also used to cancel pending ticks.
     */
    private int SEND_CODE=0;
    /**
     * Seconds left in the resend countdown: 60 means idle, and any lower value means a countdown
     * is running and a new code request is blocked.
     */
    private int codeTimer=60;

    /**
     * Both presenters are created and given their views in initHttp; they must exist before any
     * click or EventBus event uses them.
     */
    private IPresenter phoneCodePresenter;
    private LoginPresenter loginPresenter;

    /**
     * Created lazily on the first WeChat login tap and reused after that.
     */
    private IWXAPI wxapi;

    /**
     * Registering on EventBus here is paired with unregistering in onDestroy, so onEvent is live
     * for exactly this activity's lifetime.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext=this;
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        initHttp();
    }

    private void initView(){
        String check=getResources().getString(R.string.check_content);

        mCheck=false;
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvJump.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        llCheck.setOnClickListener(this);
        ivcheck.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvCheck.setOnClickListener(this);
        linearLayoutSend.setOnClickListener(this);
        ivDelete.setOnClickListener(this);

        SpannableStringBuilder primaryBuilderStr = new SpannableStringBuilder();
        primaryBuilderStr.append(check);
        // The string resource must contain "《" with at least six characters from there on;
        // otherwise setSpan gets an index out of range and throws. The first "《" gets the
        // user-protocol link and the last one gets the privacy link, so the resource needs two
        // such markers for two separate links.
        int begin = check.indexOf("《");

        primaryBuilderStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("weburl","https://m.portal.example/protocol/userProtocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.blue_007aff));
                ds.setUnderlineText(false);
            }
        }, begin, begin+6, 0);

        // If the string has only one "《", lastIndexOf returns the same index and the second span
        // covers the same six characters.
        begin = check.lastIndexOf("《");

        primaryBuilderStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("weburl","https://m.portal.example/protocol/privacyProtocol.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.blue_007aff));
                ds.setUnderlineText(false);
            }
        }, begin, begin+6, 0);

        // LinkMovementMethod is what makes the ClickableSpans respond to taps. A transparent
        // highlight stops the tapped span from flashing a background colour.
        tvCheck.setHighlightColor(getColor(android.R.color.transparent));
        tvCheck.setMovementMethod(LinkMovementMethod.getInstance());
        tvCheck.setText(primaryBuilderStr, TextView.BufferType.SPANNABLE);

        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The raw text length is used here, not getPhoneText, so the login button turns on
                // only when exactly 13 characters are displayed.
                int len=editable.toString().length();
                if (len>0){
                    ivDelete.setVisibility(View.VISIBLE);
                }else {
                    ivDelete.setVisibility(View.GONE);
                }
                if (len==13){
                    tvLogin.setEnabled(true);
                }else {
                    tvLogin.setEnabled(false);
                }
            }
        });

        editTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                int len=editable.toString().length();

                // This watcher can only enable the login button, never disable it; the phone
                // watcher above is what turns it off.
                String phone = editTextPhone.getText().toString();
                if (!TextUtils.isEmpty(phone) && phone.length() == 13) {
                    tvLogin.setEnabled(true);
                }

            }
        });

    }

    /**
     * The null checks keep one presenter of each kind per activity even if this were called again.
     */
    private void initHttp(){
        if (phoneCodePresenter == null) {
            phoneCodePresenter = new IPresenter();
        }
        if (phoneCodePresenter != null) {
            phoneCodePresenter.attachView(iPhoneCodeView);
        }

        if (loginPresenter == null) {
            loginPresenter = new LoginPresenter();
        }
        if (loginPresenter != null) {
            loginPresenter.attachView(iPhoneLoginView);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.message_code_tv:
        case R.id.register_send_message:
            // The same handling serves both the code text and its surrounding layout, so a tap on
            // either sends a code.
            String phone=editTextPhone.getPhoneText();
            if (TextUtils.isEmpty(phone)) {
                fail(getString(R.string.please_input_phone_null_error));
                return;
            }
            if (!Tools.isMobileNO(phone)) {
                fail(getString(R.string.please_input_phone_error_hinr));
                return;
            }
            // With no network only a message is shown; isRequest and the countdown are left alone,
            // so the user can simply tap again.
            if (!NetWorkUtils.checkNetwork(this)){
                fail("发送失败");
            }else {
                // This blocks a second send while a code request is pending or while the countdown
                // shows a value below 60.
                if(isRequest || codeTimer<60){
                    return;
                }
                isRequest=true;
                postPhoneCode(phone);
                // The countdown starts at once, before the server answers;
                // iPhoneCodeView.onSuccess resets it if the server reports success 0.
                codeHander.sendEmptyMessage(SEND_CODE);
            }
            break;
        case R.id.login_sumbit_btn:
            String tel=editTextPhone.getPhoneText();
            if (TextUtils.isEmpty(tel)){
                fail(getString(R.string.please_input_phone_null_error));
                return;
            }
            if (!Tools.isMobileNO(tel)){
                fail(getString(R.string.please_input_phone_error_hinr));
                return;
            }
            // The steps run in order: phone empty, phone format, code empty, agreement ticked,
            // network. Only the first failed check is reported.
            if (TextUtils.isEmpty(editTextCode.getText().toString())){
                fail(getString(R.string.please_input_code_null_error));
                return;
            }
            if (!mCheck){
                fail(getString(R.string.please_agree_error));
                return;
            }
            if (!NetWorkUtils.checkNetwork(this)){
                fail("发送失败");
            }else{
                if (isRequest){
                    return;
                }
                MobClickAgentUtil.onEvent(mContext, "Login_TelLoginFast_Click");
                isRequest=true;

                // Login type 1 is the SMS-code login; onEvent sends type 3 for WeChat.
                PostLoginBean bean=new PostLoginBean();
                bean.setChannelNo("Android-App");
                bean.setLoginType(1);
                bean.setPhone(tel);
                bean.setCode(editTextCode.getText().toString());

                // Latitude is sent only when a stored longitude exists, so both coordinates are
                // either present together or absent.
                String longitude = SharedPreferencesUtil.getString(this, "Longitude");
                if (!TextUtils.isEmpty(longitude)){
                    bean.setLongitude(longitude);
                    bean.setLatitude(SharedPreferencesUtil.getString(this,"Latitude"));
                }

                loginPresenter.postLogin(bean);
            }

            break;
        case R.id.wx_login:
            // The analytics event is logged whether or not WeChat turns out to be installed.
            wxLogin();

            Map<String, String> map1 = new HashMap<>();
            map1.put("login_channel","WeIChat");
            MobClickAgentUtil.onEvent(mContext, "Login_LoginFast_click",map1);
            break;
        // Skipping login opens MainActivity and closes this screen without storing anything.
        case R.id.tv_jump:

            startActivity(new Intent(this,MainActivity.class));
            finish();
            break;
        // Tapping the icon flips mCheck and swaps its image. Taps on ll_check and tv_check reach
        // the default branch, and tv_check's links are handled by its spans.
        case R.id.iv_check:
            if (!mCheck){
                ivcheck.setImageResource(R.mipmap.icon_select);
                mCheck=true;
            }else{
                ivcheck.setImageResource(R.mipmap.icon_unselect);
                mCheck=false;
            }
            break;
        case R.id.iv_back:
            setBack();
            break;
        // Clearing the text fires the phone watcher, which hides this icon and disables the login
        // button.
        case R.id.iv_delete:
            editTextPhone.setText("");
            break;
        default:
            break;
        }
    }

    /**
     * Goes back to the IM screen if it is on the AppManager stack, otherwise clears the "target"
     * preference and goes back to MainActivity if present. When neither activity is on the stack
     * nothing is closed and this screen stays.
     */
    private void setBack(){
        if(AppManager.getInstance().hasActivity(BulterIMActivity.class)){
            AppManager.getInstance().killToActivity(BulterIMActivity.class);
        }else {
            SharedPreferencesUtil.setString(mContext,"target","");

            if (AppManager.getInstance().hasActivity(MainActivity.class)){
                AppManager.getInstance().killToActivity(MainActivity.class);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so the system never finishes this activity directly;
        // setBack decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The Handler is created during field initialisation on the main thread, so ticks run there
     * and may touch views. Each tick re-posts itself one second later. Starting from 60, the first
     * message gives 59, then 58 and so on down to 1. The tick after that resets to 60 and
     * re-enables the button, about 59 seconds in all.
     */
    private Handler codeHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Resetting to 60 is what lets onClick accept a new code request again.
            if (codeTimer<=1){
                codeTimer=60;
                tvCode.setText("重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                linearLayoutSend.setEnabled(true);
                removeMessages(SEND_CODE);
            }else {
                codeTimer--;
                tvCode.setText(codeTimer+"s后重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.grey_BCBCBC));
                linearLayoutSend.setEnabled(false);
                sendEmptyMessageDelayed(SEND_CODE,1000);
            }
        }
    };

    /**
     * A single flag shared by both IView callbacks and onClick. Every callback path clears it, so
     * one request at a time is allowed across both the SMS and login flows.
     */
    private boolean isRequest=false;
    /**
     * Receives the send-code result. A success of 0 means rejected and 1 means sent; any other
     * value is silently ignored.
     */
    private IView iPhoneCodeView=new IView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {
            // hideLoading also clears the flag, so the guard is released even when the presenter
            // reports no result.
            isRequest=false;
        }

        @Override
        public void onSuccess(String data) {
            isRequest=false;
            if (!TextUtils.isEmpty(data)){
                try {
                    // A missing or non-numeric "success" field makes parseInt throw. The catch
                    // logs it and shows the send-failed message, but it does not reset the
                    // countdown that is already running.
                    int success=Integer.parseInt(JsonUtils.getFieldValue(data, "success"));
                    if (success==0){
                        String msg=JsonUtils.getFieldValue(data,"errorMsg");
                        fail(msg);

                        // Undoes the countdown that onClick started at once, so the user can
                        // request a code again straight away.
                        codeTimer=60;
                        tvCode.setText("重新发送");
                        linearLayoutSend.setEnabled(true);
                        tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                        codeHander.removeMessages(SEND_CODE);
                    }else if (success == 1){
                        fail("发送成功");
                        String result=JsonUtils.getFieldValue(data, "data");

                    }
                }catch (Exception e){
                    // Parse errors go to the crash reporter as custom logs rather than crashing
                    // the screen.
                    UMCrash.generateCustomLog(e,"UmengException");
                    fail("发送失败");

                }
            }
        }

        // Transport failures show the same message as rejection. The countdown keeps running, so a
        // new code can only be requested once it ends.
        @Override
        public void showFail(String error) {
            fail("发送失败");
            UMCrash.generateCustomLog(error,"UmengException");
            isRequest=false;
        }

        @Override
        public void showNotNetWork(String error) {
            fail("发送失败");
            UMCrash.generateCustomLog(error,"UmengException");
            isRequest=false;
        }

        @Override
        public String getOkHttpUtilTag() {
            return "LoginActivity";
        }
    };

    /**
     * Handles the result of both SMS logins and WeChat logins, because both go through
     * loginPresenter.
     */
    private IView iPhoneLoginView=new IView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {
            isRequest=false;
        }

        @Override
        public void onSuccess(String data) {
            // The flag is cleared first so that every early return below still leaves the guard
            // released.
            isRequest=false;

            if (!TextUtils.isEmpty(data)){
                try {
                    int success=Integer.parseInt(JsonUtils.getFieldValue(data, "success"));
                    if (success==0){
                        String msg=JsonUtils.getFieldValue(data,"errorMsg");
                        fail(msg);
                    }else if (success == 1){
                        // Everything below runs only when success is 1 and data is non-empty;
                        // other cases show nothing.
                        String result=JsonUtils.getFieldValue(data, "data");

                        if (!TextUtils.isEmpty(result)){
                            String nickName=JsonUtils.getFieldValue(result,"nickname");
                            String nickImag=JsonUtils.getFieldValue(result,"avatarAddress");

                            SharedPreferencesUtil.setString(LoginActivity.this,"userName",nickName);
                            SharedPreferencesUtil.setString(LoginActivity.this,"userava",nickImag);

                            String newmem = JsonUtils.getFieldValue(result, "newMember");
                            SharedPreferencesUtil.setString(LoginActivity.this,"ISNEW",newmem);

                            // isNeedBind of 1 means the account has no phone bound yet. The WeChat
                            // ids are saved for BindPhoneActivity, which is opened without
                            // finishing this screen. The return skips storing the token, so the
                            // user is not signed in yet.
                            String roup=JsonUtils.getFieldValue(result,"isNeedBind");
                            if (!TextUtils.isEmpty(roup) && Integer.parseInt(roup)==1 ){

                                String openid = JsonUtils.getFieldValue(result, "openid");
                                String unionid = JsonUtils.getFieldValue(result, "unionid");
                                if (!TextUtils.isEmpty(openid)) {
                                    SharedPreferencesUtil.setString(LoginActivity.this, "openid", openid);
                                }
                                if (!TextUtils.isEmpty(unionid)) {
                                    SharedPreferencesUtil.setString(LoginActivity.this, "unionid", unionid);
                                }
                                Intent intent=new Intent(LoginActivity.this,BindPhoneActivity.class);
                                startActivity(intent);
                                return;
                            }

                            // Each field is saved only when non-empty, so an empty value leaves
                            // any earlier stored value in place.
                            String token=JsonUtils.getFieldValue(result,"token");
                            if (!TextUtils.isEmpty(token)){
                                SharedPreferencesUtil.setString(LoginActivity.this,"token",token);
                            }

                            String mumberNo=JsonUtils.getFieldValue(result,"memberNo");
                            if (!TextUtils.isEmpty(mumberNo)){
                                SharedPreferencesUtil.setString(LoginActivity.this,"memberNo",mumberNo);
                            }

                            String phone=JsonUtils.getFieldValue(result,"phone");
                            if (!TextUtils.isEmpty(phone)){
                                SharedPreferencesUtil.setString(LoginActivity.this,"phone",phone);
                                // The JPush sequence number is the integer made of characters 5 to
                                // 8 of the stored phone, and the alias is the full phone. For
                                // example, a phone of 13812345678 gives substring "2345", so the
                                // sequence is 2345. A phone shorter than 9 characters or with
                                // non-digits there throws; the catch at the end then skips the
                                // house codes and navigation below.
                                JPushInterface.setAlias(mContext, Integer.parseInt(SharedPreferencesUtil.getString(mContext, "phone").substring(5, 9)), SharedPreferencesUtil.getString(mContext, "phone"));
                            }

                            String houseareacode=JsonUtils.getFieldValue(result,"areaScopeCode");
                            String housetypecode=JsonUtils.getFieldValue(result,"areaHouseCode");
                            // A missing area code or the literal text "null" clears both house
                            // codes together, so they are never stored half-set.
                            if (TextUtils.isEmpty(houseareacode) || TextUtils.equals(houseareacode, "null")){
                                SharedPreferencesUtil.setString(LoginActivity.this,"housetypecode","");
                                SharedPreferencesUtil.setString(LoginActivity.this,"houseareacode","");
                            }else {
                                SharedPreferencesUtil.setString(LoginActivity.this,"housetypecode",housetypecode);
                                SharedPreferencesUtil.setString(LoginActivity.this,"houseareacode",houseareacode);
                            }

                            // New members fetch the house list and this screen just closes,
                            // without the routing below.
                            if ("true".equals(newmem)) {
                                GetNewHouseListUtil.getInstance().getNewHouseList(LoginActivity.this);
                                LoginActivity.this.finish();
                                return;
                            }

                            // Returning members go back to the IM screen, else to MainActivity,
                            // and only start a fresh MainActivity when neither is on the stack.
                            if (AppManager.getInstance().hasActivity(BulterIMActivity.class)){
                                AppManager.getInstance().killToActivity(BulterIMActivity.class);
                            }else if (AppManager.getInstance().hasActivity(MainActivity.class)){
                                AppManager.getInstance().killToActivity(MainActivity.class);
                            }else {
                                startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                finish();
                            }
                        }
                    }
                }catch ( Exception e){
                    // Any exception in this block is only logged; the user gets no message and
                    // stays on this screen.
                    UMCrash.generateCustomLog(e,"UmengException");
                }
            }
        }

        // Login failures are logged but, unlike the code flow, show no message to the user.
        @Override
        public void showFail(String error) {
            isRequest=false;
            UMCrash.generateCustomLog(error,"UmengException");
        }

        @Override
        public void showNotNetWork(String error) {
            isRequest=false;
            UMCrash.generateCustomLog(error,"UmengException");
        }

        @Override
        public String getOkHttpUtilTag() {
            return "LoginActivity";
        }
    };

    /**
     * The device id from Tools.getIMEI is sent as the device sign along with fixed channel and SMS
     * type values.
     */
    private void postPhoneCode(String phone){
        PostPhoneCodeBean bean=new PostPhoneCodeBean();
        bean.setPhone(phone);
        bean.setChannelCode("Ali");
        bean.setDeviceSign(Tools.getIMEI(this) );
        bean.setSmsType("1");

        phoneCodePresenter.postCode(bean);
    }

    /**
     * Asks the installed WeChat app for authorisation; its code comes back later as a String event
     * handled by onEvent.
     */
    private void wxLogin(){
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }

        //判断手机是否安装微信，如果安装了微信，就进行下一步操作，如果未安装微信，提示“检测到你没安装微信！”。
        if (Tools.isWeChatAppInstalled(mContext, wxapi)) {
            //向微信申请授权
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";

            // This static flag is set before the request so that other code reading
            // StringUtils.WX_LOGIN can tell the reply belongs to a login.
            StringUtils.WX_LOGIN = true;
            wxapi.sendReq(req);

        }else {
             fail("检测到你没安装微信！");
        }

    }

    /**
     * EventBus matches subscribers by parameter type, so any String posted to the default bus
     * while this screen is registered triggers a WeChat login with it as the code. It runs on the
     * main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg){
        Log.d("LoginActivity","onEvent code received");
        PostLoginBean bean=new PostLoginBean();
        bean.setChannelNo("Android-App");
        // Type 3 marks a WeChat-code login and carries no phone or SMS code. It does not check or
        // set isRequest.
        bean.setLoginType(3);
        bean.setWeChatCode(msg);

        String longitude = SharedPreferencesUtil.getString(this, "Longitude");
        if (!TextUtils.isEmpty(longitude)){
            bean.setLongitude(longitude);
            bean.setLatitude(SharedPreferencesUtil.getString(this,"Latitude"));
        }

        loginPresenter.postLogin(bean);
    }

    /**
     * Pending ticks are removed before the handler is nulled, so no tick fires and touches views
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        codeHander.removeMessages(SEND_CODE);
        codeHander=null;
    }
}
