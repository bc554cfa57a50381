/*
 * Lets the user request a refund for a service order handed in by the launching screen. On
 * creation it reads the order number and status from the intent. It then fetches the refund
 * summary from the server and fills in the usage counts and amounts. The user picks a cancellation
 * reason in a separate screen whose result is stored here, and confirming posts the order, status
 * and reason; a successful post marks the order as changed. Leaving by the back key, the back icon
 * or after that success returns RESULT_OK along with the change flag.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.RefundDialog;
import com.dalbevio.golte.starlife.util.entry.RefundDialogBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRefundActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Used as the request tag for both network calls.
     */
    private final static String TAG = "ServiceRefundActivity";
    private RefundDialog refundDialog;
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.iv_what)
    ImageView ivWhat;
    @BindView(R.id.re_reason)
    RelativeLayout reReason;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.tv_used)
    TextView tvused;
    @BindView(R.id.tv_plus)
    TextView tvplus;
    @BindView(R.id.tv_count)
    TextView tvcount;
    @BindView(R.id.tv_return)
    TextView tvReturn;
    @BindView(R.id.re_rfund)
    RelativeLayout Rerefund;
    @BindView(R.id.tv_refund)
    TextView tvRefund;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.v_line1)
    View line;
    /**
     * orderNo and status come from the launching intent and are sent with the requests; reason is
     * filled only from the reason screen's result and must be non-empty before a refund is posted.
     */
    private String orderNo;
    private String status;
    private String reason;
    /**
     * Set only after the server accepts the refund, and handed back to the caller as the change
     * extra.
     */
    private boolean mChange;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
        // Binding must follow setContentView, since the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);
        initView();
        // initData runs before getData because the summary request URL embeds orderNo.
        initData();
        getData();
    }

    private void initView(){
        ivback.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvTitle.setText(getString(R.string.refund_text_));
        // The icon beside the title is made visible and opens the refund rules dialog.
        ivWhat.setVisibility(View.VISIBLE);
        ivWhat.setBackgroundResource(R.mipmap.icon_what);
        ivWhat.setOnClickListener(this);
        reReason.setOnClickListener(this);
    }

    private void initData(){
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        status = intent.getStringExtra("status");
    }

    /**
     * Reports RESULT_OK even when no refund was made; the caller tells the two cases apart by the
     * change extra, which stays false unless a refund succeeded.
     */
    private void setBack(){
        Intent i = new Intent();
        i.putExtra("change", mChange);
        setResult(RESULT_OK, i);
        finish();
    }


    /**
     * The pending refund row, the tip and the divider are shown only for a positive
     * tempRefundAmount; a null, zero or negative value hides all three.
     */
    private void setData(RefundDialogBean data){
        // BigDecimal.compareTo returns 1 only when the amount is above zero.
        if (data.tempRefundAmount != null && data.tempRefundAmount.compareTo(BigDecimal.ZERO) == 1) {
            Rerefund.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            // Rounding half up to two places turns 12.345 into 12.35, and the same rounded text
            // goes into both the tip and the ¥ label, so the search below can find it in the tip.
            BigDecimal refund = data.tempRefundAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
            String tips = getString(R.string.tips_refund, refund + "");
            SpannableStringBuilder builder = new SpannableStringBuilder(tips);
            // The coloured span runs from the first occurrence of the amount up to and including
            // the first 元 character, so the sum and its unit are highlighted together.
            int i1 = tips.indexOf(refund + "");
            int i2 = tips.indexOf("元");
            //设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getColor(R.color.color_FF7D41));
            builder.setSpan(colorSpan, i1, i2 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvTips.setText(builder);

            tvRefund.setText("¥" + refund);
        } else {
            Rerefund.setVisibility(View.GONE);
            tvTips.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // Usage counts are shown as received, with a unit suffix appended.
        tvused.setText("" + data.usedExperienceNum + "次");
        tvplus.setText("" + data.residueExperienceNum + "次");
        // Both totals are updated only when orderAmount is present, and the refund total only when
        // refundAmount is present too; otherwise the views keep their earlier text.
        if (data.orderAmount != null) {
            tvcount.setText("¥" + data.orderAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
            if (data.refundAmount != null) {
                tvReturn.setText("¥" + data.refundAmount.setScale(2, BigDecimal.ROUND_HALF_UP));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through setBack so the caller still receives the change flag.
        setBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                setBack();
                break;
            case R.id.iv_what:
                initRefundDialog();
                break;
            case R.id.re_reason:
                // Opens the reason picker as type 3; its answer comes back through
                // onActivityResult under request code 1001.
                Intent intent = new Intent(ServiceRefundActivity.this, ServiceCancelReasonActivity.class);
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("status", status);
                intent.putExtra("type", 3);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_sure:
                postRefund();
                break;
        }
    }

    private void initRefundDialog() {
        // Does not rebuild the dialog while a rules dialog is already on screen, so repeated taps
        // do not stack dialogs.
        if (refundDialog != null && refundDialog.isShow()) {
            return;
        }
        // The dialog is given the order number; its close button's listener does nothing here.
        refundDialog = new RefundDialog(this).builder()
                .setTitle(getString(R.string.refund_rule))
                .setOrderNo(orderNo)
                .setNegativeButton(getString(R.string.close_txt), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
        refundDialog.show();
    }


    private void postRefund(){
        // Without a chosen reason nothing is sent and the user is prompted to pick one instead.
        if (TextUtils.isEmpty(reason)) {
            fail("请选择原因");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderNo", orderNo);
            jsonObject.put("orderStatus", status);
            jsonObject.put("cancelReason", reason);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = ApiUtil.post_refund;
        // Posts the body as a JSON string with the shared request headers.
        OkHttpUtils
                .postString()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .content(jsonObject.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors are logged and the user is told the request failed.
                        Log.d("", "e:" + e.getMessage());
                        fail("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty response leaves the screen as it is.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // The success field is parsed as an integer. A value of 0 shows
                                // the server's errorMsg, 1 marks the order changed and closes the
                                // screen, and any other value does nothing. A missing or
                                // non-numeric field throws; the exception is sent to the crash log
                                // and not shown to the user.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else if (success == 1) {
                                    mChange = true;
                                    setBack();
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                                Log.d("", "");
                            }
                        }
                    }
                });
    }

    private void getData() {
        // The order number is sent as parentOrderNo in the query string.
        String url = ApiUtil.get_refund_dialog + "?parentOrderNo=" + orderNo;
        OkHttpUtils
                .get()
                .tag(TAG)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed summary request is only logged, so the views keep the text they
                        // already had.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                // Unlike the refund post, any success value other than 0 is
                                // treated as success here.
                                if (success == 0) {
                                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(errorMsg);
                                } else {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        // An empty data field or a null bean leaves the views
                                        // unchanged.
                                        RefundDialogBean refundDialogBean = JsonUtils.parseJsonToBean(data, RefundDialogBean.class);
                                        if (refundDialogBean != null) {
                                            setData(refundDialogBean);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Canceled results are ignored, so a reason chosen earlier stays in place.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            // The chosen reason is kept for postRefund and, if non-empty, shown in the darker text
            // colour.
            reason = data.getStringExtra("reason");
            if (!TextUtils.isEmpty(reason)) {
                tvReason.setText(reason);
                tvReason.setTextColor(getColor(R.color.text_222222));
            }

        }
    }
}
