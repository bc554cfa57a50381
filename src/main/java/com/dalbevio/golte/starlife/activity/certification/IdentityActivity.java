/*
 * Lets a user verify their identity for a house as owner ("owner"), owner's relation
 * ("ownerRelation") or tenant ("tenant"), then submits the form as JSON and reacts to the
 * verification result. onCreate binds the views, reads the house code, addresses and the "is" flag
 * from the Intent, defaults the role to owner, lays out the form through setUI and attaches the
 * SMS-code presenter. The isRequest flag is shared by code sending and submission so that only one
 * of them runs at a time. Each validation failure and each network callback clears it. A Handler
 * drives a 60-second countdown on the resend button.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.edittext.ZpPhoneEditText;
import com.dalbevio.golte.starlife.util.entry.post.PostIdentityBean;
import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.IPresenter;
import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 身份验证界面
 */
public class IdentityActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds the SMS verification code, which is sent only while rePhoneCode is visible.
     */
    @BindView(R.id.phone_code_edit)
    EditText codeEdit;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_select_owner)
    ImageView ivOwner;//业主

    @BindView(R.id.ll_owner_name)
    RelativeLayout llname;//业主姓名

    @BindView(R.id.ll_owerphone)
    RelativeLayout llPhone;//业主电话号码

    @BindView(R.id.iv_select_wife)
    ImageView ivWife;//业主老婆
    @BindView(R.id.iv_select_tenant)
    ImageView ivTenant;//租客

    @BindView(R.id.name_edit)
    EditText nameEdit;//用户输入姓名
    /**
     * Its digits are sent as ownerPhone, also as the auth person's phone for the owner role, and
     * are the target of the SMS code request.
     */
    @BindView(R.id.phone_edit)
    ZpPhoneEditText phoneEdit;//用户输入的电话号码
    @BindView(R.id.tv_address)
    TextView tvAdress;
    @BindView(R.id.tv_address_sub)
    TextView tvAdressSub;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_owner)
    TextView tvPhone;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @BindView(R.id.re_phonecode)
    RelativeLayout rePhoneCode;//验证码的layout

    @BindView(R.id.re_ower)
    RelativeLayout llOwer;//业主的布局
    @BindView(R.id.re_wife)
    RelativeLayout llWife;//业主老婆的布局
    @BindView(R.id.re_tenant)
    RelativeLayout llTenant;//租客的身份的布局

    @BindView(R.id.tv_ower_name)
    TextView tvOwerName;

    /**
     * Name of the person being verified for the non-owner roles; required for those roles and sent
     * as authPersonName.
     */
    @BindView(R.id.ower_name_edit)
    EditText owerEdittext;

    @BindView(R.id.tv_owner_phone)
    TextView tvowerPhone;

    /**
     * Phone of the person being verified for the non-owner roles; setUI pre-fills it with the
     * stored login phone for those roles.
     */
    @BindView(R.id.ower_phone_edit)
    ZpPhoneEditText owerPhone;


    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_tag_)
    TextView tvTag_;

    @BindView(R.id.tv_tag_2)
    TextView tvTag_2;

    /**
     * Set before a code request or a submission and cleared by every early return and callback;
     * while true, further taps on either button are ignored.
     */
    private boolean isRequest = false;

    @BindView(R.id.identity_btn)
    TextView tvIdentity;//验证按钮

    private IPresenter phoneCodePresenter;

    /**
     * Always one of "owner", "ownerRelation" or "tenant" in this class; it selects the layout in
     * setUI and the fields postIdentity reads.
     */
    private String mType;

    private String housecode;

    /**
     * Read from the Intent extra "is" (default 0); when it equals 1 the tag labels show and name,
     * phone and a visible code field become mandatory.
     */
    int isIdentify;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity);
        ButterKnife.bind(this);
        initData();
        // Must be set before setUI, which calls mType.equals and would throw on null; the phone
        // watcher added in initData also reads it when setUI fills phoneEdit.
        mType="owner";//默认选择
        setUI();
        // The presenter has to be attached before any tap on the send-code button, because
        // postPhoneCode calls it directly.
        initHttp();
        setIdentify();
    }

    private  void setIdentify(){

        tvTag.setVisibility(isIdentify==1?View.VISIBLE:View.GONE);
        tvTag_.setVisibility(isIdentify==1?View.VISIBLE:View.GONE);
        tvTag_2.setVisibility(isIdentify==1?View.VISIBLE:View.GONE);

    }

    //网络请求
    private void initHttp() {
        if (phoneCodePresenter == null) {
            phoneCodePresenter = new IPresenter();
        }
        if (phoneCodePresenter!=null) {
            phoneCodePresenter.attachView(iPhoneCodeView);
        }
    }

    //初始化数据
    private void initData() {
        // Depends on ButterKnife.bind having run first, since every view used here, including
        // llmessage declared further down, is an injected field.
        tvTitle.setText("信息验证");
        Intent intent = getIntent();
        housecode = intent.getStringExtra("code");
        String adress = intent.getStringExtra("adress");
        String subadress = intent.getStringExtra("subadress");
        isIdentify=intent.getIntExtra("is",0);
        tvAdress.setText(adress);
        tvAdressSub.setText(subadress);
        llOwer.setOnClickListener(this);
        llWife.setOnClickListener(this);
        llTenant.setOnClickListener(this);
        tvIdentity.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llmessage.setOnClickListener(this);
        // One filter instance is shared by both name fields, so both follow the same character and
        // length rules.
        InputFilter filter=new InputFilter(){
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regex = "[..€¥`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）—— -+|{}【】‘；：”“'。，、？]";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(source.toString());
                // If any inserted character matches the class, the whole insertion is dropped, so
                // pasting a name that contains one blocked symbol inserts nothing.
                if (matcher.find()) {
                    return "";
                }else if ((source.length() + dest.length()) > 10) {

                        fail("请输入1-10个字作为昵称");
                        return "";
                }

                // Returning null tells Android to keep the source text unchanged.
                return  null;
            }
        };

        nameEdit.setFilters(new InputFilter[]{filter});

        owerEdittext.setFilters(new InputFilter[]{filter});


        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = SharedPreferencesUtil.getString(IdentityActivity.this, "phone");
                String etPhone = phoneEdit.getPhoneText();
                // Acts only on a complete 11-digit number: a number that differs from the stored
                // login phone, or any role other than owner, clears and shows the code row. A
                // stored number with the owner role hides it. Shorter input leaves the row as it
                // is.
                if (etPhone.length() == 11) {
                    if ((!TextUtils.equals(phone, etPhone) || !mType.equals("owner"))) {
                        codeEdit.setText("");
                        rePhoneCode.setVisibility(View.VISIBLE);
                    } else {
                        rePhoneCode.setVisibility(View.GONE);
                    }
                }
            }
        });
    }


    //根据选择身份对界面进行UI的处理
    private void setUI() {
        // Uses the stored login phone to pre-fill the field that fits the role. Owner gets it in
        // phoneEdit and non-owners get it in owerPhone, and the other phone field is cleared.
        String phone=SharedPreferencesUtil.getString(this,"phone");
        if (mType.equals("owner")) {
            ivOwner.setImageResource(R.mipmap.icon_select);
            ivTenant.setImageResource(R.mipmap.icon_unselect);
            ivWife.setImageResource(R.mipmap.icon_unselect);
            tvTips.setVisibility(View.GONE);
            llname.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            rePhoneCode.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(phone)){
                // setText fires the phone watcher; with the stored number and the owner role that
                // keeps the code row hidden.
                phoneEdit.setText(phone);
            }
            owerPhone.setText("");



        } else if(mType.equals("ownerRelation")) {
            ivOwner.setImageResource(R.mipmap.icon_unselect);
            ivTenant.setImageResource(R.mipmap.icon_unselect);
            ivWife.setImageResource(R.mipmap.icon_select);
            tvTips.setVisibility(View.VISIBLE);
            llname.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            codeEdit.setText("");
            // For the relation role the extra name and phone rows and the code row are always
            // shown, and any code typed earlier is cleared.
            rePhoneCode.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(phone)){
                owerPhone.setText(phone);
            }
            phoneEdit.setText("");



        }else if(mType.equals("tenant")){
            ivOwner.setImageResource(R.mipmap.icon_unselect);
            ivTenant.setImageResource(R.mipmap.icon_select);
            ivWife.setImageResource(R.mipmap.icon_unselect);
            tvTips.setVisibility(View.VISIBLE);
            llname.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            codeEdit.setText("");
            // Same layout as the relation branch, differing only in which role icon is marked
            // selected.
            rePhoneCode.setVisibility(View.VISIBLE);//租客需要输入验证码
            if(!TextUtils.isEmpty(phone)){
                owerPhone.setText(phone);
            }
            phoneEdit.setText("");


        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.re_ower) {
            mType = "owner";
            setUI();
        } else if (v.getId() == R.id.re_wife) {
            mType = "ownerRelation";
            setUI();
        } else if (v.getId() == R.id.re_tenant) {
            mType = "tenant";
            setUI();
        } else if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.identity_btn) {
            // The network check comes before isRequest is set, so a failed check does not leave
            // the screen locked.
            if (!NetWorkUtils.checkNetwork(IdentityActivity.this)) {
                fail("请检查网络");
                return;
            }
            if (isRequest) return;
            isRequest = true;
            postIdentity();

        } else if (v.getId() == R.id.register_send_message) {//获取验证码

            String phonenum = phoneEdit.getPhoneText();
            if (TextUtils.isEmpty(phonenum)) {
                fail(getString(R.string.please_input_phone_null_error));
                return;
            }
            if (!Tools.isMobileNO(phonenum)) {
                fail(getString(R.string.please_input_phone_error_hinr));
                return;
            }
            if (!NetWorkUtils.checkNetwork(IdentityActivity.this)) {
                fail("发送失败");
                return;
            }
            // The countdown starts at once, regardless of the server's answer; a success of 0 in
            // onSuccess stops it and re-enables the button.
            if (isRequest) return;
            isRequest = true;
            postPhoneCode(phonenum);
            // Blocks the button for the countdown, so each tap leads to at most one request per
            // cycle.
            codeHander.sendEmptyMessage(SEND_CODE);
            return;
        }
    }

    //获取验证码
    private void postPhoneCode(String phone) {
        // Channel, sms type and device sign are fixed or derived locally; only the phone comes
        // from the user input.
        PostPhoneCodeBean bean = new PostPhoneCodeBean();
        bean.setPhone(phone);
        bean.setChannelCode("Ali");
        bean.setDeviceSign(Tools.getIMEI(this));
        bean.setSmsType("1");
        phoneCodePresenter.postCode(bean);
    }


    /**
     * Validates the form in a fixed order and fills a PostIdentityBean. Every early exit resets
     * isRequest before returning. On success it posts the bean, and isRequest stays true until
     * onError or onResponse.
     */
    private void postIdentity() {
        final PostIdentityBean identityBean=new PostIdentityBean();
        identityBean.setAuthType(mType);
        identityBean.setHouseCode(housecode);
        // The checks here apply only when isIdentify is 1; otherwise empty name and phone are
        // allowed and simply left out of the bean.
        if(isIdentify==1){//需要填写业主姓名和电话号码
            if(TextUtils.isEmpty(nameEdit.getText().toString())){
                isRequest=false;
                fail("请输入正确的姓名");
                return;
            }else if(TextUtils.isEmpty(phoneEdit.getPhoneText())){
                fail(getString(R.string.please_input_phone_null_error));
                isRequest = false;
                return;
            } else if (!Tools.isMobileNO(phoneEdit.getPhoneText())) {
                isRequest=false;
                fail(getString(R.string.please_input_phone_error_hinr));
                return;
            }

        }
        if(!TextUtils.isEmpty(nameEdit.getText().toString())){
            identityBean.setOwnerName(nameEdit.getText().toString());
        }

        if(!TextUtils.isEmpty(phoneEdit.getPhoneText())){
            identityBean.setOwnerPhone(phoneEdit.getPhoneText());//业主电话号码
        }

        // The code is checked only while its row is visible. It is mandatory only when isIdentify
        // is 1, and otherwise it is sent only if filled.
        if(rePhoneCode.getVisibility()==View.VISIBLE){//该输入验证码了
            if(isIdentify==1){
                if(TextUtils.isEmpty(codeEdit.getText().toString())){
                    fail("请输入验证码");
                    isRequest=false;
                    return;
                }
            }
            if(!TextUtils.isEmpty(codeEdit.getText().toString()))identityBean.setValidateCode(codeEdit.getText().toString());//验证码
        }

        if(TextUtils.isEmpty(mType)){
            isRequest=false;
            fail("请选择认证身份");
            return;
        }
        // For the owner role the person being verified is the owner entered in nameEdit/phoneEdit.
        // The other roles must supply their own valid phone and name in owerPhone/owerEdittext.
        if(mType.equals("owner")){
            identityBean.setAuthPersonName(nameEdit.getText().toString());
            identityBean.setAuthPersonPhone(phoneEdit.getPhoneText());
        }else{
            if(TextUtils.isEmpty(owerPhone.getPhoneText())){
                isRequest=false;
                fail(getString(R.string.please_input_phone_null_error));
                return;
            } else if (!Tools.isMobileNO(owerPhone.getPhoneText())) {
                isRequest=false;
                fail(getString(R.string.please_input_phone_error_hinr));
                return;
            }else if(TextUtils.isEmpty(owerEdittext.getText().toString())) {
                isRequest=false;
                fail("请输入正确的姓名");
                return;
            }
            else{

                // Both inner checks always pass, because the else-if chain above has already
                // rejected an empty name or phone.
                if(!TextUtils.isEmpty(owerEdittext.getText().toString())){
                    identityBean.setAuthPersonName(owerEdittext.getText().toString());//认证身份的姓名
                }

                if(!TextUtils.isEmpty(owerPhone.getPhoneText())) {
                    identityBean.setAuthPersonPhone(owerPhone.getPhoneText());//认证身份的电话号码
                }
            }

        }

        MobClickAgentUtil.onEvent(IdentityActivity.this, "Verify_ ApplyBth_click");//信息验证申请点击

        // Tagged "IdentityActivity" so OkHttpUtils can cancel by tag, and sent with the shared
        // headers from HttpUtils.
        OkHttpUtils
                .postString()
                .tag("IdentityActivity")
                .url(ApiUtil.post_identity)
                .content(new Gson().toJson(identityBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                        fail("请检查网络");

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Cleared first so every outcome below, including a parse failure, lets
                        // the user submit again.
                        isRequest = false;
                        if (!TextUtils.isEmpty(response)) {
                            try {
                            // A missing or non-numeric success field throws here and ends in the
                            // catch, which only logs through UMCrash and shows nothing to the
                            // user.
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                String error = JsonUtils.getFieldValue(response, "errorMsg");
                                String errorCode=JsonUtils.getFieldValue(response,"errorCode");
                                // A token_expired error opens the refresh dialog and returns
                                // before the code field is cleared.
                                if("token_expired".equals(errorCode)){
                                    AlertUtil.showRefreshDialog();
                                    return;
                                }

                                fail(error);
                                codeEdit.setText("");
                                return;
                            } else if (success == 1) {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if (!TextUtils.isEmpty(data)) {
                                    String  authStatus=JsonUtils.getFieldValue(data,"authStatus");//返回身份的状态
                                    // authStatus 3 keeps the user on this screen with the retry
                                    // dialog; any other numeric status is passed to
                                    // IdentityResultActivity as an int extra. A success value
                                    // other than 0 or 1, or empty data, ends silently.
                                    if(Integer.parseInt(authStatus)==3){//认证不通过，需要用户重新填写信息
                                        dialogShow();//提示用户信息认证失败

                                        return;
                                    }
                                    Intent intent1=new Intent(IdentityActivity.this,IdentityResultActivity.class);
                                    intent1.putExtra("authStatus",Integer.parseInt(authStatus));//返回给下个页面authStatus的状态
                                    startActivity(intent1);
                                    return;
                                }
                            }
                            } catch (Exception e) {
                                //UM数据统计错误数据抓取
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    //弹出提示信息
    private void dialogShow(){
        String payStaff = "信息验证未通过,请核实业主姓名与手机号";
        new AlertDialog(IdentityActivity.this).builder().setTitle("").setMsg_(payStaff).setPositiveButton("重填信息", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying resets the role to owner and empties all four name and phone fields
                // after setUI, so the stored phone that setUI writes into phoneEdit is cleared
                // again.
                mType="owner";
                setUI();
                nameEdit.setText("");
                phoneEdit.setText("");
                owerEdittext.setText("");
                owerPhone.setText("");



            }
        }).setNegativeButton("取消认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If CertificationHouseActivity is already in AppManager's stack, control returns
                // there. Otherwise it is started fresh and CertificationActivity is removed
                // through AppManager.
                if(AppManager.getInstance().hasActivity(CertificationHouseActivity.class)){
                    AppManager.getInstance().killToActivity(CertificationHouseActivity.class);
                }else{
                    startActivity(new Intent(IdentityActivity.this,CertificationHouseActivity.class));
                    AppManager.getInstance().killToActivity(CertificationActivity.class);
                    AppManager.getInstance().killActivity(CertificationActivity.class);
                }

            }
        }).show();
    }
    //重新发送验证码

    @BindView(R.id.message_code_tv)
    TextView tvCode;//重新发送的验证码

    @BindView(R.id.register_send_message)
    LinearLayout llmessage;//重新发送的验证码layout


    /**
     * Seconds left before resending; reset to 60 whenever the countdown ends or the server rejects
     * the request.
     */
    private int codeTimer = 60;

    private int SEND_CODE = 0;

    /**
     * Each message lowers the count and posts another one a second later. Starting at 60, the
     * first message shows "59s", and after 58 more the display reads "1s". The next message finds
     * codeTimer <= 1, restores "重新发送", re-enables the button and resets to 60, so the wait is
     * about 59 seconds.
     */
    private Handler codeHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (codeTimer <= 1) {
                codeTimer = 60;
                tvCode.setText("重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                llmessage.setEnabled(true);
                llmessage.setBackground(getResources().getDrawable(R.drawable.bg_get_phone_code));
                // Removes any queued tick so a stray message cannot start a second countdown.
                codeHander.removeMessages(SEND_CODE);
            } else {
                codeTimer--;
                tvCode.setText(codeTimer + "s后重发");
                tvCode.setTextColor(getResources().getColor(R.color.text_999999));
                llmessage.setBackground(getResources().getDrawable(R.drawable.bg_get_phone_code_));
                llmessage.setEnabled(false);
                codeHander.sendEmptyMessageDelayed(SEND_CODE, 1000);
            }
        }
    };

    //发送验证码回调接口
    private IView iPhoneCodeView = new IView() {

        @Override
        public void showLoading(String msg) {

        }

        @Override
        public void hideLoading() {
            // Clearing the flag here as well as in the result callbacks lets a new code request
            // proceed even if the presenter reports only loading end.
            isRequest = false;
        }

        @Override
        public void showFail(String error) {
            fail("发送失败");
            isRequest = false;
            //UM数据统计错误数据抓取
            UMCrash.generateCustomLog(error, "UmengException");
        }

        @Override
        public void showNotNetWork(String error) {
            fail("发送失败");
            //UM数据统计错误数据抓取
            UMCrash.generateCustomLog(error, "UmengException");
            isRequest = false;
        }

        @Override
        public void onSuccess(String result) {
            isRequest = false;
            if (!TextUtils.isEmpty(result)) {
                try {
                    int success = Integer.parseInt(JsonUtils.getFieldValue(result, "success"));
                    if (success == 0) {
                        String errorMsg = JsonUtils.getFieldValue(result, "errorMsg");
                        fail(errorMsg);
                        // A rejected send stops the countdown started in onClick and restores the
                        // button at once, so the user can retry without waiting.
                        codeTimer = 60;
                        tvCode.setText("重新发送");
                        llmessage.setEnabled(true);
                        tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                        llmessage.setBackground(getResources().getDrawable(R.drawable.bg_get_phone_code));
                        codeHander.removeMessages(SEND_CODE);

                    } else if (success == 1) {
                        // Shown through fail, which here carries a success message; the countdown
                        // keeps running.
                        fail("发送成功");
                        JsonUtils.getFieldValue(result, "data");

                    }
                } catch (Exception e) {
                    //UM数据统计错误数据抓取
                    UMCrash.generateCustomLog(e, "UmengException");
                    fail("发送失败");
                }
            }
        }

        @Override
        public String getOkHttpUtilTag() {
            // Returns the same static tag as the submission request, so both requests share one
            // OkHttpUtils tag.
            return TAG;
        }
    };

    @Override
    protected void onDestroy() {
        // Drops the pending countdown messages so the handler does not touch views after the
        // activity is destroyed.
        codeHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private static final String TAG = "IdentityActivity";

}
