/*
 * Shows one service category as a row of tabs above a vertical stack of section views, keeping the
 * selected tab and the scroll position in step. onCreate binds the views and reads the category id
 * and name from the intent. It then posts the id, with the stored city and coordinate, to the
 * classify endpoint. setData turns a successful reply into tabs and section views and records each
 * section's cumulative bottom offset in itemHeight. Tab clicks scroll to those offsets, scroll
 * events map the current offset back to a tab, and both paths go through refreshTab.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.entry.AdressBean;
import com.dalbevio.golte.starlife.util.entry.ServiceKongClassifyBean;
import com.dalbevio.golte.starlife.util.entry.TabName;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.dalbevio.golte.starlife.util.view.serviceview.ServiceGoldViewLayout;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGoldActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ServiceGoldActivity";
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_tab)
    RecyclerView recyclerTab;
    @BindView(R.id.ll_addview)
    LinearLayout llAddView;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * Tab models in the same order as the received sections, so a tab's index is also its
     * section's index in llAddView and itemHeight.
     */
    List<TabName> tabNameList;
    /**
     * Category code taken from the "cId" extra and sent as classifyCode in the request.
     */
    String id;
    BaseQuickAdapter<TabName> tabAdapter;
    /**
     * Running totals of section heights in pixels: entry k is the scroll offset where section k
     * ends and section k+1 begins.
     */
    List<Integer> itemHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_gold);
        // Binding comes before initView and postData because both use the bound views, and
        // initView must run first because it sets id, which postData sends.
        ButterKnife.bind(this);
        initView();
        postData();
    }


    private void initView() {
        ivback.setOnClickListener(this);

        id = getIntent().getStringExtra("cId");
        String name = getIntent().getStringExtra("cName");
        tvTitle.setText(name);

    }


    /**
     * Expects tabNameList to be empty on entry, because each section view is built by matching a
     * tab's index with the same index in list.
     */
    private void setData(List<ServiceKongClassifyBean> list) {
        if (tabNameList == null) {
            tabNameList = new ArrayList<>();
        }
        // Only the first tab starts selected; the flag turns false after the first pass.
        boolean isSelect = true;
        for (ServiceKongClassifyBean bean : list) {
            TabName tabName = new TabName();
            tabName.setName(bean.classifyName);
            tabName.setId(bean.classifyCode);
            tabName.setSelect(isSelect);
            if (isSelect) {
                isSelect = false;
            }
            tabNameList.add(tabName);
        }
        //设置tab
        initTab();
        //添加view
        itemHeight = new ArrayList<>();
        for (TabName tabNam : tabNameList) {
            int k = tabNameList.indexOf(tabNam);
            ServiceGoldViewLayout goldviewLayout = new ServiceGoldViewLayout(this);
            List<ServiceKongClassifyBean.ClassifyBean> data = list.get(k).experienceCard;
            goldviewLayout.setData(tabNam.getName(), "星标准服务", data);
            llAddView.addView(goldviewLayout);
            // Section height is estimated as 24 dp plus 56 dp plus 256 dp per card. At density 1,
            // a first section with two cards gives 24 + 56 + 512 = 592, and a second section with
            // one card adds 336, so itemHeight becomes [592, 928].
            int height = DisplayUtil.dip2px(24) + DisplayUtil.dip2px(56) + DisplayUtil.dip2px(256) * data.size();
            int lastItemHeight = itemHeight.size() > 0 ? itemHeight.get(itemHeight.size() - 1) : 0;
            itemHeight.add(height + lastItemHeight);
            Log.e(TAG, "itemHeight=" + itemHeight);
        }

    }

    private void initTab() {
        // The span count equals the tab count, so every tab sits in one row of equal cells.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, tabNameList.size());
        recyclerTab.setLayoutManager(gridLayoutManager);
        tabAdapter = new BaseQuickAdapter<TabName>(this, R.layout.item_tab_gold, tabNameList) {
            @Override
            public void convert(BaseViewHolder holder, TabName tabName) {
                holder.setText(R.id.tv_tab_name, tabName.getName());
                holder.setTextColor(R.id.tv_tab_name, tabName.isSelect() ? R.color.color_FF7D41 : R.color.text_999999);
                holder.setVisibility(R.id.v_line, tabName.isSelect() ? View.VISIBLE : View.INVISIBLE);
            }
        };
        recyclerTab.setAdapter(tabAdapter);
        tabAdapter.setOnItemClickListener((view, position) -> {
            view.getId();
            // Tab p scrolls to where section p-1 ends, which is the top of section p. With
            // itemHeight [592, 928], tab 1 goes to 592 and tab 0 goes to the top.
            if (position > 0) {
                scrollView.smoothScrollTo(0, itemHeight.get(position-1));
            } else {
                scrollView.smoothScrollTo(0, 0);
            }
            // The selection is refreshed 300 ms later, overriding any tab picked by scroll events
            // that fired before then.
            new Handler().postDelayed(() -> {
                refreshTab(position);

            }, 300);

        });

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, i, y, i1, oldy) -> {
            Log.e("ServiceGoldActivity", "y=" + Math.abs(y) + ",old=" + oldy);
            // Only the first size-1 boundaries are tested. For boundary k: y within 5 px of it
            // selects tab k+1, y more than 5 px above it selects tab k, and y past the
            // second-to-last boundary selects the last tab; otherwise the next boundary is tried.
            // With [592, 928, 1500] and y = 600, k = 0 matches nothing, and at k = 1, 928 - 600 >
            // 5 selects tab 1.
            for (int k = 0; k < itemHeight.size()-1; k++) {
                if (Math.abs(itemHeight.get(k) - y) < 5) {
                    refreshTab(k + 1);
                    break;
                }else if(itemHeight.get(k)-y>5){
                    refreshTab(k);
                    break;
                }else if(itemHeight.size()>1&&y>itemHeight.get(itemHeight.size()-2)){
                    refreshTab(itemHeight.size()-1);
                    break;
                }

            }
        });


    }

    /**
     * Marks only the tab at position as selected and clears the rest, then passes the list back to
     * the adapter so the colours and underline are redrawn. A position outside the list leaves no
     * tab selected.
     */
    private void refreshTab(int position) {
        for (TabName tabName : tabNameList) {
            if (tabNameList.indexOf(tabName) == position) {
                tabName.setSelect(true);
            } else {
                tabName.setSelect(false);
            }
        }
        tabAdapter.setNewData(tabNameList);
    }

    /**
     * Only the back button is registered with this listener, and it closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

        }
    }

    private void postData() {
        //网络请求数据
        String CityAdress = SharedPreferencesUtil.getString(ServiceGoldActivity.this, "CityAdress");
        String changecityadress = SharedPreferencesUtil.getString(this, "changecityadress");
        AdressBean bean;
        if (TextUtils.isEmpty(changecityadress)) {
            bean = JsonUtils.parseJsonToBean(CityAdress, AdressBean.class);
        } else {
            bean = JsonUtils.parseJsonToBean(changecityadress, AdressBean.class);
        }

        JSONObject object = new JSONObject();
        try {
            object.put("classifyCode", id);
            String locationcode = SharedPreferencesUtil.getString(this, "Locationcode");
            // Without a parsed address, only the stored "Locationcode" is sent as cityCode, and no
            // pointCoordinate is included.
            if (bean != null) {
                object.put("pointCoordinate", bean.getAddressCoordinate());
                object.put("cityCode", bean.getSubRgCode());
            } else {
                object.put("cityCode", locationcode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String post_service_classify = ApiUtil.post_service_classify;
        OkHttpUtils.postString()
                .tag(TAG)
                .url(post_service_classify)
                .headers(HttpUtils.Instance().getHeaders())
                .content(object.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, so no tabs or sections are added.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            // Everything from parsing through setData runs inside this try, so any
                            // exception is reported to UMCrash as a custom log and is otherwise
                            // swallowed.
                            try {
                                // success is read as an integer: 0 passes errorMsg to fail, 1
                                // parses data into the section list, and any other value is
                                // ignored. A non-numeric value throws and lands in the catch
                                // below.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String error = JsonUtils.getFieldValue(response, "errorMsg");
                                    fail(error);
                                } else if (success == 1) {
                                    String json = JsonUtils.getFieldValue(response, "data");
                                    // An empty data field adds no tabs or sections.
                                    if (!TextUtils.isEmpty(json)) {
                                        List<ServiceKongClassifyBean> listBean = JsonUtils.parseJsonToList(json,
                                                new TypeToken<List<ServiceKongClassifyBean>>() {
                                                }.getType());

                                        setData(listBean);
                                    }
                                }
                            } catch (Exception e) {
                                //捕获异常,方便后期查少问题是在哪出现的。
                                UMCrash.generateCustomLog(e, "UmengException");

                                Log.d("", "");
                            }

                        }

                    }
                });
    }
}
