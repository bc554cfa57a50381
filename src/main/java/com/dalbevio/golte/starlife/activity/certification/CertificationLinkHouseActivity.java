/*
 * Shows houses that were matched to the user's phone number, lets the user tick the ones to link,
 * and then posts either the ticked houses or an "ignore" request. The house list arrives as the
 * serializable "data" extra. BaseQuickAdapter renders it, and a tap on a row's tick icon flips
 * that bean's is flag. getSelect turns the ticked beans into PostHouseBean objects that are sent
 * as a JSON body. Both requests go through OkHttpUtils with the TAG tag and headers from
 * HttpUtils, and a success value of 1 closes the screen. ButterKnife.bind must run before initView
 * and initData, because both use the bound views.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.entry.HouseOtherBean;
import com.dalbevio.golte.starlife.util.entry.post.PostHouseBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificationLinkHouseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CertificationLinkHouseActivity";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_read)
    TextView tvManager;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.tv)
    TextView tv;
    /**
     * This is the same list object the adapter renders, so row toggles change it in place and
     * getSelect reads the ticks straight from it.
     */
    private List<HouseOtherBean> listData;
    private BaseQuickAdapter<HouseOtherBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_link_house);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.link_house));
        ivBack.setOnClickListener(this);
        // The tv_read view is never shown on this screen.
        tvManager.setVisibility(View.GONE);
        tvSure.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        // This is an unchecked cast of the "data" extra. It is null when the extra is absent, and
        // initData replaces that null with an empty list.
        listData = (List<HouseOtherBean>) getIntent().getSerializableExtra("data");
        SpannableStringBuilder spannableString =
                new SpannableStringBuilder("系统匹配到以下房屋也在物业处登记了你的手机号，可一键关联在线缴费报事报修\n若信息有误，可点击按钮：信息有误，不再提示");
        // The highlighted phrase is four characters long and is part of the literal, so begin is
        // never -1. The span covers characters begin through begin+3, and SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text inserted at either edge out of the span.
        int begin = "系统匹配到以下房屋也在物业处登记了你的手机号，可一键关联在线缴费报事报修\n若信息有误，可点击按钮：信息有误，不再提示".indexOf("一键关联");
        spannableString.setSpan(new ForegroundColorSpan(getColor(R.color.color_FF7D41)), begin, begin + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    private void initData() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no extra, the list is empty rather than null, so the adapter shows no rows,
        // getSelect returns an empty list, and postData stops at its "choose a house" prompt.
        if (listData == null) {
            listData = new ArrayList<>();
        }
        adapter = new BaseQuickAdapter<HouseOtherBean>(this, R.layout.item_new_house, listData) {
            @Override
            public void convert(BaseViewHolder holder, HouseOtherBean bean) {
                holder.setText(R.id.tv_adress, bean.communityName);
                holder.setText(R.id.tv_sub, bean.houseDetailName);
                // authType picks the label, the name prefix and the badge background. "owner"
                // shows ownerName, while "ownerRelation" and "tenant" show authPersonName. Any
                // other value sets none of these three views here.
                if ("owner".equals(bean.authType)) {
                    holder.setText(R.id.tv_type, "业主");
                    holder.setText(R.id.tv_name, "业主·" + bean.ownerName);
                    holder.setBackgroundDrable(R.id.tv_type, getDrawable(R.drawable.bg_identity_owner));
                } else if ("ownerRelation".equals(bean.authType)) {
                    holder.setText(R.id.tv_type, "亲属");
                    holder.setText(R.id.tv_name, "亲属·" + bean.authPersonName);
                    holder.setBackgroundDrable(R.id.tv_type, getDrawable(R.drawable.bg_identity_relation));
                } else if ("tenant".equals(bean.authType)) {
                    holder.setText(R.id.tv_type, "租客");
                    holder.setText(R.id.tv_name, "租客·" + bean.authPersonName);
                    holder.setBackgroundDrable(R.id.tv_type, getDrawable(R.drawable.bg_identity_tenant));
                }
                // Every bind sets the tick icon from bean.is, so the icon follows the flag after
                // each notifyItemChanged.
                holder.setBackgroundDrable(R.id.iv_click, getDrawable(bean.is ? R.mipmap.icon_select : R.mipmap.icon_unselect));
            }
        };
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a click reported with the iv_click view id toggles selection; clicks
                // reported with any other id do nothing.
                switch (view.getId()) {
                    case R.id.iv_click:
                        // The flag is flipped on the shared list before the single row is redrawn,
                        // so convert sees the new value and swaps the icon.
                        listData.get(position).is = !listData.get(position).is;
                        adapter.notifyItemChanged(position);
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure://确认关联
                postData();
                break;
            case R.id.tv_no://信息有误
                postIgnore();
                break;
        }
    }

    /**
     * Builds a new list on each call, copying six fields from each ticked bean in display order.
     * The list is empty when nothing is ticked.
     */
    private List<PostHouseBean> getSelect() {
        List<PostHouseBean> list = new ArrayList<>();
        for (HouseOtherBean bean : listData) {
            if (bean.is) {
                PostHouseBean postBean = new PostHouseBean();
                postBean.authPersonName = bean.authPersonName;
                postBean.authPersonPhone = bean.authPersonPhone;
                postBean.authType = bean.authType;
                postBean.houseCode = bean.houseCode;
                postBean.ownerName = bean.ownerName;
                postBean.ownerPhone = bean.ownerPhone;
                list.add(postBean);
            }
        }
        return list;
    }

    /**
     * 信息有误，不再提示
     */
    private void postIgnore() {
        // The community code is read from preferences and sent as a query parameter. The
        // JSONObject built below is not attached to the request.
        String communityCode = SharedPreferencesUtil.getString(this, "communityCode");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("communityCode", communityCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The code is appended without URL encoding, for example post_houseignore +
        // "?communityCode=" + the stored value.
        String url = ApiUtil.post_houseignore + "?communityCode=" + communityCode;
        ((PostFormBuilder) OkHttpUtils.post().tag(TAG)
                .url(url))
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error is only logged, and the screen stays open.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            // The "success" field is parsed as an int. Only 1 closes the screen,
                            // and any other value leaves it open without a message.
                            int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (code == 1) {
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 确认关联
     */
    private void postData() {
        // With nothing ticked, the user gets a prompt and no request is sent.
        if (getSelect().size() == 0) {
            fail("请选择房屋");
            return;
        }
        Gson gson = new Gson();
        // The selection is serialized as a JSON array, one object per ticked house. For example,
        // two ticked rows give an array of two objects with the six copied fields.
        String gsons = gson.toJson(getSelect());
        ((PostStringBuilder) OkHttpUtils.postString().tag(TAG)
                .url(ApiUtil.post_surehouse))
                .headers(HttpUtils.Instance().getHeaders())
                .content(gsons)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        // A network failure shows the exception message to the user.
                        fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                // A value of 0 shows the server's errorMsg. A value of 1 shows the
                                // confirmation text and then finishes. A parse failure, such as a
                                // non-numeric success value, is reported to UMCrash instead.
                                if (code == 0) {
                                    String message = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(message);
                                } else if (code == 1) {
                                    fail("关联成功");
                                    finish();
                                }
                            } catch (Exception e) {
                                UMCrash.generateCustomLog(e, "UmengException");

                            }
                        }
                    }
                });
    }
}
