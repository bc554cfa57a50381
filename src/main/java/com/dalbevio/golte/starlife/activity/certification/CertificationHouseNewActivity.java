/*
 * Shows the houses passed in the "data" extra, lets the user tick any of them, and posts the
 * ticked ones as JSON to link them. Each row's tick is kept in the bean's is flag and redrawn one
 * row at a time. postData turns the ticked rows into PostHouseBean objects through getSelect and
 * sends them with the shared HTTP headers. The skip button, the back key, the hidden back icon and
 * a successful post all open CertificationHouseActivity and finish this screen.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dalbevio.golte.starlife.util.entry.HouseOtherBean;
import com.dalbevio.golte.starlife.util.entry.post.PostHouseBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Description:关联房屋（选择房屋并提交关联）
 */

public class CertificationHouseNewActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CertificationHouseNewActivity";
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

    private BaseQuickAdapter<HouseOtherBean> adapter;
    private List<HouseOtherBean> listData;
    /**
     * Code of the last ticked house found by getSelect; it is rewritten on every getSelect call.
     */
    private String houseCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_new_house);
        ButterKnife.bind(this);

        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.link_house));
        // The back icon is hidden but keeps its listener; the back key is handled separately by
        // onBackPressed.
        ivBack.setVisibility(View.GONE);
        ivBack.setOnClickListener(this);

        tvManager.setVisibility(View.VISIBLE);
        tvManager.setText(R.string.tv_jump);
        tvManager.setOnClickListener(this);

        tvSure.setOnClickListener(this);
        // The extra may be absent; initData then uses an empty list.
        listData = (List<HouseOtherBean>) getIntent().getSerializableExtra("data");
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        if (listData == null)
            listData = new ArrayList<>();

        adapter = new BaseQuickAdapter<HouseOtherBean>(this, R.layout.item_new_house, listData) {
            @Override
            public void convert(BaseViewHolder holder, final HouseOtherBean ele) {
                holder.setText(R.id.tv_adress, ele.communityName);
                holder.setText(R.id.tv_sub, ele.houseDetailName);

                // authType sets the badge text, the name prefix and the badge background. Owners
                // show ownerName, while relatives and tenants show authPersonName; any other value
                // sets none of these three.
                if ("owner".equals(ele.authType)) {
                    holder.setText(R.id.tv_type, "业主");
                    holder.setText(R.id.tv_name, "业主·" + ele.ownerName);
                    holder.setBackgroundDrable(R.id.tv_type, getDrawable(R.drawable.bg_identity_owner));

                } else if ("ownerRelation".equals(ele.authType)) {
                    holder.setText(R.id.tv_type, "亲属");
                    holder.setText(R.id.tv_name, "亲属·" + ele.authPersonName);
                    holder.setBackgroundDrable(R.id.tv_type, getDrawable(R.drawable.bg_identity_relation));

                } else if ("tenant".equals(ele.authType)) {
                    holder.setText(R.id.tv_type, "租客");
                    holder.setText(R.id.tv_name, "租客·" + ele.authPersonName);
                    holder.setBackgroundDrable(R.id.tv_type, getDrawable(R.drawable.bg_identity_tenant));

                }

                // The row icon follows the bean's is flag.
                holder.setBackgroundDrable(R.id.iv_click, getDrawable(ele.is ? R.mipmap.icon_select : R.mipmap.icon_unselect));


            }
        };
        mRecyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (v.getId() == R.id.iv_click) {
                    // Flips the flag and redraws only this row. For example, a row with is false
                    // becomes ticked and its icon changes to icon_select.
                    listData.get(position).is = !listData.get(position).is;
                    adapter.notifyItemChanged(position);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key opens the house list screen rather than returning to the previous screen.
        startActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                startActivity();
                break;
            case R.id.tv_read:
                startActivity();
                break;
            case R.id.tv_sure:
                postData();
                break;
        }
    }

    /**
     * Takes no arguments, unlike the framework method it shares a name with. It opens the house
     * certification screen and finishes this one, so this screen does not stay on the back stack.
     */
    private void startActivity() {
        Intent intent = new Intent(this, CertificationHouseActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 获取选中的房屋，并记录最后选中房屋的houseCode
     */
    private List<PostHouseBean> getSelect() {
        // Copies only the fields the post needs, keeping listData order.
        List<PostHouseBean> houses = new ArrayList<>();
        for (HouseOtherBean bean : listData) {
            if (bean.is){
                PostHouseBean other = new PostHouseBean();
                other.authPersonName = bean.authPersonName;
                other.authPersonPhone = bean.authPersonPhone;
                other.authType = bean.authType;
                other.houseCode = bean.houseCode;
                other.ownerName = bean.ownerName;
                other.ownerPhone = bean.ownerPhone;
                houses.add(other);
                // Rewritten for each ticked bean, so it ends as the code of the last ticked house;
                // it is unchanged if nothing is ticked.
                houseCode = bean.houseCode;
            }
        }

        return houses;
    }

    /**
     * 提交用户选中的房屋认证信息
     */
    private void postData() {
        // getSelect runs twice here, once for the empty check and again for the payload. Nothing
        // changes in between, so both calls give the same list.
        if (getSelect().size() == 0) {
            fail("请选择房屋");
            return;
        }

        String json = new Gson().toJson(getSelect());

        // The request is tagged with TAG, so OkHttpUtils can find or cancel it by that tag.
        PostStringBuilder postStringBuilder = OkHttpUtils.postString().tag(TAG).url(ApiUtil.post_surehouse);
        // The body is a JSON array from Gson, one object per ticked house with up to six fields;
        // with default Gson settings, null fields are left out. It is sent as application/json in
        // UTF-8.
        postStringBuilder.headers(HttpUtils.Instance().getHeaders()).content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        // On a network failure the exception message is shown and the screen stays
                        // open.
                        fail(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body is ignored, with no message.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            // A success value of 0 shows the server's errorMsg, and 1 shows a
                            // success tip and leaves; any other value does nothing.
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            if (success == 0) {
                                String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(errorMsg);
                            } else if (success == 1) {
                                fail("关联成功");
                                startActivity();
                            }
                        }catch (Exception e){
                            // Failures here, such as a non-numeric success field, are sent to
                            // UMCrash as a custom log instead of crashing the screen.
                            UMCrash.generateCustomLog(e,"UmengException");
                        }

                    }
                });
    }

}
