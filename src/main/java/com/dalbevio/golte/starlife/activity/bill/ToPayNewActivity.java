/*
 * Builds the bill screen: a title, a back button, a checkbox icon whose checking is reported as an
 * analytics event, and a star-benefit panel. getStarData fetches the benefit through AppStarUtil
 * and, on a parsable reply, reveals llStar. setData then loads the benefit image into it, and
 * setCheckContent turns the reply's message into two tappable agreement links that open
 * WebViewActivity. mBenefit and noLoginUrl are filled by that callback and later read by the links
 * and by postSaveInfo. A successful save in postSaveInfo moves on to ContinueToPayActivity. The
 * activity listens on the default EventBus between onCreate and onDestroy.
 */
package com.dalbevio.golte.starlife.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.entry.PayListBean;
import com.dalbevio.golte.starlife.util.entry.StarInfoBean;
import com.dalbevio.golte.starlife.util.manager.AppStarUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToPayNewActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Passed as the first argument to each AppStarUtil call; its text is ToPayActivity, not this
     * class's name.
     */
    private static final String TAG = "ToPayActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_star)
    LinearLayout llStar;
    @BindView(R.id.iv_imgc)
    ImageView ivImgs;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.tv_check_content)
    TextView tvCheck;

    /**
     * Set by setData and read by both agreement links and by postSaveInfo, so setData must have
     * run before any of them is used.
     */
    private StarInfoBean.Benefit mBenefit;
    /**
     * Taken from the star data's noLoginH5 field and forwarded as the nologin extra only when
     * startWebViewA gets from == 1.
     */
    private String noLoginUrl;
    /**
     * Checkbox state flipped by each tap on ivCheck; starts unchecked.
     */
    private boolean mCheck = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pay_new);
        // Paired with unregister in onDestroy; without that, the default bus would keep a
        // reference to this activity after it is destroyed and keep delivering to it.
        EventBus.getDefault().register(this);
        // Must come before initView, which sets text and listeners on the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
        showLoadingDialog("");
    }


    private void initView() {
        tvTitle.setText("账单");
        ivBack.setOnClickListener(this);
        ivCheck.setOnClickListener(this);
    }


    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    private void getData() {
    }

    private void updateRecyclerData(List<PayListBean> paylList) {
        // A null or empty list goes to setNoData with status 1 and nothing else is done.
        if (paylList == null || paylList.size() == 0) {
            setNoData(1);
            return;
        }
    }

    private void setNoData(int status) {


    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_check:
                // Only the unchecked-to-checked change reports Star_click, tagged with the stored
                // memberNo; unchecking just swaps the icon back.
                if (mCheck == false) {
                    Map<String, String> map = new HashMap<>();
                    map.put("memberNo", SharedPreferencesUtil.getString(this, "memberNo"));
                    MobClickAgentUtil.onEvent(this, "Star_click", map);
                    ivCheck.setImageResource(R.mipmap.icon_select);
                    mCheck = true;
                } else {
                    ivCheck.setImageResource(R.mipmap.icon_unselect);
                    mCheck = false;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for any String posted to the default bus; only the exact text
     * "success" gets past the guard.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String payWaitSuccess) {
        if (!"success".equals(payWaitSuccess)) {
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                break;
        }
    }


    private void getStarData() {
        AppStarUtil.getInstance().getStarData(TAG, this, new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String value) {
                // An empty reply and the literal text "null" are both treated as no star data, so
                // llStar is left as the layout set it.
                if (!TextUtils.isEmpty(value) && (!TextUtils.equals(value, "null"))) {
                    StarInfoBean data = JsonUtils.parseJsonToBean(value, StarInfoBean.class);
                    // A reply that does not parse into StarInfoBean leaves the panel untouched and
                    // sends no event.
                    if (data == null) {

                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("memberNo", SharedPreferencesUtil.getString(ToPayNewActivity.this, "memberNo"));
                        MobClickAgentUtil.onEvent(ToPayNewActivity.this, "Start_View", map);
                        llStar.setVisibility(View.VISIBLE);
                        // setData runs before setCheckContent, so mBenefit is in place before
                        // either agreement link can be tapped.
                        setData(data.benefit);
                        noLoginUrl = data.noLoginH5;
                        setCheckContent(data.message);
                    }
                }
            }
        });
    }


    private void setData(final StarInfoBean.Benefit benefit) {
        mBenefit = benefit;
        // Center-crop first, then round the corners by 6 dp converted to pixels, so the rounding
        // applies to the cropped bitmap that fills ivImgs.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(6))));

        Glide.with(this)
                .load(benefit.activityImage)
                .error(R.mipmap.servce_icon_error)
                .apply(requestOptions)
                .into(ivImgs);

    }

    /**
     * Ignores an empty URL and the literal text "null". Only callers passing from == 1 add the
     * nologin extra; both agreement links pass 0.
     */
    private void startWebViewA(String url, int from) {
        if (TextUtils.isEmpty(url) || TextUtils.equals(url, "null")) {
            return;
        } else {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("weburl", url);
            if (from == 1) {
                intent.putExtra("nologin", noLoginUrl);
            }
            startActivity(intent);
        }
    }

    /**
     * Shows the message with two orange, non-underlined ClickableSpans: the register agreement and
     * the privacy agreement, both opened through startWebViewA.
     */
    private void setCheckContent(String str1) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(str1);

        int index = 0;
        String p1 = "《";
        // The first link spans ten characters from the first 《. For example, with 《 at position 4,
        // characters 4 to 13 open the register page. The message therefore needs at least ten
        // characters from that point, or setSpan rejects the range.
        index = str1.indexOf(p1);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(@NonNull View widget) {
                                               startWebViewA(mBenefit.agreementHtml.register, 0);
                                           }

                                           @Override
                                           public void updateDrawState(@NonNull TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(getColor(R.color.color_FF7D41)); //设置链接文字的颜色
                                               ds.setUnderlineText(false);
                                           }
                                       },
                index,
                index + 10,
                0);


        String p2 = "《";
        // The second link spans eight characters from the last 《. If the message holds only one 《,
        // both links start at the same place.
        index = str1.lastIndexOf(p2);
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(@NonNull View widget) {
                                               startWebViewA(mBenefit.agreementHtml.privacy, 0);
                                           }

                                           @Override
                                           public void updateDrawState(@NonNull TextPaint ds) {
                                               super.updateDrawState(ds);
                                               ds.setColor(getColor(R.color.color_FF7D41)); //设置链接文字的颜色
                                               ds.setUnderlineText(false);
                                           }
                                       },
                index,
                index + 8,
                0);


        tvCheck.setHighlightColor(getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮
        // LinkMovementMethod is what passes taps on tvCheck to the ClickableSpans; without it the
        // links do not react.
        tvCheck.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE keeps the spans on the text that tvCheck stores.
        tvCheck.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);
    }


    private void postSaveInfo(final String orderNo) {

        // Saves mBenefit through AppStarUtil. Only a callback value of exactly "1" moves on to
        // ContinueToPayActivity with orderNo; any other reply does nothing.
        AppStarUtil.getInstance().postSaveInfo(TAG, mBenefit, new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String value) {
                if ("1".equals(value)) {
                    startActivity(orderNo);
                }
            }
        });

    }


    /**
     * This String overload sits beside Activity.startActivity. The inner startActivity(intent)
     * call resolves to the framework's Intent overload, not back to this method.
     */
    private void startActivity(String orderNo) {
        Intent intent = new Intent(this, ContinueToPayActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivity(intent);
    }
}
