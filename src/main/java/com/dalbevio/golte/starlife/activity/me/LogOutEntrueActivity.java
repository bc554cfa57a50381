/*
 * Lets a signed-in user cancel their account after confirming it with an SMS code. Tapping the
 * send area posts a code request through an IPresenter and starts a 60-step countdown on
 * codeHander. The presenter's result arrives on iPhoneCodeView, which can stop the countdown early
 * when the server reports a failure. Submitting a non-empty code opens a confirmation dialog, and
 * its confirm button calls getLogOut. A success response there makes deleteAlias wipe the stored
 * session, city, house and page-cache preferences and the cookies, and then the login screen
 * opens. The "phone" preference is read in three places and must be long enough for each substring
 * taken from it.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.activity.login.OneKeyLoginActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.IPresenter;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class LogOutEntrueActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Labels both the presenter's requests, through getOkHttpUtilTag, and the logout request, so
     * all of them carry the same OkHttp tag.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * The one message code used for every countdown tick; hasMessages and removeMessages both rely
     * on this value.
     */
    private int SEND_CODE = 0;
    /**
     * Seconds left in the resend countdown; codeHander lowers it once per tick and sets it back to
     * 60 when the countdown ends or a send fails.
     */
    private int codeTimer = 60;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.tv_title_)
    TextView tvtag;
    @BindView(R.id.register_phone_code)
    EditText editTextCode;
    @BindView(R.id.register_send_message)
    LinearLayout linearLayoutSend;
    @BindView(R.id.message_code_tv)
    TextView tvCode;
    @BindView(R.id.ll_two)
    LinearLayout llNext;
    @BindView(R.id.ll_one)
    LinearLayout llone;
    private IPresenter phoneCodePresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        ButterKnife.bind(this);
        tvTitle.setText(getResources().getString(R.string.logout_title_));
        ivBack.setOnClickListener(this);
        tvBtn.setOnClickListener(this);
        tvBtn.setText(getString(R.string.please_identity_text));
        //设置显示内容
        String phone = SharedPreferencesUtil.getString(this, "phone");
        // Splits the stored phone into groups of 3, 4 and the rest, so "01234567890" becomes "012
        // 3456 7890". The value needs at least 7 characters, or substring throws and onCreate
        // fails.
        String logouttext = getString(R.string.logout_sub_title, phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7));

        SpannableString spannableString = new SpannableString(logouttext);
        // Colors the characters at indexes 2 through 14 of the formatted text, so logout_sub_title
        // must produce at least 15 characters or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_FF7D41)), 2, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvtag.setText(spannableString);
        linearLayoutSend.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        if (phoneCodePresenter == null) {
            phoneCodePresenter = new IPresenter();
        }
        if (phoneCodePresenter != null) {
            // iPhoneCodeView is a field initializer, so it already exists at this point and
            // receives every result of postCode from here on.
            phoneCodePresenter.attachView(iPhoneCodeView);
        }

        // This screen uses only the second panel; the first is hidden from the start.
        llone.setVisibility(View.GONE);
        llNext.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so that none runs after the views are gone.
        codeHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.message_code_tv://发送验证码
            case R.id.register_send_message://发送验证码请求

                // A queued tick means a countdown is running, so a second tap sends nothing until
                // the countdown ends or a failure response cancels it.
                if (codeHander.hasMessages(SEND_CODE)) {
                    break;
                }
                if (NetWorkUtils.checkNetwork(this)) {

                    postPhoneCode("1");
                    // Sent with no delay, so the first tick runs at once, sets the label to the
                    // 59-second state and disables the send area.
                    codeHander.sendEmptyMessage(SEND_CODE);

                } else {
                    fail("发送失败");
                }
                break;
            case R.id.tv_btn: //提交
                // Only an empty code is rejected here; any other text goes on with no further
                // check of length or format.
                if (TextUtils.isEmpty(editTextCode.getText().toString())) {
                    fail(getString(R.string.please_input_code_null_error));
                } else {
                    // The confirm button calls getLogOut; the listener on the other button does
                    // nothing.
                    new AlertDialog(this).builder().setTitle("注销提醒").setMsg_("注销后，账号信息、会员权益等将永久清空").setPositiveButton("确认注销", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getLogOut();
                        }
                    }).setNegativeButton("暂不注销", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
        }
    }

    /**
     * Builds the code request from the stored phone, the device sign from Tools.getIMEI and the
     * given SMS type, then hands it to the presenter. The reply comes back on iPhoneCodeView, not
     * here.
     */
    private void postPhoneCode(String sms) {
        String phone = SharedPreferencesUtil.getString(this, "phone");
        PostPhoneCodeBean postPhoneCodeBean = new PostPhoneCodeBean();
        postPhoneCodeBean.setPhone(phone);
        postPhoneCodeBean.setChannelCode("Ali");
        postPhoneCodeBean.setDeviceSign(Tools.getIMEI(this));
        postPhoneCodeBean.setSmsType(sms);
        phoneCodePresenter.postCode(postPhoneCodeBean);
    }

    private IView iPhoneCodeView = new IView() {
        @Override
        public void showLoading(String msg) {
        }

        @Override
        public void onSuccess(String msg) {
            if (!TextUtils.isEmpty(msg)) {
                try {
                    // A missing or non-numeric success field makes parseInt throw. The catch below
                    // handles it and reports a send failure.
                    int status = Integer.parseInt(JsonUtils.getFieldValue(msg, "success"));
                    if (status == 0) {//失败,重置发送按钮状态
                        String errormsg = JsonUtils.getFieldValue(msg, "errorMsg");
                        fail(errormsg);
                        // Ends the countdown at once. Clearing SEND_CODE makes hasMessages return
                        // false, so the next tap can send again, and the next countdown starts
                        // from 60.
                        codeTimer = 60;
                        tvCode.setText("发送验证码");
                        tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                        linearLayoutSend.setEnabled(true);
                        editTextCode.setText("");
                        codeHander.removeMessages(SEND_CODE);
                    } else if (status == 1) {
                        fail("发送成功");
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                    fail("发送失败");
                }
            }
        }

        @Override
        public void showFail(String msg) {
            fail("发送失败");
        }

        @Override
        public void showNotNetWork(String msg) {
            fail("发送失败");
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public String getOkHttpUtilTag() {
            return TAG;
        }
    };
    /**
     * Created during construction on the main thread, so its ticks run on that thread and may
     * touch views. Each tick re-posts itself one second later until the count runs out.
     */
    private Handler codeHander = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: the first tick turns 60 into 59, and later ticks count down to 1 one second
            // apart. The tick after the one showing 1 resets the count to 60, shows the resend
            // label and re-enables sending.
            if (codeTimer <= 1) {
                codeTimer = 60;
                tvCode.setText("重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                linearLayoutSend.setEnabled(true);
                removeMessages(SEND_CODE);
            } else {
                codeTimer--;
                tvCode.setText(codeTimer + "s后重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.grey_BCBCBC));
                linearLayoutSend.setEnabled(false);
                sendEmptyMessageDelayed(SEND_CODE, 1000L);
            }
        }
    };

    /**
     * Sends the entered code to the logout endpoint with the shared headers. Only a success value
     * of 1 clears local data and leaves the screen.
     */
    private void getLogOut() {
        // The code is appended to the query string exactly as typed.
        String url = ApiUtil.get_logout + "?code=" + editTextCode.getText().toString();
        OkHttpUtils.get().tag(TAG).url(url).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // A network error is only logged; the user sees no message and stays on this
                // screen.
                Log.d("", "e:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int i) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // Any exception from parsing, from deleteAlias or from navigation is
                        // caught below and only logged, so the user stays on this screen.
                        int status = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (status == 0) {
                            //错误信息提示
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                            editTextCode.setText("");
                        } else if (status == 1) {

                            // Runs before navigation, so if it throws, the login screen does not
                            // open.
                            deleteAlias();



                            startActivity(new Intent(LogOutEntrueActivity.this, OneKeyLoginActivity.class));
                            // killToActivity is called only when AppManager reports that
                            // MainActivity is present.
                            if (AppManager.getInstance().hasActivity(MainActivity.class)) {
                                AppManager.getInstance().killToActivity(MainActivity.class);
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });

    }


    /**
     * Sets the stored city, token, house, auth and page-cache values to empty or zero, removes the
     * push alias and clears the WebView cookies. Order matters here: an exception while computing
     * the alias stops every step after it.
     */
    private void deleteAlias() {

        // 清理城市缓存
        SharedPreferencesUtil.setString(this, "home_change_citycode", "");
        SharedPreferencesUtil.setString(this, "changecityadress", "");
        SharedPreferencesUtil.setString(this, "CityAdress", "");

        // The token is cleared before the alias step, so it is wiped even if that step throws.
        SharedPreferencesUtil.setString(this, "token", "");
        // The alias sequence is the integer made from characters 5 to 8 of the phone, so
        // "01234567890" gives 5678. A phone shorter than 9 characters, or non-digits in that
        // range, throws and stops the rest of this method.
        JPushInterface.deleteAlias(this, Integer.parseInt(SharedPreferencesUtil.getString(this, "phone").substring(5, 9)));
        //清除房屋与认证信息
        SharedPreferencesUtil.setInt(this, "housecount", 0);
        SharedPreferencesUtil.setInt(this, "auth", 0);
        SharedPreferencesUtil.setString(this, "housecode", "");
        SharedPreferencesUtil.setString(this, "communityCode", "");

        //删除页面缓存

        SharedPreferencesUtil.setString(this, "home_cache", "");
        SharedPreferencesUtil.setString(this, "frist_recommd_cache", "");
        SharedPreferencesUtil.setString(this, "me_cache", "");
        SharedPreferencesUtil.setString(this, "me_recommd_cache", "");



        try {
            // The sync manager must exist before CookieSyncManager.getInstance is used on the
            // older branch below.
            CookieSyncManager.createInstance(getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            // From Lollipop on, flush saves the removal; earlier versions use the sync manager
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookie();
                cookieManager.removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
        } catch (Exception e) {
            // A cookie error is logged and swallowed, so getLogOut still goes on to navigation.
            e.printStackTrace();
            UMCrash.generateCustomLog(e, "UmengException");
        }


    }

}
