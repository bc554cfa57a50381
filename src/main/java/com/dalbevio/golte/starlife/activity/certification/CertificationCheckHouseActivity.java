/*
 * Shows house records passed in by the caller and lets the user confirm or decline each one with a
 * POST. initData parses the "data" extra into listData, shows the count, and sends each row's
 * tv_cancel and tv_yes clicks to postCancleData and postSureData. Both requests put the record's
 * id in the query string. On a success of 1, they remove that record from listData and the
 * adapter. When the list becomes empty, confirming closes the screen, while declining first opens
 * CertificationActivity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.CertificationCheckHouseAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.ERPBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 已有房屋查询页
 */

public class CertificationCheckHouseActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CertificationCheckHouseActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.ll_nodata)
    RelativeLayout llnodata;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    private List<ERPBean> listData;
    private CertificationCheckHouseAdapter adapter;
    /**
     * True until the first onResume, which clears it and returns; later resumes do nothing beyond
     * the base class.
     */
    private boolean isCreate=true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_check_house);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.my_house));
        ivBack.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        initData();
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 0, 0, 0));
        //数据整理
        String strData = getIntent().getStringExtra("data");
        // The "data" extra must be a JSON array of ERPBean, because listData.size() is read on the
        // next line.
        listData = JsonUtils.parseJsonToList(strData, new TypeToken<List<ERPBean>>() {
        }.getType());
        // The record count is the format argument of house_count_tips, for example 3 for three
        // records.
        tvCount.setText(getString(R.string.house_count_tips, listData.size()));
        adapter = new CertificationCheckHouseAdapter(this, listData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CertificationCheckHouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
               // One listener serves both buttons in a row: the clicked view's id picks the
               // action, and any other id is ignored.
               switch (view.getId()){
                   case R.id.tv_cancel:
                       postCancleData(position);
                       break;
                   case R.id.tv_yes:
                        postSureData(position);
                       break;
               }
            }
        });
    }

    private void postSureData(final int position) {
        // The bean is captured now because other rows may be removed before the response arrives.
        // Its position is looked up again then.
        final ERPBean bean = listData.get(position);
        String postUrl = ApiUtil.post_sure_data+"?erpHouseMemberId="+bean.getId();
        ((PostFormBuilder) OkHttpUtils.post().tag(TAG).url(postUrl)).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network errors are only logged, and the row stays in the list.
                Log.d("","e:"+e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    // Only a success of 1 changes the list; other values leave it as it is.
                    if (success == 1) {
                        fail("添加到我的房屋");
                        // indexOf finds the bean's current position. It returns -1 if the row is
                        // already gone, for example after two taps both succeed, and then nothing
                        // is removed.
                        int index = listData.indexOf(bean);
                        if (index < 0) {
                            return;
                        }
                        listData.remove(index);
                        // Removing index 1 of 3 rows leaves 2 rows; the last row shifts up and
                        // only that change is signalled to the adapter.
                        adapter.notifyItemRemoved(index);
                        // Confirming the last record closes the screen.
                        if (listData.size() == 0) {
                            finish();
                        }
                    }
                }
            }
        });

    }

    private void postCancleData(final int position) {
        final ERPBean bean = listData.get(position);
        String postUrl = ApiUtil.post_cancle_data+"?erpHouseMemberId="+bean.getId();
        ((PostFormBuilder) OkHttpUtils.post().tag(TAG).url(postUrl)).headers(HttpUtils.Instance().getHeaders()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("","e:"+e.getMessage());
            }
            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    if (success == 1) {
                        fail("操作成功");
                        int index = listData.indexOf(bean);
                        if (index < 0) {
                            return;
                        }
                        listData.remove(index);
                        adapter.notifyItemRemoved(index);
                        // Declining the last record opens CertificationActivity and then closes
                        // this screen.
                        if (listData.size() == 0) {
                            Intent intent=new Intent(CertificationCheckHouseActivity.this,CertificationActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate=false;
            return;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            // Opens CertificationActivity on top, leaving this screen in the back stack.
            case R.id.tv_add:
                Intent intent =new Intent(CertificationCheckHouseActivity.this,CertificationActivity.class);
                startActivity(intent);
                break;
        }
    }
}
