/*
 * Lets the user add a member to a house or, when started with from == 1, edit or delete an
 * existing temporary member. The name, the phone and one of three roles (owner, ownerRelation,
 * tenant) feed setUI, which gates the save button. postAddMember sends them as JSON to the add or
 * update endpoint. In edit mode a successful save chains into getQrcode, whose reply fills a share
 * dialog for sharing a mini program on the WEIXIN platform. Delete passes through a confirmation
 * dialog to postDelete. The mode in mFrom, the role in select and the member in mHouseMember are
 * read across all these steps.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.dialog.HouseShareDialog;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.entry.HouseShareInfo;
import com.dalbevio.golte.starlife.util.listener.CustomShareListener;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class AddMemberActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_ower)
    ImageView ivOwer;
    @BindView(R.id.iv_tenant)
    ImageView ivTenant;
    @BindView(R.id.iv_releation)
    ImageView ivReleation;
    @BindView(R.id.edit_name)
    AppCompatEditText editName;
    @BindView(R.id.edit_phone)
    AppCompatEditText editPhone;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_read)
    TextView tvRead;

    /**
     * 1 means edit mode; any other value, including the default 0 when the extra is absent, means
     * add mode.
     */
    private int mFrom;
    /**
     * Read only in edit mode, where it supplies the prefilled fields and the temporary id used for
     * update and delete.
     */
    HouseDataBean.HouseMember mHouseMember;
    HouseShareDialog mShareDialog;
    /**
     * Created only in edit mode, which is also the only flow that reaches shareMINApp, where it
     * receives the share result.
     */
    private UMShareListener mShareListener;
    private String houseCode;
    /**
     * UserName and adress come from the intent in edit mode and overwrite the share info's name
     * and adress before the dialog shows it.
     */
    String UserName;
    String adress;

    /**
     * The chosen role, sent as authType. An empty string means no role and keeps the save button
     * disabled. It starts as owner, matching the icon initView marks.
     */
    String select = "owner";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText("添加成员");
        setImage(ivOwer, true);
        setImage(ivReleation, false);
        setImage(ivTenant, false);

        ivBack.setOnClickListener(this);
        ivOwer.setOnClickListener(this);
        ivReleation.setOnClickListener(this);
        ivTenant.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvRead.setOnClickListener(this);

        // Both watchers call setUI after every edit, so the save button follows the current name
        // and phone.
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setUI();
            }
        });


        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setUI();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        mFrom = intent.getIntExtra("from", 0);
        houseCode = intent.getStringExtra("housecode");

        // Edit mode reads the name, house and adress extras. mHouseMember is dereferenced right
        // away, so the house extra must be present.
        if (mFrom == 1) {
            UserName = intent.getStringExtra("name");
            mShareListener = new CustomShareListener(this);
            mHouseMember = (HouseDataBean.HouseMember) intent.getSerializableExtra("house");
            adress = intent.getStringExtra("adress");

            tvRead.setVisibility(View.VISIBLE);
            // In edit mode tvRead is shown with the delete label and leads to the confirmation
            // dialog.
            tvRead.setText(getString(R.string.tv_delete));

            tvSure.setText("保存并邀请");
            // Enabled directly here; any later edit to the name or phone reruns setUI and can
            // disable it.
            tvSure.setEnabled(true);

            editName.setText(mHouseMember.getMemberName());
            // Places the cursor after the prefilled name.
            editName.setSelection(mHouseMember.getMemberName().length());
            editPhone.setText(mHouseMember.getMemberFullPhone());


            // An authType other than ownerRelation or tenant keeps the owner choice set by
            // initView.
            if ("ownerRelation".equals(mHouseMember.getAuthType())) {
                setImage(ivReleation, true);
                setImage(ivOwer, false);
                setImage(ivTenant, false);
                select = "ownerRelation";
            } else if ("tenant".equals(mHouseMember.getAuthType())) {
                setImage(ivReleation, false);
                setImage(ivOwer, false);
                setImage(ivTenant, true);
                select = "tenant";
            }
        }
    }


    /**
     * Enables the button only when all three hold: a phone of at least 11 characters, a non-empty
     * name and a role in select. For example, a 10-character phone disables it whatever else is
     * filled, while an 11-character phone with name "A" and select "tenant" enables it. Only
     * length is checked, not whether the characters are digits.
     */
    private void setUI() {
        if (editPhone.getText().toString().length() < 11) {
            tvSure.setEnabled(false);
        } else {
            if (editName.getText().toString().length() == 0) {
                tvSure.setEnabled(false);
            } else {
                if (TextUtils.isEmpty(select)) {
                    tvSure.setEnabled(false);
                } else {
                    tvSure.setEnabled(true);
                }
            }
        }
    }


    /**
     * The mark is applied as the view's background, not as its image source.
     */
    private void setImage(ImageView img, boolean t) {
        img.setBackgroundResource(t ? R.mipmap.icon_select : R.mipmap.icon_unselect);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_ower:
                // Tapping the role already chosen clears select and leaves all three unmarked.
                // Tapping another role marks it and unmarks the other two, so at most one role is
                // marked. setUI follows because select affects the button.
                if (TextUtils.equals(select, "owner")) {
                    select = "";
                    setImage(ivOwer, false);
                    setUI();
                } else {
                    select = "owner";
                    setImage(ivOwer, true);
                    setImage(ivReleation, false);
                    setImage(ivTenant, false);
                    setUI();
                }
                break;
            case R.id.iv_releation:
                if (TextUtils.equals(select, "ownerRelation")) {
                    select = "";
                    setImage(ivReleation, false);
                    setUI();
                } else {
                    select = "ownerRelation";
                    setImage(ivReleation, true);
                    setImage(ivOwer, false);
                    setImage(ivTenant, false);
                    setUI();
                }
                break;
            case R.id.iv_tenant:
                if (TextUtils.equals(select, "tenant")) {
                    select = "";
                    setImage(ivTenant, false);
                    setUI();
                } else {
                    select = "tenant";
                    setImage(ivTenant, true);
                    setImage(ivOwer, false);
                    setImage(ivReleation, false);
                    setUI();
                }
                break;
            case R.id.tv_sure:
                postAddMember();
                break;

            case R.id.tv_read:
                showDialog();
                break;
        }
    }

    /**
     * Only the positive button acts, by calling postDelete; the negative button's listener does
     * nothing.
     */
    private void showDialog() {
        new AlertDialog(this).builder()
                .setTitle("")
                .setMsg_("确认删除此成员？")
                .setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postDelete();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    private void postAddMember() {
        // Name and phone are checked again because in edit mode the button is enabled without
        // setUI having run.
        if (TextUtils.isEmpty(editName.getText().toString())) {
            fail("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(editPhone.getText().toString())) {
            fail("请输入手机号");
            return;
        }

        // Each reply path hides this dialog except a successful save in edit mode, where getQrcode
        // hides it after its own request.
        showLoadingDialog("");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("authType", select);
            jsonObject.put("custName", editName.getText().toString());
            jsonObject.put("custPhone", editPhone.getText().toString());
            // An update identifies the member by its temporary id; an add names the target house
            // by houseCode instead.
            if (mFrom == 1) {
                jsonObject.put("id", mHouseMember.getTempMemberId());
            } else {
                jsonObject.put("houseCode", houseCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Edit mode posts the same body to the update endpoint instead of the add endpoint.
        String url = ApiUtil.post_addmember;
        if (mFrom == 1) {
            url = ApiUtil.post_updatetemp;
        }
        ((PostStringBuilder) OkHttpUtils
                .postString()
                .tag("AddMember")
                .url(url))
                .headers(HttpUtils.Instance().getHeaders())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        hideLoadingDialog();
                        fail("网络异常，保存失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // success is parsed as an int: 0 shows errorMsg, 1 means saved,
                                // and any other number shows a generic failure. A missing or
                                // non-numeric value throws and is sent to crash logging in the
                                // catch below.
                                String succ = JsonUtils.getFieldValue(response, "success");
                                int isSuccess = Integer.parseInt(succ);
                                if (isSuccess == 0) {
                                    hideLoadingDialog();
                                    String errMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errMsg);
                                    return;
                                } else if (isSuccess == 1) {
                                    // Edit mode keeps the loading dialog open and goes on to fetch
                                    // the share data.
                                    if (mFrom == 1) {
                                        getQrcode();
                                    } else {
                                        hideLoadingDialog();
                                        // Add mode shows the message and closes the screen.
                                        fail("添加成功");
                                        finish();
                                    }

                                } else {
                                    hideLoadingDialog();
                                    fail("保存失败");
                                }
                            } catch (Exception exception) {
                                hideLoadingDialog();
                                UMCrash.generateCustomLog(exception, "UmengException");
                                Log.d("", "");
                            }
                        } else {
                            hideLoadingDialog();
                            fail("保存失败");
                        }
                    }
                });

    }

    private void getQrcode() {
        // Asks for share data using the house code, the phone currently in the field and
        // memberType=1.
        String url = ApiUtil.get_qrcode + "?houseCode=" + houseCode + "&phone="
                + editPhone.getText().toString() + "&memberType=1";
        ((GetBuilder) OkHttpUtils
                .get()
                .tag("AddMember")
                .url(url))
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoadingDialog();
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Hides the loading dialog that postAddMember left open, before any
                        // parsing.
                        hideLoadingDialog();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String succ = JsonUtils.getFieldValue(response, "success");
                                int isSuccess = Integer.parseInt(succ);
                                if (isSuccess == 0) {
                                    String errMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errMsg);
                                    return;
                                } else if (isSuccess == 1) {
                                    // The data field is parsed into HouseShareInfo. Empty or
                                    // unparsable data shows nothing, and a success value of 0
                                    // shows errorMsg.
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        HouseShareInfo mHouseShareInfo = JsonUtils.parseJsonToBean(data, HouseShareInfo.class);
                                        if (mHouseShareInfo != null) {
                                            // The share info takes the address and name from the
                                            // intent rather than from the server reply.
                                            mHouseShareInfo.adress = adress;
                                            mHouseShareInfo.name = UserName;
                                            showShareDialog(mHouseShareInfo);
                                        }
                                    }
                                }
                            } catch (Exception exception) {
                                UMCrash.generateCustomLog(exception, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }


    private void showShareDialog(final HouseShareInfo info) {
        // Returns early while a share dialog is already showing, so a repeated reply does not
        // stack dialogs.
        if (mShareDialog != null && mShareDialog.isShowing()) {
            return;
        }
        mShareDialog = new HouseShareDialog(this)
                .setData(info)
                .setWXlistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareMINApp(SHARE_MEDIA.WEIXIN, info);
                    }
                }).setSavelistener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        mShareDialog.show();
    }


    /**
     * Builds a mini-program share from the info's image, title and path, and reports the outcome
     * to mShareListener.
     */
    private void shareMINApp(SHARE_MEDIA platform, HouseShareInfo info) {
        UMMin umMin = new UMMin("https://m.app.example");
        umMin.setThumb(new UMImage(this, info.shareImg));
        umMin.setTitle(info.shareTitle);
        umMin.setPath(info.sharePath);
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");

        new ShareAction(this).withMedia(umMin)
                .setPlatform(platform)
                .setCallback(mShareListener)
                .share();
    }


    private void postDelete() {
        // Sends the temporary member id in the query string of a POST with no form fields; unlike
        // saving, no loading dialog is shown.
        String url = ApiUtil.post_deletetemp + "?tempMemberId=" + mHouseMember.getTempMemberId();
        ((PostFormBuilder) OkHttpUtils
                .post()
                .tag("AddMember")
                .url(url))
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "");
                        fail("网络异常，删除失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                String succ = JsonUtils.getFieldValue(response, "success");
                                int isSuccess = Integer.parseInt(succ);
                                // On failure, only the token_expired error code gets a response,
                                // the refresh dialog; other failures end silently.
                                if (isSuccess == 0) {
                                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                    if ("token_expired".equals(errorCode)) {
                                        AlertUtil.showRefreshDialog();
                                        return;
                                    }
                                    return;
                                } else if (isSuccess == 1) {
                                    // On success the message is shown and the screen closes.
                                    fail("删除成功!");
                                    finish();
                                }
                            } catch (Exception exception) {
                                UMCrash.generateCustomLog(exception, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }
}
