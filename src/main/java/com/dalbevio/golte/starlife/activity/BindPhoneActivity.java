/*
 * Binds a phone number to the openid and unionid kept in shared preferences, after an SMS code
 * check. onCreate binds the views, wires the click listeners and attaches iPhoneCodeView to the
 * presenter, so code-request results come back through that callback. The send button checks the
 * phone, asks the presenter for a code and starts codeHander's 60-second resend countdown. The
 * submit button checks the inputs and the agreement box, then posts the bind request; on success
 * it stores the token, memberNo and phone, sets the push alias and navigates away. Both flows
 * share the isRequest flag, and failure paths reset the shared countdown state (codeTimer, tvCode,
 * codeHander).
 */
package com.dalbevio.golte.starlife.activity;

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
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.service.BulterIMActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;
import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetNewHouseListUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.IPresenter;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks in onClick, dispatching on view id.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "BindPhoneActivity";
    @BindView(R.id.login_phone_edit)
    ZpPhoneEditText editTextPhone;
    @BindView(R.id.register_phone_code)
    EditText editTextCode;
    @BindView(R.id.message_code_tv)
    TextView tvCode;
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.register_send_message)
    LinearLayout linearLayoutSend;
    @BindView(R.id.login_sumbit_btn)
    TextView tvLogin;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.iv_check)
    ImageView ivcheck;
    @BindView(R.id.tv_check_content)
    TextView tvCheck;
    /**
     * Whether the agreement box is ticked; submit is refused while false. It is flipped only by
     * clicks on iv_check.
     */
    private boolean mCheck;
    /**
     * The "what" code of every countdown message, used to post ticks, test hasMessages and cancel
     * pending ticks.
     */
    private int SEND_CODE = 0;
    /**
     * Seconds left on the resend countdown. Each tick decrements before it displays, so a fresh 60
     * first shows "59s".
     */
    private int codeTimer = 60;
    /**
     * True while a code or bind request is in flight. It is shared by both buttons, so a pending
     * code request also blocks submit and the other way round. Every presenter callback except
     * showLoading clears it, and so do both OkHttp callbacks.
     */
    private boolean isRequest = false;
    private Context mContext;

    /**
     * Created and attached in initHttp; postPhoneCode relies on that having run.
     */
    private IPresenter phoneCodePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        tvCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        ivback.setOnClickListener(this);
        linearLayoutSend.setOnClickListener(this);
        // Attaches iPhoneCodeView so postPhoneCode results are delivered to it.
        initHttp();
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so the handler stops re-posting delayed messages that would
        // update views after the activity is gone.
        codeHander.removeMessages(SEND_CODE);
        super.onDestroy();
    }

    private void initView() {
        mCheck = false;
        String content = getResources().getString(R.string.check_content);
        llCheck.setOnClickListener(this);
        ivcheck.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        SpannableStringBuilder mSpannableBuilder = new SpannableStringBuilder();
        mSpannableBuilder.append(content);
        // Each link span starts at a 《 and covers six characters, end exclusive: a 《 at index 10
        // styles indices 10 to 15. The string resource must contain 《 for these indices to be
        // valid.
        int startIndex = content.indexOf("《");
        int endIndex = startIndex + 6;
        //设置用户协议可点击及颜色
        mSpannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(BindPhoneActivity.this, WebViewActivity.class);
                i.putExtra("weburl", "https://m.app.example/protocol/userProtocol.html");
                startActivity(i);
            }

            //去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor((R.color.blue_007aff)));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, 0);
        // The second span starts at the last 《. With only one 《 in the text, both spans would
        // cover the same range.
        int startIndex1 = content.lastIndexOf("《");
        int endIndex1 = startIndex1 + 6;
        mSpannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent i = new Intent(BindPhoneActivity.this, WebViewActivity.class);
                i.putExtra("weburl", "https://m.app.example/protocol/privacyProtocol.html");
                startActivity(i);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor((R.color.blue_007aff)));
                ds.setUnderlineText(false);
            }
        }, startIndex1, endIndex1, 0);
        // A transparent highlight keeps a tapped link from flashing a background colour.
        tvCheck.setHighlightColor(getResources().getColor(android.R.color.transparent));
        //设置该行为使得点击事件可用
        tvCheck.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE keeps the text as a Spannable, which LinkMovementMethod needs in order to
        // dispatch the span clicks.
        tvCheck.setText(mSpannableBuilder, TextView.BufferType.SPANNABLE);
        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw displayed text, so the delete icon shows as soon as anything is
                // typed.
                int codeLen = s.toString().length();
                if (codeLen > 0) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
                // Submit is enabled only when the displayed text is exactly 13 characters. The
                // code field's watcher instead tests getPhoneText() for 11.
                if (codeLen == 13) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }
        });
        editTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int codeLen = s.toString().length();
                // Only the phone length decides the button here. An empty code is caught in
                // onClick.
                int phoneLen = editTextPhone.getPhoneText().toString().length();
                if (phoneLen == 11) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }
        });
    }

    private void initHttp() {
        // Creates the presenter only once, so a second call re-attaches the same presenter instead
        // of replacing it.
        if (phoneCodePresenter == null) {
            phoneCodePresenter = new IPresenter();
        }
        if (phoneCodePresenter != null) {
            phoneCodePresenter.attachView(iPhoneCodeView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_check:
                // Toggles the flag and swaps the icon to match.
                if (!mCheck) {
                    ivcheck.setImageResource(R.mipmap.icon_select);
                    mCheck = true;
                } else {
                    ivcheck.setImageResource(R.mipmap.icon_unselect);
                    mCheck = false;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_delete:
                // Clearing the text fires the phone watcher, which hides this icon and disables
                // submit.
                editTextPhone.setText("");
                break;
            case R.id.register_send_message:
            case R.id.message_code_tv:
                // Checks run in order (empty, format, network) and the first failure shows a
                // message and stops.
                if (TextUtils.isEmpty(editTextPhone.getPhoneText().toString())) {
                    fail(getString(R.string.please_input_phone_null_error));
                    return;
                }
                if (!Tools.isMobileNO(editTextPhone.getPhoneText().toString())) {
                    fail(getString(R.string.please_input_phone_error_hinr));
                    return;
                }
                if (!NetWorkUtils.checkNetwork(this)) {
                    fail("发送失败");
                    return;
                }
                // Ignores taps while a request is pending or while a countdown tick is still
                // queued. After the countdown expires its ticks are removed, so sending is allowed
                // again.
                if (isRequest || codeHander.hasMessages(SEND_CODE)) {
                    return;
                }
                isRequest = true;
                postPhoneCode(editTextPhone.getPhoneText().toString());
                // Posts the first tick at once, so the label switches to "59s" straight away;
                // later ticks come from the handler every 1000 ms.
                codeHander.sendEmptyMessage(SEND_CODE);
                break;
            case R.id.login_sumbit_btn:
                if (TextUtils.isEmpty(editTextPhone.getPhoneText().toString())) {
                    fail(getString(R.string.please_input_phone_null_error));
                    return;
                }
                if (!Tools.isMobileNO(editTextPhone.getPhoneText().toString())) {
                    fail(getString(R.string.please_input_phone_error_hinr));
                    return;
                }
                if (TextUtils.isEmpty(editTextCode.getText().toString())) {
                    fail(getString(R.string.please_input_code_null_error));
                    return;
                }
                // The agreement check comes after the input checks, so an invalid phone or empty
                // code is reported first.
                if (!mCheck) {
                    fail(getString(R.string.please_agree_error));
                    return;
                }
                // Unlike the send path, an offline submit returns without a message.
                if (!NetWorkUtils.checkNetwork(this)) {
                    return;
                }
                if (isRequest) {
                    return;
                }
                isRequest = true;
                // Records the analytics event only after every check has passed, just before the
                // request.
                MobClickAgentUtil.onEvent(mContext, "Login_TelFast_Visit");

                postBindPhone();

                break;

        }
    }

    /**
     * 下发验证码接口
     *
     * @param phone
     */
    private void postPhoneCode(String phone) {
        // Packs the phone with fixed channel and SMS-type values and a device sign from
        // Tools.getIMEI, then hands the bean to the presenter, which reports back through
        // iPhoneCodeView.
        PostPhoneCodeBean bean = new PostPhoneCodeBean();
        bean.setPhone(phone);
        bean.setChannelCode("Ali");
        bean.setDeviceSign(Tools.getIMEI(BindPhoneActivity.this));
        bean.setSmsType("2");
        phoneCodePresenter.postCode(bean);
    }

    /**
     * 下发验证码
     */
    private IView iPhoneCodeView = new IView() {
        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {
            // Clearing the flag here also unblocks submit once the code request finishes.
            isRequest = false;
        }

        @Override
        public void showFail(String msg) {
            isRequest = false;
            UMCrash.generateCustomLog(msg, "UmengException");
        }

        @Override
        public void showNotNetWork(String msg) {
            isRequest = false;
            UMCrash.generateCustomLog(msg, "UmengException");
        }

        @Override
        public String getOkHttpUtilTag() {
            return TAG;
        }

        @Override
        public void onSuccess(String msg) {
            isRequest = false;
            // A missing or non-numeric "success" field is only logged to UMCrash; it never reaches
            // the user. A refusal shows its message and stops the countdown.
            if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(msg)) {
                try {
                    String codeStr = JsonUtils.getFieldValue(msg, "success");
                    if (Integer.parseInt(codeStr) == 0) {
                        fail(JsonUtils.getFieldValue(msg, "errorMsg"));
                        //重置60s倒数
                        codeTimer = 60;
                        tvCode.setText("重新发送");
                        linearLayoutSend.setEnabled(true);
                        codeHander.removeMessages(SEND_CODE);
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                }
            }
        }
    };

    //验证码点击后倒数
    private Handler codeHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Resets when the counter is already 1. From 60, the messages show 59 down to 1, and
            // the 60th message, about 59 s after the tap, restores "重新发送" and re-enables sending.
            if (codeTimer <= 1) {
                codeTimer = 60;
                tvCode.setText("重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                linearLayoutSend.setEnabled(true);
                // Removes any stray tick so hasMessages(SEND_CODE) turns false and the send guard
                // lets a new request through.
                this.removeMessages(SEND_CODE);
            } else {
                codeTimer = codeTimer - 1;
                tvCode.setText(codeTimer + "s后重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.grey_BCBCBC));
                // Keeps the send area disabled for the whole countdown, and each tick schedules
                // the next one.
                linearLayoutSend.setEnabled(false);
                this.sendEmptyMessageDelayed(SEND_CODE, 1000);
            }
        }
    };

    /**
     * wx登录绑定手机号
     */
    private void postBindPhone() {
        // Builds the JSON body from the entered phone and code, the device id as channelNo, and
        // the stored openid and unionid.
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("channelNo", Tools.getIMEI(BindPhoneActivity.this));
            jsobj.put("code", editTextCode.getText().toString());
            jsobj.put("openid", SharedPreferencesUtil.getString(BindPhoneActivity.this, "openid"));
            jsobj.put("phone", editTextPhone.getPhoneText().toString());
            jsobj.put("unionid", SharedPreferencesUtil.getString(BindPhoneActivity.this, "unionid"));

            String longitude = SharedPreferencesUtil.getString(BindPhoneActivity.this, "Longitude");
            //获取到定位信息
            if (!TextUtils.isEmpty(longitude)) {
                jsobj.put("longitude", longitude);
                jsobj.put("latitude", SharedPreferencesUtil.getString(BindPhoneActivity.this, "Latitude"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_wxbind_phone)
                .content(jsobj.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                        isRequest = false;
                        fail("发送失败");
                        //重置60s倒数
                        codeTimer = 60;
                        tvCode.setText("重新发送");
                        linearLayoutSend.setEnabled(true);
                        codeHander.removeMessages(SEND_CODE);
                    }

                    @Override
                    public void onResponse(String msg, int id) {
                        isRequest = false;
                        if (!TextUtils.isEmpty(msg)) {
                            try {
                                // A missing or non-numeric "success" makes parseInt throw, and the
                                // catch below only logs it. A value other than 0 or 1 falls
                                // through with only isRequest cleared.
                                String codeStr = JsonUtils.getFieldValue(msg, "success");
                                int code = Integer.parseInt(codeStr);
                                //返回码为0操作失败
                                if (code == 0) {
                                    //判断token失效
                                String errorCode = JsonUtils.getFieldValue(msg, "errorCode");
                                // An expired token shows the refresh dialog and leaves the
                                // countdown running; other refusals show errorMsg and reset it.
                                if("token_expired".equals(errorCode)){
                                    AlertUtil.showRefreshDialog();
                                }else{
                                    String msgStr = JsonUtils.getFieldValue(msg, "errorMsg");
                                    fail(msgStr);
                                    //重置60s倒数
                                    codeTimer = 60;
                                    tvCode.setText("重新发送");
                                    linearLayoutSend.setEnabled(true);
                                    codeHander.removeMessages(SEND_CODE);
                                }
                                } else if (code == 1) {

                                    // The token and memberNo are stored only when present in
                                    // "data", so empty values never overwrite earlier ones.
                                    String data = JsonUtils.getFieldValue(msg, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        String token = JsonUtils.getFieldValue(data, "token");
                                        if (!TextUtils.isEmpty(token)) {
                                            SharedPreferencesUtil.setString(BindPhoneActivity.this, "token", token);
                                        }
                                        String memberNo = JsonUtils.getFieldValue(data, "memberNo");
                                        if (!TextUtils.isEmpty(memberNo)) {
                                            SharedPreferencesUtil.setString(BindPhoneActivity.this, "memberNo", memberNo);
                                        }
                                    }

                                    String phone = JsonUtils.getFieldValue(data, "phone");
                                    if (!TextUtils.isEmpty(phone)) {
                                        SharedPreferencesUtil.setString(BindPhoneActivity.this, "phone", phone);
                                        // The alias sequence number is characters 5 to 8 of the
                                        // stored phone parsed as an int: "13812345678" gives 2345.
                                        // The alias string is the full phone.
                                        JPushInterface.setAlias(mContext,Integer.parseInt(SharedPreferencesUtil.getString(mContext, "phone").substring(5,9)), SharedPreferencesUtil.getString(mContext, "phone"));
                                    }
                                    String newMember = JsonUtils.getFieldValue(data, "newMember");
                                    // New members trigger a house-list fetch and simply close this
                                    // screen. Existing members are sent back to an open
                                    // BulterIMActivity first, then to an open MainActivity, and
                                    // otherwise a new MainActivity is started.
                                    if("true".equals(newMember)){
                                        GetNewHouseListUtil.getInstance().getNewHouseList(BindPhoneActivity.this);
                                        finish();
                                    }else{
                                        //回到首页
                                        if (AppManager.getInstance().hasActivity(BulterIMActivity.class)) {
                                            AppManager.getInstance().killToActivity(BulterIMActivity.class);
                                        } else if(AppManager.getInstance().hasActivity(MainActivity.class)){
                                            AppManager.getInstance().killToActivity(MainActivity.class);
                                        }else{
                                            Intent i = new Intent(BindPhoneActivity.this, MainActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }
}
