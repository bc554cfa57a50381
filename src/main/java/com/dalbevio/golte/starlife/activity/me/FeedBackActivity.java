/*
 * Runs the feedback screen. After ButterKnife binding, a tap on submit trims the text and rejects
 * an empty one. Unless a request is already out, it posts the text as JSON with the shared
 * HttpUtils headers. isRequest and the loading dialog are set before the call and reset in both
 * callbacks. onResponse reads the success field and then finishes the screen, opens the token
 * refresh dialog or shows errorMsg.
 */
package com.dalbevio.golte.starlife.activity.me;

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
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Feedback form: one text, sent as {content} to post_feedback. The screen closes after a
 * successful send.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FeedBackActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_feedback_content)
    EditText etContent;
    @BindView(R.id.tv_feedback_submit)
    TextView tvSubmit;
    /**
     * Blocks a second submit while a post is in flight. postFeedBack sets it, and both callbacks
     * clear it first.
     */
    private boolean isRequest = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must follow setContentView, because the binding looks the views up in the window.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.feedback_title));
        ivBack.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_feedback_submit:
                // trim makes a text of only spaces count as empty.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    fail("请输入反馈内容");
                    return;
                }
                // This check comes after the empty check, so an empty text is still reported while
                // a request is pending.
                if (isRequest) return;
                postFeedBack(content);
                break;
        }
    }

    private void postFeedBack(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content", content);
        } catch (JSONException e) {
            Log.d(TAG, "e:" + e.getMessage());
        }
        isRequest = true;
        showLoadingDialog("");
        // tag(TAG) marks the call with this screen's tag. The body is the JSON text, sent with a
        // UTF-8 JSON media type.
        OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_feedback)
                .content(jsonObject.toString())
                .headers(HttpUtils.Instance().getHeaders())
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d(TAG, "e:" + e.getMessage());
                isRequest = false;
                hideLoadingDialog();
                fail("提交失败");
            }

            @Override
            public void onResponse(String response, int id) {
                isRequest = false;
                hideLoadingDialog();
                // An empty body ends quietly: the dialog is gone, and the form stays open with no
                // message.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    // success must parse as an integer. Any other value throws, and the catch
                    // below reports 提交失败.
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    if (success == 1) {
                        fail("提交成功，感谢您的反馈");
                        // The thank-you text also goes through fail, and then the screen closes.
                        finish();
                    } else if ("token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                        // The form stays open behind the refresh dialog, so the typed text is
                        // still in etContent.
                        AlertUtil.showRefreshDialog();
                    } else {
                        fail(JsonUtils.getFieldValue(response, "errorMsg"));
                    }
                } catch (Exception e) {
                    fail("提交失败");
                }
            }
        });
    }
}
