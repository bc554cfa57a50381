/*
 * Lists the user's saved service addresses for adding, editing and deleting, and when started with
 * "from" 1 lets the user pick one to return. `getData` loads the list through
 * `GetCertificationHouseListUtil` on create and again on every `onRestart`, so changes made on the
 * edit screen appear on return. A long press opens a confirm dialog whose positive button calls
 * `deleteData`. On success, `setdeletData` removes the row and blanks either cached address in
 * SharedPreferences that has the same id. `setNoData` switches between the empty view and the list
 * with its add button.
 */
package com.dalbevio.golte.starlife.activity.service;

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
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyAdressActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler)
    RecyclerView Recycler;
    @BindView(R.id.ll_nodata)
    RelativeLayout llNodata;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_img)
    ImageView ivNull;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_add_adress)
    TextView tvAddAdress;

    private List<AdressBean> dataList;
    private BaseQuickAdapter<AdressBean> Adapter;
    private static final String TAG = "MyAdressActivity";
    /**
     * 1 means pick mode, where tapping a row returns it to the caller; read from the "from" extra
     * in `initData`.
     */
    int mFrom = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress);
        ButterKnife.bind(this);
        initData();
        getData();
    }

    private void initData() {
        tvTitle.setText("服务地址");
        mFrom = getIntent().getIntExtra("from", 0);
        ivback.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvAddAdress.setOnClickListener(this);
        LinearLayoutManager ms = new LinearLayoutManager(this);
        ms.setOrientation(LinearLayoutManager.VERTICAL);
        Recycler.setLayoutManager(ms);
        dataList = new ArrayList<>();
        Adapter = new BaseQuickAdapter<AdressBean>(this, R.layout.item_adress, dataList) {
            @Override
            public void convert(BaseViewHolder helper, AdressBean item) {
                // Address and house number are joined with no separator. A sex of 1 selects one
                // form of address, and any other value selects the other.
                helper.setText(R.id.tv_content, item.getAddress() + item.getHouseNumber());
                helper.setText(R.id.tv_square, item.getHouseAreaName());
                helper.setText(R.id.tv_type, item.getHouseTypeName());
                String sex = item.getSex() == 1 ? "先生" : "女士";
                helper.setText(R.id.tv_name, item.getLinkman() + sex + " " + item.getPhone());
                if (item.isDefault()) {
                    helper.setVisibility(R.id.tv_defult, View.VISIBLE);
                } else {
                    helper.setVisibility(R.id.tv_defult, View.GONE);
                }
            }
        };
        Recycler.setAdapter(Adapter);
        Adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int id = view.getId();
                // The iv_click view opens the editor in edit mode ("from" 1) with the tapped
                // address. Any other tap returns the address as "data" with RESULT_OK in pick
                // mode, and does nothing otherwise.
                if (id == R.id.iv_click) {
                    Intent intent = new Intent(MyAdressActivity.this, MyAdressEditActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("data", (Serializable) dataList.get(position));
                    startActivity(intent);
                    return;
                }
                if (mFrom == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("data", dataList.get(position));
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            }
        });
        Adapter.setOnItemLongClickListenter(new BaseQuickAdapter.OnRecyclerViewLongItemClickListener() {
            @Override
            public void onItemLongClick(int pos) {
                showDeleteDialog(pos);
            }
        });
        mFrom = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();

    }

    /**
     * `pos` is the row index at long-press time. The cancel button's listener is empty.
     */
    private void showDeleteDialog(final int pos) {

        new AlertDialog(this).builder().setTitle(getString(R.string.dialog_hint)).setMsg_(getString(R.string.hint_delete))
                .setPositiveButton(getString(R.string.determine), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteData(pos);
                    }
                }).setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
    }

    //点击确认，删除
    private void deleteData(final int pos) {
        // The list can be replaced by a reload between the long press and the confirm, so an index
        // past the end is dropped without a request.
        if (pos >= dataList.size()) {
            return;
        }
        // The address is captured now and matched by id after the response instead of by `pos`,
        // because a reload may shift rows meanwhile. E.g. if id 42 was at index 3 and now sits at
        // 1, index 1 is removed. If no row matches, nothing is removed.
        final AdressBean target = dataList.get(pos);
        String url = ApiUtil.get_delete_adress + "?id=" + target.getId();
        OkHttpUtils.get().tag(TAG).url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                fail(e.getMessage());

            }

            @Override
            public void onResponse(String response, int id) {

                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 0) { // 0为请求失败
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            // An expired login shows the refresh dialog instead of the error text.
                            if ("token_expired".equals(errorCode)) { //表示登录过期
                                AlertUtil.showRefreshDialog();
                                return;
                            }
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                            return;
                        }
                        // Any success value other than 0 counts as deleted, but only when the data
                        // field is non-empty.
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            for (int i = 0; i < dataList.size(); i++) {
                                if (dataList.get(i).getId() == target.getId()) {
                                    setdeletData(i);
                                    break;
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

    /**
     * Reports success, then compares the two cached addresses ("CityAdress" and
     * "changecityadress") by id with the deleted one and blanks any match. After the removal, the
     * range notify rebinds the rows that moved up. E.g. deleting index 1 of 4 leaves 3 rows and
     * notifies the range (1, 2). An emptied list switches to the empty view.
     */
    private void setdeletData(int i) {
        fail(getString(R.string.tips_delete_success));
        AdressBean bean = dataList.get(i);
        String str = SharedPreferencesUtil.getString(this, "CityAdress");
        String cstr = SharedPreferencesUtil.getString(this, "changecityadress");
        if (!TextUtils.isEmpty(str)) {
            AdressBean mBean = JsonUtils.parseJsonToBean(str, AdressBean.class);
            if (mBean.getId() == bean.getId()) {
                SharedPreferencesUtil.setString(this, "CityAdress", "");
            }
        }
        if (!TextUtils.isEmpty(cstr)) {
            AdressBean mBean = JsonUtils.parseJsonToBean(cstr, AdressBean.class);
            if (mBean.getId() == bean.getId()) {
                SharedPreferencesUtil.setString(this, "changecityadress", "");
            }
        }
        dataList.remove(i);
        Adapter.notifyItemRemoved(i);
        if (dataList.size() > 0) {
            Adapter.notifyItemRangeChanged(i, dataList.size() - i);
        }

        if (dataList.size() == 0) {
            setNoData(0);
        }

    }


    /**
     * success 0 shows the error and the empty view, and a null or empty parsed list also shows the
     * empty view. An empty data field leaves the screen as it was. Parse errors are caught and
     * logged through UMCrash.
     */
    private void getData() {
        GetCertificationHouseListUtil.getInstance().getAdress(TAG, new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 0) { // 0为请求失败
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                            setNoData(0);
                            return;
                        }
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            Type type = new TypeToken<List<AdressBean>>() {
                            }.getType();
                            List<AdressBean> list = JsonUtils.parseJsonToList(data, type);
                            if (list == null || list.size() == 0) {
                                setNoData(0);
                                return;
                            }
                            updateRecyclerData(list);

                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }

    /**
     * Replaces the `dataList` reference with the parsed list, so the click handlers, `deleteData`
     * and the "size" extra all read the new rows.
     */
    private void updateRecyclerData(List<AdressBean> list) {
        setNoData(1);
        dataList = list;
        Adapter.setNewData(dataList);
    }

    /**
     * 0 shows the empty view and hides the list and the bottom add button; any other value does
     * the reverse. `tvAdd` is not changed here.
     */
    private void setNoData(int type) {
        llNodata.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        Recycler.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        tvAddAdress.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        setback();
    }

    /**
     * Back always finishes with RESULT_OK and an empty intent, so a caller in pick mode receives
     * no "data" extra.
     */
    private void setback() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setback();
                break;
            // Both add buttons open the editor in add mode ("from" 0), passing the current address
            // count and request code 1001.
            case R.id.tv_add:
            case R.id.tv_add_adress:
                Intent intent = new Intent(this, MyAdressEditActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("size", dataList.size());
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
    }
}
