/*
 * Runs one screen that either edits the user's nickname (intent extra "type" equal to "1") or
 * walks through a two-step phone rebinding, and both paths report back with setResult before
 * finishing. onCreate binds the views, then initData reads the intent and attaches the presenter,
 * then initEditText installs input filters and watchers. The send-code click goes through
 * postPhoneCode and the presenter, whose replies arrive in iPhoneCodeView, and it starts the
 * 60-second countdown run by codeHander. The bind button first calls postVerfyPhone; on success
 * the UI switches to new-number entry, and the next bind calls postBindPhone. The visibility of
 * tvPhone is the shared flag that marks which step is active, and codeTimer/SEND_CODE are the
 * shared countdown state.
 */
package com.dalbevio.golte.starlife.activity.me;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalbevio.golte.starlife.util.entry.post.PostPhoneCodeBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.network.iview.IView;
import com.dalbevio.golte.starlife.util.network.persenter.IPresenter;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑用户信息页面----手机号绑定
 */

public class  EditUserInfoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used as the OkHttp tag on every direct request here and returned by getOkHttpUtilTag, so all
     * of this screen's calls carry one tag.
     */
    private static final String TAG = "EditUserInfoDetailActivity";
    @BindView(R.id.name_edit)
    EditText editName;
    @BindView(R.id.phone_edit)
    ZpPhoneEditText editTextPhone;
    @BindView(R.id.register_phone_code)
    EditText editTextCode;
    @BindView(R.id.message_code_tv)
    TextView tvCode;
    @BindView(R.id.tv_bind_btn)
    TextView tvBind;
    @BindView(R.id.tv_title_)
    TextView tvTitle;
    @BindView(R.id.register_send_message)
    LinearLayout linearLayoutSend;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_bind)
    LinearLayout llBind;
    @BindView(R.id.tv_count)
    TextView tvCount;//计数
    @BindView(R.id.tv_read)
    TextView tvSave;//保存
    @BindView(R.id.iv_back)
    ImageView ivBack;
    /**
     * Only "1" turns on nickname mode; any other value, or a missing extra, keeps the save button
     * hidden.
     */
    private String type;//1：昵称修改
    @BindView(R.id.iv_delete)
    ImageView ivdelete;
    @BindView(R.id.iv_delete1)
    ImageView ivdeletePhone;
    @BindView(R.id.phone_tv)
    TextView tvPhone;
    /**
     * Original nickname from the intent; the back button compares the edited text against it to
     * decide whether to ask about saving.
     */
    private String nickName;
    /**
     * The message "what" code for countdown ticks; removeMessages(SEND_CODE) is how every path
     * stops a running countdown.
     */
    private int SEND_CODE = 0;
    /**
     * Seconds left in the countdown; each path that stops the countdown puts it back to 60 so the
     * next send starts fresh.
     */
    private int codeTimer = 60;
    /**
     * Created in initData and attached to iPhoneCodeView, so postPhoneCode must not run before
     * initData.
     */
    private IPresenter phoneCodePresenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo_detail);
        // Views must be bound before initData and initEditText, since both dereference the
        // injected fields straight away.
        ButterKnife.bind(this);
        initData();
        initEditText();
    }
    @Override
    protected void onDestroy() {
        // Dropping all queued messages keeps a pending countdown tick from touching views after
        // the activity is gone.
        codeHander.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    //倒计时
    private Handler codeHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // At 1 or below the countdown ends: the label goes back to the active colour and the
            // send area is enabled again.
            if (codeTimer <= 1) {
                codeTimer = 60;
                tvCode.setText("重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                linearLayoutSend.setEnabled(true);
                // Clears any tick still queued so the loop cannot restart itself.
                removeMessages(SEND_CODE);
            } else {
                codeTimer--;
                tvCode.setText(codeTimer + "s后重新发送");
                tvCode.setTextColor(getResources().getColor(R.color.grey_BCBCBC));
                // Disabling this layout is what blocks resends, because onClick checks
                // linearLayoutSend.isEnabled() for both the label and the layout ids.
                linearLayoutSend.setEnabled(false);
                sendEmptyMessageDelayed(SEND_CODE, 1000);
            }
        }
    };
    private void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        if ("1".equals(type)) {
            llName.setVisibility(View.VISIBLE);
            llBind.setVisibility(View.GONE);
            // In nickname mode the caller must pass a "name" extra, because its length is read
            // directly below.
            nickName = intent.getStringExtra("name");
            editName.setText(nickName);
            editName.setSelection(nickName.length());//设置光标点
            // The counter shows current length over the 16 limit, for example "Tom" gives "3/16".
            tvCount.setText(nickName.length() + "/16");
            tvSave.setText("保存");
            tvSave.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);//显示软键盘
        } else {
            tvSave.setVisibility(View.GONE);
        }
            // These lines run for every type, so the phone section always starts on the
            // verify-current-number step, showing the number stored under "phone" and hiding the
            // new-number field.
            tvTitle.setText("验证当前手机号");
            tvPhone.setVisibility(View.VISIBLE);
            // Reads the same key that postBindPhone writes after a successful bind.
            String phone = SharedPreferencesUtil.getString(this,"phone");
            tvPhone.setText(phone);
            editTextPhone.setVisibility(View.GONE);
        tvBind.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        linearLayoutSend.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        ivdelete.setOnClickListener(this);
        ivdeletePhone.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        if (phoneCodePresenter == null) {
            phoneCodePresenter = new IPresenter();
        }
        if (phoneCodePresenter != null) {
            phoneCodePresenter.attachView(iPhoneCodeView);
        }
    }


    private void initEditText() {
       // Brings back the cursor that close() hid; it returns false so the EditText still handles
       // the touch for focus and cursor placement.
       editName.setOnTouchListener(new View.OnTouchListener() {
           @Override
           public boolean onTouch(View view, MotionEvent motionEvent) {
               switch (motionEvent.getAction()) {
                   case MotionEvent.ACTION_DOWN:
                       //判断是否显示光标
                       if (!editName.isCursorVisible()) {
                           editName.setCursorVisible(true);
                       }
                       break;
               }
               return false;
           }
       });
            // Returning "" drops the whole inserted chunk if it contains any character from the
            // class, and returning null accepts it. For example, typing or pasting "a!" inserts
            // nothing.
            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                    Pattern pattern = Pattern
                            .compile("[..€¥`~!@#$%^&*()+=|{}':;',.<>/\\\\?~！@#￥%……&*（）—— -+|\\{}【】‘；：”“'。，、？]");
                    Matcher matcher = pattern.matcher(charSequence.toString());
                    if (matcher.find()) {
                        return "";
                    }
                    // spanned is the text before this insertion, so this only warns once existing
                    // text is already past 16; the actual truncation happens in the watcher below.
                    if (spanned.length() > 16) {
                        fail("请输入1-16个字作为昵称");
                        return null;
                    }
                    return null;
                }
            };
            editName.setFilters(new InputFilter[]{filter});
            // Keeps the nickname at most 16 characters and keeps the counter and clear icon in
            // sync with the text.
            editName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int editable = s.toString().length();
                    // Pasting 20 characters cuts the text to the first 16. The setText call fires
                    // this watcher again with length 16, which skips this branch, so the recursion
                    // stops after one pass.
                    if (editable > 16) {
                        fail("请输入1-16个字作为昵称");
                        String string = s.toString().substring(0, 16);
                        editName.setText(string);
                        editName.setSelection(editName.getText().toString().length());
                    }
                    if (editable > 0) {
                        ivdelete.setVisibility(View.VISIBLE);
                        // Caps the displayed count at 16 even if this pass saw a longer string
                        // before truncating.
                        if (editable > 16 || editable == 16) {
                            editable = 16;
                        }
                        tvCount.setText(editable + "/16");
                    } else {
                        ivdelete.setVisibility(View.GONE);
                    }
                }
            });
            // Shows the clear icon for non-empty input and enables bind only when the field's full
            // text is exactly 13 characters; the other checks use getPhoneText() and expect 11.
            editTextPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int length = s.toString().length();
                    if (length > 0) {
                        ivdeletePhone.setVisibility(View.VISIBLE);
                    } else {
                        ivdeletePhone.setVisibility(View.GONE);
                    }
                    if (length == 13) {
                        tvBind.setEnabled(true);
                    } else {
                        tvBind.setEnabled(false);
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

                // Bind is enabled from the phone length alone. It uses the new-number field when
                // that has text, otherwise the displayed current number, and requires 11
                // characters; the code's own length does not take part.
                @Override
                public void afterTextChanged(Editable s) {
                   int length = s.toString().length();
                   boolean isPhoneClik = false;
                    String phone = editTextPhone.getPhoneText();
                    // Falls back to tvPhone during step one, when the new-number field is hidden
                    // and empty.
                    if (TextUtils.isEmpty(phone)) {
                        phone = tvPhone.getText().toString();
                    }
                    if (!TextUtils.isEmpty(phone) && phone.length() == 11) {
                      isPhoneClik = true;
                    }
                    if (isPhoneClik) {
                        tvBind.setEnabled(true);
                    } else {
                        tvBind.setEnabled(false);
                    }
                }
            });
    }
    /**
     * 隐藏软键盘和昵称输入框的光标
     */
    private void close() {
        //强制隐藏输入法
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        // The touch listener in initEditText turns the cursor back on at the next press.
        editName.setCursorVisible(false);
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is consumed for both key-down and key-up, so it only hides the keyboard and never
        // reaches a field, and no newline is inserted.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            //监听的点击事件，并隐藏软键盘
            close();
            return true;
        }
            return super.dispatchKeyEvent(event);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // In nickname mode it asks before leaving only when the trimmed text is non-empty
                // and differs from the original. For example, original "Tom" and edited "Tom "
                // compare equal after trimming, so the screen finishes without asking. Choosing
                // save leaves only after the server accepts, through getNickName.
                if ("1".equals(type)) {
                    String name = editName.getText().toString().trim();
                    if (!TextUtils.isEmpty(name) && !TextUtils.equals(name, nickName)) {
                        new AlertDialog(this).builder()
                                .setTitle("")
                                .setMsg_("是否保存修改?")
                                .setPositiveButton("保存", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getNickName();
                                    }
                                })
                                .setNegativeButton("放弃", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.tv_bind_btn:
                String code0 = editTextCode.getText().toString();
                String phone = tvPhone.getText().toString();
                // Stops when the code is empty.
                if (TextUtils.isEmpty(code0)) {
                    fail(getString(R.string.please_input_code_null_error));
                    return;
                }
                String bind = tvBind.getText().toString();
                // Checks connectivity before any request, so offline taps stop here with the
                // failure toast.
                boolean netWork = NetWorkUtils.checkNetwork(this);
                if (!netWork) {
                    fail("发送失败");
                    return;
                }
                // A visible tvPhone means step one, which verifies the current number;
                // postVerfyPhone hides it on success, and that switches this branch to binding the
                // new number.
                if (tvPhone.getVisibility() == View.VISIBLE) {
                    postVerfyPhone();
                } else {
                    if (TextUtils.isEmpty(editTextPhone.getPhoneText())) {
                        fail(getString(R.string.please_input_code_null_error));
                        return;
                    }
                    // Format check by Tools.isMobileNO on the unformatted number before the bind
                    // request is sent.
                    boolean mobileNO = Tools.isMobileNO(editTextPhone.getPhoneText());
                    if (!mobileNO) {
                        fail(getString(R.string.please_input_phone_error_hinr));
                        return;
                    }
                    //绑定手机号
                    postBindPhone();
                }

                break;
            case R.id.message_code_tv:
            case R.id.register_send_message:
                // Blocks taps during the countdown, because codeHander disables this layout while
                // counting.
                if (!linearLayoutSend.isEnabled()) {
                    return;
                }
                String bind1 = tvBind.getText().toString();
                // Picks the number to check: the new-number field, or the displayed current number
                // when step one is active.
                String phoneAuth1 = editTextPhone.getPhoneText();
                //直接显示一般为原手机验证，即获取原手机验证码
                if (tvPhone.getVisibility() == View.VISIBLE) {
                    phoneAuth1 = tvPhone.getText().toString();
                }
                if (TextUtils.isEmpty(phoneAuth1)) {
                    fail(getString(R.string.please_input_phone_null_error));
                    return;
                }
                boolean mobileNO = Tools.isMobileNO(phoneAuth1);
                if (!mobileNO) {
                    fail(getString(R.string.please_input_phone_error_hinr));
                    return;
                }
                boolean netWork1 = NetWorkUtils.checkNetwork(this);
                if (!netWork1) {
                    fail("发送失败");
                    return;
                }
                // smsType "2" requests a code for the already bound number and "3" for the new
                // one, matching the note on postPhoneCode.
                if (tvPhone.getVisibility() == View.VISIBLE) {
                    //已绑定手机号验证手机验证码
                    postPhoneCode(tvPhone.getText().toString(), "2");
                } else {
                    //新手机号获取验证码
                    postPhoneCode(editTextPhone.getPhoneText(), "3");
                }
                // The countdown starts as soon as the request is sent, not on success. A server
                // reply with success 0 stops it in iPhoneCodeView.onSuccess.
                codeHander.sendEmptyMessage(SEND_CODE);
                break;
            case R.id.tv_read:
                //保存，修改昵称
                String string = editName.getText().toString().trim();
                if (TextUtils.isEmpty(string)) {
                    fail("请输入有效昵称!");
                    return;
                }
                getNickName();
                break;
            case R.id.iv_delete:
                // Clearing the field makes the watcher hide the clear icon, but that watcher
                // leaves the counter alone when the text is empty, so the counter is reset here.
                editName.setText("");
                tvCount.setText("0/16");
                break;
            case R.id.iv_delete1:
                // Clearing fires the phone watcher, which hides the clear icon and disables bind
                // because the length is no longer 13.
                editTextPhone.setText("");
                break;
        }
    }

    /**
     * 获取手机验证码    postValue：2已绑定手机验证，3新手机号绑定
     */
    private void postPhoneCode(String phone, String postValue) {
        // Fills the request with the number, a fixed channel code, the device identifier from
        // Tools.getIMEI and the SMS type, then hands it to the presenter, whose result arrives in
        // iPhoneCodeView.
        PostPhoneCodeBean postPhoneCodeBean = new PostPhoneCodeBean();
        postPhoneCodeBean.setPhone(phone);
        postPhoneCodeBean.setChannelCode("Ali");
        postPhoneCodeBean.setDeviceSign(Tools.getIMEI(this));
        postPhoneCodeBean.setSmsType(postValue);
        phoneCodePresenter.postCode(postPhoneCodeBean);
    }
    //IView
    private IView iPhoneCodeView = new IView() {
        @Override
        public void showLoading(String message) {

        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showFail(String message) {
            fail("发送失败");
        }

        @Override
        public void onSuccess(String message) {
            // "success" is parsed as an int. A missing or non-numeric value throws, and the catch
            // logs it through UMCrash and shows failure. A value of 0 shows the server's errorMsg
            // and stops the countdown so the user can resend, 1 shows a success toast, and any
            // other value does nothing.
            if (!TextUtils.isEmpty(message)) {
                try {
                    String success = JsonUtils.getFieldValue(message, "success");
                    int i = Integer.parseInt(success);
                    if (i == 0) {
                        String msg = JsonUtils.getFieldValue(message, "errorMsg");
                        fail(msg);
                        codeTimer = 60;
                        tvCode.setText("发送验证码");
                        tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                        linearLayoutSend.setEnabled(true);
                        codeHander.removeMessages(SEND_CODE);//取消消息
                    } else if (i == 1) {
                        fail("发送成功");
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                    fail("发送失败");
                }
            }
        }

        @Override
        public void showNotNetWork(String message) {
            fail("发送失败");
        }

        @Override
        public String getOkHttpUtilTag() {
            // Same tag that this activity puts on its own OkHttp requests.
            return TAG;
        }
    };
    /**
     * 绑定需要验证当前手机验证码
     */
    private void postVerfyPhone() {
        //Get设置
        String urlOne = ApiUtil.post_verifybind;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", tvPhone.getText().toString());
            jsonObject.put("code", editTextCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the code travels, as a query parameter, with headers from HttpUtils. For example,
        // code 123456 gives post_verifybind followed by "?code=123456".
        String url = urlOne + "?code=" + editTextCode.getText().toString();
        OkHttpUtils.get().
                headers(HttpUtils.Instance().getHeaders()).
                tag(TAG).
                url(url).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure shows the failure toast and stops the countdown so a
                        // new code can be requested.
                        Log.d("", "");
                        fail("发送失败");
                        codeTimer = 60;
                        tvCode.setText("发送验证码");
                        tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                        linearLayoutSend.setEnabled(true);
                        codeHander.removeMessages(SEND_CODE);//取消消息
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                int i = Integer.parseInt(success);
                                // An expired token shows the refresh dialog and ends handling, so
                                // no error message or countdown reset follows.
                                if (i == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                }
                                // Success with non-empty data moves to step two. Hiding tvPhone
                                // changes the bind branch and the code-watcher fallback. The code
                                // is cleared, the countdown is stopped and bind is disabled until
                                // a new number is typed. Success with empty data returns with the
                                // screen unchanged.
                                if (i == 1) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        tvTitle.setText("绑定新手机号");
                                        editTextPhone.setVisibility(View.VISIBLE);
                                        tvPhone.setVisibility(View.GONE);
                                        editTextCode.setText("");
                                        editTextPhone.requestFocus();
                                        editTextCode.clearFocus();
                                        codeTimer = 60;
                                        tvCode.setText("发送验证码");
                                        tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                                        linearLayoutSend.setEnabled(true);
                                        codeHander.removeMessages(SEND_CODE);//取消消息
                                        tvBind.setEnabled(false);
                                    }
                                    return;
                                }
                                if (i == 0) {
                                    String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(msg);
                                    codeTimer = 60;
                                    tvCode.setText("发送验证码");
                                    tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                                    linearLayoutSend.setEnabled(true);
                                    codeHander.removeMessages(SEND_CODE);//取消消息
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }
    /**
     * 绑定手机号
     */
    private void postBindPhone() {
        //Post设置
        String url = ApiUtil.post_bindnew;
        // The body is a JSON object with the new number without formatting under "phone" and the
        // SMS code under "code".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", editTextPhone.getPhoneText());
            jsonObject.put("code", editTextCode.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a UTF-8 JSON string body with the shared headers and this screen's tag.
        OkHttpUtils.postString().
                headers(HttpUtils.Instance().getHeaders()).
                tag(TAG).
                url(url).
                content(jsonObject.toString()).
                mediaType(MediaType.parse("application/json; charset=utf-8")).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                        fail("发送失败");
                        codeTimer = 60;
                        // Same reset as the verify step, but the label reads as a resend prompt.
                        tvCode.setText("重新发送");
                        tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                        linearLayoutSend.setEnabled(true);
                        codeHander.removeMessages(SEND_CODE);//取消消息
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                int i = Integer.parseInt(success);
                                if (i == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                }
                                // Storing the number under "phone" means initData shows it as the
                                // current number next time; the result carries no data, only
                                // RESULT_OK.
                                if (i == 1) {
                                    //存储新手机号
                                    SharedPreferencesUtil.setString(EditUserInfoDetailActivity.this,"phone",editTextPhone.getPhoneText());
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(msg);
                                    codeTimer = 60;
                                    tvCode.setText("重新发送");
                                    tvCode.setTextColor(getResources().getColor(R.color.color_FF7D41));
                                    linearLayoutSend.setEnabled(true);
                                    codeHander.removeMessages(SEND_CODE);//取消消息
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }
    /**
     * 更新昵称
     */
    private void getNickName() {
        //Get设置
        String urlOne = ApiUtil.get_nickname;
        // The nickname goes in the query string exactly as typed, for example "Tom" gives
        // get_nickname followed by "?nickName=Tom".
        String url = urlOne + "?nickName=" + editName.getText().toString();
        OkHttpUtils.get().
                headers(HttpUtils.Instance().getHeaders()).
                tag(TAG).
                url(url).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                        // Unlike the phone calls, a failure here shows the exception's own message
                        // and touches no countdown state.
                        fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String success = JsonUtils.getFieldValue(response, "success");
                                int i = Integer.parseInt(success);
                                if (i == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                }
                                // On success the caller gets the new name in the "name" extra
                                // together with RESULT_OK, and the screen closes.
                                if (i == 1) {
                                    Intent intent = new Intent();
                                    intent.putExtra("name", editName.getText().toString());
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    return;
                                }
                                // Shows the server's errorMsg and stays on the screen so the user
                                // can edit the name and try again.
                                if (i == 0) {
                                    String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(msg);
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }
}
