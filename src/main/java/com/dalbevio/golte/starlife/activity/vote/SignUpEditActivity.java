/*
 * Collects a registrant's name and phone, checks them and sends a single registrant request whose
 * type is edit, add or delete. onCreate reads the extras once into fields and picks the mode from
 * whether a bean arrived. onClick validates the input and calls postData, or asks for confirmation
 * before a delete. postData builds the JSON body from those fields and posts it. Its callback
 * clears the in-flight flag, then either returns the result to the caller and finishes, or shows
 * an error and stays open.
 */
package com.dalbevio.golte.starlife.activity.vote;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.SignUpBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Adds or edits one registrant (name and phone). With a "data" SignUpBean it edits or deletes that
 * saved entry; without it adds one, to the saved registrants or, with "flag" 1 and "id", to the
 * existing sign-up order. The result carries "flag" 1 edited, 2 added, 3 deleted, plus "id",
 * "name" and "phone".
 */
public class SignUpEditActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SignUpEditActivity";
    /**
     * These codes go out as the request's "type" and come back to the caller as the result "flag".
     */
    private static final int TYPE_EDIT = 1;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_DELETE = 3;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_signup_edit_name)
    EditText etName;
    @BindView(R.id.et_signup_edit_phone)
    EditText etPhone;
    @BindView(R.id.tv_signup_edit_save)
    TextView tvSave;
    @BindView(R.id.tv_signup_edit_delete)
    TextView tvDelete;

    private String mCode;
    private SignUpBean mBean;
    /**
     * Sign-up order id, only when a person is added to an existing order ("flag" 1).
     */
    private int mOrderId;
    /**
     * Only the value 1 has an effect: it adds activityOrderId to the request.
     */
    private int mFlag;
    /**
     * True from sending until either callback runs; postData ignores calls while it is set.
     */
    private boolean isRequest = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_edit);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        mCode = intent.getStringExtra("code");
        mBean = (SignUpBean) intent.getSerializableExtra("data");
        // Missing extras default to 0, so without "flag" 1 the order id is never sent.
        mOrderId = intent.getIntExtra("id", 0);
        mFlag = intent.getIntExtra("flag", 0);
        ivBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        if (mBean != null) {
            tvTitle.setText(getString(R.string.signup_edit_title));
            etName.setText(mBean.userName);
            etPhone.setText(mBean.userPhone);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(getString(R.string.signup_edit_add_title));
            tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_signup_edit_save:
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // Checks run in the order name, empty phone, then phone format, and only the first
                // failure is shown; the values are trimmed first, so a name made only of blanks
                // counts as empty.
                if (TextUtils.isEmpty(name)) {
                    fail("请输入报名人姓名");
                } else if (TextUtils.isEmpty(phone)) {
                    fail(getString(R.string.please_input_phone_null_error));
                } else if (!Tools.isMobileNO(phone)) {
                    fail(getString(R.string.please_input_phone_error_hinr));
                } else {
                    postData(mBean != null ? TYPE_EDIT : TYPE_ADD, name, phone);
                }
                break;
            case R.id.tv_signup_edit_delete:
                // Deletion waits for the positive button, and cancel closes the dialog without
                // sending anything; name and phone are passed as null because a delete sends
                // neither.
                new AlertDialog(this).builder().setTitle("")
                        .setMsg_(getString(R.string.signup_edit_delete_confirm))
                        .setPositiveButton(getString(R.string.determine), v -> postData(TYPE_DELETE, null, null))
                        .setNegativeButton(getString(R.string.cancel), v -> {
                        }).show();
                break;
        }
    }

    /**
     * One request for the three changes: {type, activityCode, id (saved entry), activityOrderId
     * (existing order), userName, userPhone}.
     */
    private void postData(final int type, final String name, final String phone) {
        // A second save or delete tapped before the reply arrives is dropped here, so only one
        // request is in flight at a time.
        if (isRequest) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("activityCode", mCode);
            // id is set only when a saved entry was passed in; for example, editing entry 7 with
            // flag 1 and order id 3 sends {type:1, activityCode, id:7, activityOrderId:3,
            // userName, userPhone}.
            if (mBean != null) {
                jsonObject.put("id", mBean.id);
            }
            if (mFlag == 1) {
                jsonObject.put("activityOrderId", mOrderId);
            }
            if (type != TYPE_DELETE) {
                jsonObject.put("userName", name);
                jsonObject.put("userPhone", phone);
            }
        } catch (JSONException e) {
            Log.d(TAG, "e:" + e.getMessage());
        }
        isRequest = true;
        showLoadingDialog("");
        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_registrant)
                .content(jsonObject.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "e:" + e.getMessage());
                isRequest = false;
                hideLoadingDialog();
                fail("保存失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Both callbacks reset the flag and close the loading dialog first, so the user
                // can try again after any outcome.
                isRequest = false;
                hideLoadingDialog();
                // An empty body ends silently: no message, no result, and the screen stays open.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    // A success field that does not parse as an integer throws into the catch
                    // below, which shows the save-failure message.
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    if (success == 1) {
                        Intent data = new Intent();
                        data.putExtra("flag", type);
                        // id is returned only for edit and delete, since an add has no bean and
                        // its result carries no id.
                        if (mBean != null) {
                            data.putExtra("id", mBean.id);
                        }
                        if (type != TYPE_DELETE) {
                            data.putExtra("name", name);
                            data.putExtra("phone", phone);
                        }
                        setResult(RESULT_OK, data);
                        finish();
                    } else if ("token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                        AlertUtil.showRefreshDialog();
                    } else {
                        fail(JsonUtils.getFieldValue(response, "errorMsg"));
                    }
                } catch (Exception e) {
                    fail("保存失败");
                }
            }
        });
    }
}
