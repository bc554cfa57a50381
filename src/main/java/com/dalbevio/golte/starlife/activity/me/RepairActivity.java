/*
 * Lets the user pick a repair service type for their selected house and passes it on to
 * RepairSubmitActivity. onCreate starts a chain: getAdressData asks GetCertificationHouseListUtil
 * for the house list, its callback runs setUIData to store the houses, setSelectAdress shows the
 * selected one and calls getData, and updateRecycler puts the returned types into a three-column
 * grid capped at nine. Tapping a cell toggles it, with selectBean tracking the choice. The next
 * button forwards the choice with the address text, and later resumes clear the choice and reload
 * the types. The history label opens a web page keyed by the saved member number.
 */
package com.dalbevio.golte.starlife.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.dalbevio.golte.starlife.activity.WebViewActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.application.MyApplication;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.entry.RepairBean;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RepairActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "RepairActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.re_layout)
    RelativeLayout relayout;
    @BindView(R.id.tv_read)
    TextView tvManager;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.tv_address)
    TextView tvAdress;
    @BindView(R.id.tv_address_sub)
    TextView tvAdressSub;
    /**
     * The last type tapped on. It can stay set after that cell is tapped off, so readers also
     * check isSelect. Whenever repairList is refilled it must be cleared, because onItemClick
     * finds it by indexOf.
     */
    private RepairBean selectBean;
    private BaseQuickAdapter<RepairBean> Adapter;
    /**
     * The adapter's backing list. getFilter appends to it, and updateRecycler clears it first.
     */
    private List<RepairBean> repairList;
    /**
     * Stays false until the first onResume, which onResume then skips because onCreate has already
     * started the load chain.
     */
    private boolean isCreate = false;
    private String houseCode;
    private List<HouseDataBean> houseDataList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceStatls) {
        super.onCreate(savedInstanceStatls);
        setContentView(R.layout.activity_repair);
        ButterKnife.bind(this);
        // The type extra only picks the title; the rest of the screen behaves the same either way.
        if("我的报修".equals(getIntent().getStringExtra("type"))) {
            tvTitle.setText("我的报修");
        }
        else {
            tvTitle.setText("报事报修");
        }
        tvManager.setText("历史记录");
        tvManager.setVisibility(View.VISIBLE);
        initView();
        getAdressData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //减少返回的重复加载
        if(!isCreate) {
            isCreate = true;
            return;
        }
        selectBean = null;
        getData();
    }

    private void initView() {
        relayout.setBackground(getResources().getDrawable(R.drawable.shape_life_commodity_tem));
        tvManager.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // Three columns; with the nine-item cap in getFilter, the grid has at most three rows.
        GridLayoutManager _LayoutManager = new GridLayoutManager(RepairActivity.this, 3);
        recycler.setLayoutManager(_LayoutManager);
        // The spacing values are given in dp and converted to pixels with DisplayUtil.
        recycler.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(RepairActivity.this, 15), DisplayUtil.dip2px(RepairActivity.this, 30), DisplayUtil.dip2px(RepairActivity.this, 15)));
        repairList = new ArrayList<>();
        Adapter = new BaseQuickAdapter<RepairBean>(this,R.layout.item_repair_type,repairList) {
            @Override
            public void convert(BaseViewHolder holder, RepairBean finalResult) {
                holder.setText(R.id.item_content, finalResult.getServiceName());
                // The select flag on each bean decides both the cell background and the text
                // color, so notifyDataSetChanged is enough to repaint a selection change.
                if (finalResult.isSelect()) {
                    holder.setBackgroundResources(R.id.ll_layout, R.mipmap.icon_repair_select);
                    holder.setTextColor(R.id.item_content, R.color.color_FF7D41);
                } else {
                    holder.setBackgroundResources(R.id.ll_layout, R.mipmap.icon_repair_unselect);
                    holder.setTextColor(R.id.item_content, R.color.text_222222);
                }
                holder.setImageServiceUrl(R.id.iv_img,finalResult.getServiceIcon(),R.mipmap.icon_type_defult);
            }
        };
        recycler.setAdapter(Adapter);

        Adapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Worked example: tapping A with nothing chosen selects A and sets selectBean to
                // A; tapping B then selects B, unselects A and sets selectBean to B; tapping B
                // again unselects B, but selectBean stays B with isSelect false.
                RepairBean bean = repairList.get(position);
                bean.setSelect(!bean.isSelect());
                // indexOf depends on selectBean still being in repairList, which holds because
                // every refill and every resume resets selectBean to null.
                if(selectBean!=null&&selectBean!=bean) {
                    int index = repairList.indexOf(selectBean);
                    repairList.get(index).setSelect(false);
                }
                if(bean.isSelect()) {
                    selectBean = bean;
                }
                Adapter.notifyDataSetChanged();
            }
        });
    }


    private void getAdressData() {
        // The string argument is this activity's name. The result comes back through the callback
        // registered next and goes to setUIData.
        GetCertificationHouseListUtil.getInstance().getData(this,"RepairActivity");
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                setUIData(result);
            }
        });
    }

    private void setUIData(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            // A missing or non-numeric success field makes parseInt throw, and the catch only logs
            // it to UMCrash. 0 means error, 1 means success, and any other value is ignored.
            int success = Integer.parseInt(JsonUtils.getFieldValue(result, "success"));
            if (success == 0) {
                String errorCode = JsonUtils.getFieldValue(result, "errorCode");
                // An expired token shows the refresh dialog; any other error shows the server's
                // errorMsg through fail.
                if ("token_expired".equals(errorCode)) {
                    AlertUtil.showRefreshDialog();
                } else {
                    String error_msg = JsonUtils.getFieldValue(result, "errorMsg");
                    fail(error_msg);
                }
                return;
            } else if (success == 1) {
                String data = JsonUtils.getFieldValue(result, "data");
                if (!TextUtils.isEmpty(data)) {
                    String pmcProcesses = JsonUtils.getFieldValue(data, "pmcProcesses");
                    String pmcPasses = JsonUtils.getFieldValue(data, "pmcPasses");
                    if (!TextUtils.isEmpty(pmcProcesses)) {

                    }
                    if (!TextUtils.isEmpty(pmcPasses)&&pmcPasses!=null) {
                        List<HouseDataBean> pmcPasseslist = JsonUtils.parseJsonToList(pmcPasses, new TypeToken<List<HouseDataBean>>() {
                        }.getType());
                        // An empty or unparsable list leaves any earlier houseDataList in place.
                        if (pmcPasseslist != null && pmcPasseslist.size() > 0) {
                            houseDataList = pmcPasseslist;
                        }
                    }
                }
                // Runs even when data is empty; setSelectAdress then decides from whatever
                // houseDataList holds.
                setSelectAdress();
            }
        } catch (Exception e) {
            UMCrash.generateCustomLog(e,"UmengException");
        }
    }

    private void setSelectAdress() {
        // With no houses, nothing is shown and getData is not called, so the grid stays empty. If
        // no house is flagged as selected, the address labels and houseCode are left unchanged,
        // but the types are still fetched.
        if(houseDataList!=null&&houseDataList.size()>0) {
           for (HouseDataBean bean : houseDataList) {
                if(bean.isSelect()) {
                    tvAdress.setText(bean.getCommunityName());
                    tvAdressSub.setText(bean.getCommunityInsideName());
                    houseCode=bean.getHouseCode();
                    break;
                }
            }

        } else {
           return;
        }
        getData();
    }

    private void getData() {
        String url = ApiUtil.get_order_type;
        // The request is tagged with TAG and sent with the shared headers from HttpUtils.
        GetBuilder builder3 = OkHttpUtils.get()
                .tag(TAG)
                .url(url);
        GetBuilder builder = builder3.headers(HttpUtils.Instance().getHeaders());
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(TAG, "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e,"UmengException");
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        try {
                            int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                            // Unlike setUIData, any nonzero success here counts as success.
                            if (success == 0) {
                                String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                                if ("token_expired".equals(errorCode)) {
                                    AlertUtil.showRefreshDialog();
                                } else {
                                    String error_msg = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(error_msg);
                                }
                            } else {
                                String data = JsonUtils.getFieldValue(response, "data");
                                if(!TextUtils.isEmpty(data)) {
                                    List<RepairBean> list = JsonUtils.parseJsonToList(data, new TypeToken<List<RepairBean>>() {
                                    }.getType());
                                    // An empty or missing list leaves the grid as it was.
                                    if (list != null && list.size() > 0) {
                                        updateRecycler(list);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            UMCrash.generateCustomLog(e,"UmengException");
                        }
                    }
                });
    }

    /**
     * Takes at most the first nine types and resets each to unselected. For example, 12 types from
     * the server give 9 cells. The beans are appended to repairList, and that same list is
     * returned, so the caller must clear it first.
     */
    private List<RepairBean> getFilter(List<RepairBean> list) {
        int size = list.size();
        if(size>9)
            size=9;
        for(int i = 0;i<size;i++) {
            RepairBean bean = list.get(i);
            bean.setSelect(false);
            repairList.add(bean);
        }
        return repairList;
    }

    private void updateRecycler(List<RepairBean> list) {
        // Clearing before getFilter stops duplicates, and resetting selectBean keeps the indexOf
        // lookup in onItemClick valid.
        repairList.clear();
        selectBean = null;
        Adapter.setNewData(getFilter(list));
   }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                // Covers both cases: nothing ever chosen, and a choice that was tapped off again.
                if (selectBean == null || !selectBean.isSelect()) {
                    fail("请选择类型");
                    return;
                }
                Intent sub = new Intent(this, RepairSubmitActivity.class);
                // Passes the address text as shown on screen, not houseCode.
                sub.putExtra("adress",tvAdress.getText().toString());
                sub.putExtra("subadress",tvAdressSub.getText().toString());
                sub.putExtra("name",selectBean.getServiceName());
                sub.putExtra("businesscode",selectBean.getBusinessCode());
                sub.putExtra("server",selectBean.getServiceType());
                sub.putExtra("temp",selectBean.getTemplateDifId());
                sub.putExtra("id",selectBean.getId());
                startActivity(sub);
                // The grid cell keeps its selected look until onResume reloads the list with
                // fresh, unselected beans.
                selectBean = null;
                break;
            case R.id.tv_read:
                // An empty default means the web address carries an empty member number if none
                // was saved.
                String memberNo = SharedPreferencesUtil.getString(MyApplication.context, "memberNo", "");
                String url  = "https://m.service.example:8000/?memberNo="+memberNo;
                Intent web = new Intent(this,WebViewActivity.class);
                web.putExtra("weburl",url);
                startActivity(web);
                break;
            default:
                break;
        }
    }


}
