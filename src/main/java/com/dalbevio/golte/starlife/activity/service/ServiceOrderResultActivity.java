/*
 * Shows the result screen after a service order, using an ExperienceBean passed in the launching
 * intent. onCreate binds the views and calls initData, which fills the address, count and date
 * fields, starts a request for a promotional message, and about a second later requests a benefit
 * list. Both requests go through AppStarUtil with callbacks that update the views; the message
 * becomes a clickable tvTag text, and at most three benefits fill a three-column grid. Taps on the
 * message or on a benefit open WebViewActivity after logging an analytics event, while the back
 * key is swallowed so the screen is left through the detail button.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.entry.AppStarBean;
import com.dalbevio.golte.starlife.util.entry.ExperienceBean;
import com.dalbevio.golte.starlife.util.entry.StarInfoBean;
import com.dalbevio.golte.starlife.util.manager.AppStarUtil;
import com.dalbevio.golte.starlife.util.mobileclickagent.MobClickAgentUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener; only the detail button is routed to onClick.
 */
public class ServiceOrderResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_adress)
    TextView tvAdress;
    @BindView(R.id.tv_time)
    TextView tvtime;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_sale)
    TextView tvSale;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.ll_recycler)
    LinearLayout llRecycler;
    /**
     * Set once in initData from the intent extra and read by the requests and the detail button
     * afterwards.
     */
    ExperienceBean mBean;
    /**
     * Filled from the content response's couponH5Url field and opened when the clickable phrase in
     * tvTag is tapped; it stays null until that response arrives.
     */
    private String h5Url;
    /**
     * Taken from the benefit list response and forwarded to the web view only for benefit taps
     * (type 1).
     */
    private String noLogin;
    /**
     * Used both as the log tag and as the first argument of every AppStarUtil request made here.
     */
    private static final String TAG = "ServiceOrderResultActi";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_order_result);
        // Must follow setContentView, because binding looks up the ids in the layout that was just
        // inflated.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * The calls here run in order: the views must be filled and the adapter created before either
     * request can deliver data into them.
     */
    private void initData() {
        // The intent must carry an ExperienceBean under "bean"; the lines below read from it
        // without a null check.
        mBean = (ExperienceBean) getIntent().getSerializableExtra("bean");
        setText(mBean.getAdress());
        tvSale.setText(mBean.getNum() + "次");
        String date = mBean.getDate();
        // The date text must contain a space: everything before the first space goes to tvDate and
        // everything after it to tvtime, so "ab cd" shows "ab" and "cd".
        int index = date.indexOf(" ");
        tvDate.setText(date.substring(0, index));
        tvtime.setText(date.substring(index + 1));
        tvDetail.setOnClickListener(this);
        initRecycler();
        getContentData();
        // A Handler created here posts to the main thread, so getRecyclerData and its loading
        // dialog start about 1000 ms after initData, on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRecyclerData();
            }
        }, 1000);

    }

    /**
     * The line count is only known after the text has been laid out, so the gravity check is
     * posted to run after layout rather than immediately.
     */
    private void setText(String adress) {
        tvAdress.setText(adress);
        tvAdress.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "行数：" + tvAdress.getLineCount());
                // A single line is aligned right and any wrapped text is aligned left; a count of
                // zero leaves the gravity as the layout set it.
                if (tvAdress.getLineCount() == 1) {
                    tvAdress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                } else if (tvAdress.getLineCount() > 1) {
                    tvAdress.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    /**
     * Opens the detail screen for the same order and finishes this one, so back from the detail
     * screen does not return here.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_detail:
                Intent intent = new Intent(this, ServiceMultipleDetailActivity.class);
                intent.putExtra("orderNo", mBean.getOrderNo());
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Swallows the back key press so this screen cannot be left with it; every other key goes to
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
            return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Backing list shared with the adapter: updateRecyclerData appends to it and then hands the
     * same list to setNewData.
     */
    List<StarInfoBean.Benefit> list;
    BaseQuickAdapter<StarInfoBean.Benefit> adapter;

    /**
     * Sets up a three-column grid with a spacing decoration built from two 10 dp values and an
     * empty adapter, which getRecyclerData fills later.
     */
    private void initRecycler() {
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3);
        recycler.setLayoutManager(mGridLayoutManager);
        recycler.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10)));
        list = new ArrayList<>();
        adapter = new BaseQuickAdapter<StarInfoBean.Benefit>(this, R.layout.item_star, list) {

            @Override
            public void convert(BaseViewHolder holder, StarInfoBean.Benefit item) {
                holder.setText(R.id.tv_name, item.activityName);

                // The benefit image is shown with rounded corners of 3 dp, converted to pixels.
                holder.setImageServiceUrlRound(R.id.iv_img, item.activityImage, DisplayUtil.dip2px(3f));
            }
        };

        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Benefits without an h5Url do nothing when tapped; the others open as type 1,
                // which logs the hot-click event and may pass noLogin.
                String h5Url = list.get(position).h5Url;
                if (!TextUtils.isEmpty(h5Url)) {
                    //友盟打点（对活动点击）
                    startWebViewA(h5Url, 1);

                }

            }
        });
    }

    //体验与星级服务内容信息
    private void getContentData() {
        // An empty response or the literal text "null" hides tvTag; any other response shows it
        // and takes the link and message text from it.
        AppStarUtil.getInstance().getContentData(TAG, mBean.getOrderNo(), new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String data) {
                if (TextUtils.isEmpty(data) || TextUtils.equals("null", data)) {
                    tvTag.setVisibility(View.GONE);
                } else {
                    tvTag.setVisibility(View.VISIBLE);
                    h5Url = JsonUtils.getFieldValue(data, "couponH5Url");
                    String message = JsonUtils.getFieldValue(data, "message");
                    setContent(message);

                }
            }
        });
    }

    /**
     * The type selects both the analytics event and the extras: 0 logs Star_success_click, any
     * other value logs Star_success_hot_click, and only type 1 can add the nologin extra. Both
     * events carry the member number kept in shared preferences.
     */
    private void startWebViewA(String h5Url, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("memberNo", SharedPreferencesUtil.getString(this, "memberNo"));
        if (type == 0) {
            MobClickAgentUtil.onEvent(this, "Star_success_click", map);
        } else {
            MobClickAgentUtil.onEvent(this, "Star_success_hot_click", map);
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("weburl", h5Url);
        if (type == 1) {
            // The nologin extra is added only when the value is non-empty and is not the text
            // "null".
            if (!TextUtils.isEmpty(noLogin) && !TextUtils.equals(noLogin, "null")) {
                intent.putExtra("nologin", noLogin);
            }
        }
        startActivity(intent);

    }


    //设置点击
    private void setContent(String str) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(str);
        // Only the first occurrence of the phrase becomes clickable. If the message does not
        // contain it, no span is set.
        int start = str.indexOf("点击此处");
        // The span covers exactly the phrase's characters, from start to start plus its length;
        // flags of 0 are passed.
        int strLength = "点击此处".length();
        if (start >= 0) spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //处理点击事件
                //友盟打点
                startWebViewA(h5Url, 0);
            }

            // Draws the phrase in the accent color and without the underline a clickable span gets
            // by default.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.color_FF7D41));
                ds.setUnderlineText(false);//去除下划线
            }
        }, start, start + strLength, 0);
        // A transparent highlight stops the tapped phrase from showing a selection background.
        tvTag.setHighlightColor(getColor(android.R.color.transparent));//去除选择背景
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the phrase could not be clicked.
        tvTag.setMovementMethod(LinkMovementMethod.getInstance());
        tvTag.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);

    }

    /**
     * The loading dialog shown here is hidden first in the callback, so every return path below,
     * including empty or unparseable responses, dismisses it.
     */
    private void getRecyclerData() {
        showLoadingDialog("");
        AppStarUtil.getInstance().getRecyclerData(TAG, mBean.getOrderNo(), new AppStarUtil.MyCallBack() {
            @Override
            public void callback(String str) {
                hideLoadingDialog();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                AppStarBean appStarBean = JsonUtils.parseJsonToBean(str, AppStarBean.class);
                if (appStarBean == null) {
                    return;
                }
                // An empty or missing list leaves noLogin and the visibility of llRecycler as they
                // were; only a non-empty list updates both.
                if (appStarBean.list != null && appStarBean.list.size() != 0) {
                    noLogin = appStarBean.noLoginH5;
                    List<StarInfoBean.Benefit> list = appStarBean.list;
                    if (list != null && list.size() > 0) {
                        llRecycler.setVisibility(View.VISIBLE);
                        updateRecyclerData(list);
                    } else {
                        llRecycler.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Keeps at most the first three benefits, so five items show items 0 to 2 and two items show
     * both. Items are appended to the shared list rather than replacing it, then the adapter is
     * given that list.
     */
    private void updateRecyclerData(List<StarInfoBean.Benefit> list) {
        //优惠推荐
        if (list.size() > 3) {
            this.list.add(list.get(0));
            this.list.add(list.get(1));
            this.list.add(list.get(2));
        } else {
            this.list.addAll(list);
        }
        adapter.setNewData(this.list);

    }
}
