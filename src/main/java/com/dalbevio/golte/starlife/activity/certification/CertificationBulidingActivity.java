/*
 * Lists the buildings of one community and lets the user pick one to continue to units or rooms.
 * onCreate binds the views and sets up an empty adapter. It then reads the community code and name
 * from the launching intent and requests tier-12 apartment info. The response callback parses the
 * building list into BuildinglistData and the adapter, or shows a no-service tip. A tap reads the
 * same BuildinglistData by position, saves choices to shared preferences, and opens the unit or
 * room screen depending on the building's unit status.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.BulidingDataBean;
import com.dalbevio.golte.starlife.util.manager.GetAparmentInfoUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼盘
 */

public class CertificationBulidingActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = CertificationBulidingActivity.class.getSimpleName();
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivClose;
    @BindView(R.id.build_recycler)
    RecyclerView buildRecycler;
    @BindView(R.id.ll_nodata)
    LinearLayout llnodata;
    @BindView(R.id.tv_content)
    TextView tvTips;
    @BindView(R.id.iv_img)
    ImageView nullImg;
    @BindView(R.id.tv_house_name)
    TextView tvHouseName;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.ll_recycler)
    LinearLayout llRecycler;
    private List<BulidingDataBean>  BuildinglistData;
    private BaseQuickAdapter<BulidingDataBean> buildAdapter;
    /**
     * Tier value sent with requests and passed to the next screen. It starts at 12 and a tap
     * changes it to 13 or 15, so the single fetch in onCreate always uses 12.
     */
    private int mCurrentType = 12;
    /**
     * Value of the "from" extra, 0 when absent. It is forwarded to the next screen; when it is 1,
     * the chosen building's name and code are also saved.
     */
    int mFrom;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_bulid);
        // Binding must come before initView and initBuild, which dereference the bound views.
        ButterKnife.bind(this);
        initView();
        // The adapter is built before the fetch so that setBuildingData can hand it data when the
        // response arrives.
        initBuild();
        Intent intent=getIntent();
        mFrom = intent.getIntExtra("from", 0);
        String communityCode = intent.getStringExtra("code");
        intent.getStringExtra("city");
        String villageName = intent.getStringExtra("community");
        // Appending "" turns a missing community extra into the text "null" rather than passing
        // null.
        tvHouseName.setText(villageName +"");
        getBuildData(communityCode);
    }

    private void initView() {
        ivClose.setImageResource(R.mipmap.icon_back);
        tvTitle.setText("选择房屋");
        ivClose.setOnClickListener(this);
    }

    private void initBuild() {
        BuildinglistData=new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        buildRecycler.setLayoutManager(linearLayoutManager);
        // The adapter starts with the empty BuildinglistData list, and each row shows only the
        // ridgepole name.
        buildAdapter = new BaseQuickAdapter<BulidingDataBean>(this,R.layout.item_certification, BuildinglistData) {
            @Override
            public void convert(BaseViewHolder holder, BulidingDataBean bulidingDataBean) {
                holder.setText(R.id.item_content, bulidingDataBean.getRidgepoleName());
            }
        };
        buildRecycler.setAdapter(buildAdapter);
        buildAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes BuildinglistData, which getBuildData reassigns to the same
                // list it passes to setNewData, keeping taps and rows aligned.
                BulidingDataBean bulidingDataBean = BuildinglistData.get(position);
                if (mFrom==1) {
                    SharedPreferencesUtil.setString(CertificationBulidingActivity.this, "build", bulidingDataBean.getRidgepoleName()); //楼盘名称
                    SharedPreferencesUtil.setString(CertificationBulidingActivity.this, "buildcode", bulidingDataBean.getRidgepoleCode());//楼盘code
                }
                int unitStatu=bulidingDataBean.getUnitStatus();
                // The community code is stored on every tap, whatever the unit status or from
                // value.
                SharedPreferencesUtil.setString(CertificationBulidingActivity.this,"communitycodenew",bulidingDataBean.getCommunityCode());
                // unitStatus 1 goes to unit selection with tier 13, and 0 goes straight to rooms
                // with tier 15. Any other value saves the preferences above but opens nothing.
                if (unitStatu== 1) {//有单元
                    mCurrentType = 13;
                    Intent singleIntent = new Intent(CertificationBulidingActivity.this, CertificationUnitsActivity.class);
                    singleIntent.putExtra("type", mCurrentType);
                    singleIntent.putExtra("housename", tvHouseName.getText().toString());
                    singleIntent.putExtra("house", bulidingDataBean.getRidgepoleName());
                    singleIntent.putExtra("code", bulidingDataBean.getRidgepoleCode());
                    singleIntent.putExtra("from", mFrom);
                    startActivity(singleIntent);
                } else if(unitStatu==0){//无单元
                    mCurrentType = 15;
                    Intent roomIntent = new Intent(CertificationBulidingActivity.this, CertificationRoomActivity.class);
                    roomIntent.putExtra("type", mCurrentType);
                    // The room screen gets a combined label: for example, community text "Garden"
                    // and building "A" give "Garden/A". The community text alone is sent in
                    // housecom.
                    roomIntent.putExtra("housename", tvHouseName.getText().toString() + "/" + bulidingDataBean.getRidgepoleName());
                    roomIntent.putExtra("house", bulidingDataBean.getRidgepoleName());
                    roomIntent.putExtra("housecom", tvHouseName.getText().toString());
                    roomIntent.putExtra("code", bulidingDataBean.getRidgepoleCode());
                    roomIntent.putExtra("from", mFrom);
                    startActivity(roomIntent);
                }
            }
        });
    }

    /**
     * 获取楼栋数据
     */
    private void getBuildData(String communityCode) {
        // Example: code "C01" gives get_aparmentinfo + "?tier=12&parentTierCode=C01". A null code
        // is concatenated as the text "null".
        String targetUrl = ApiUtil.get_aparmentinfo + "?tier=" + mCurrentType+ "&parentTierCode=" + communityCode;
        GetAparmentInfoUtil.getInstance().getAppAparment(targetUrl, TAG);
        // The callback is registered on the object returned by getInstance() just after the
        // request is issued. The parsing below runs when that object delivers the response.
        GetAparmentInfoUtil.getInstance().setMyCallBack(new GetAparmentInfoUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                // An empty response leaves the screen unchanged.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // A missing or non-numeric success field makes parseInt throw. The catch
                        // below only reports the exception to UMCrash.
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        if (success == 0) {
                            // An expired token opens the refresh dialog and skips the error
                            // display.
                            if ("token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                                AlertUtil.showRefreshDialog();
                                return;
                            }
                            String msg = JsonUtils.getFieldValue(response, "errorMsg");
                            CertificationBulidingActivity.this.fail(msg);
                            // setUI runs before the next line so that the server's errorMsg
                            // replaces setUI's default tip text.
                            setUI();
                            tvTips.setText(msg);
                            nullImg.setImageResource(R.mipmap.icon_no_city);
                        } else if (success == 1) {
                            String name = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(name)) {
                                Type type = new TypeToken<List<BulidingDataBean>>() {
                                }.getType();
                                // The data field is itself a JSON object whose ridgepoleList field
                                // holds the building array.
                                List<BulidingDataBean> classList = JsonUtils.parseJsonToList(JsonUtils.getFieldValue(name, "ridgepoleList"), type);
                                if (classList != null && classList.size() > 0) {
                                    // Replacing the field keeps the click handler reading the same
                                    // list the adapter now shows.
                                    BuildinglistData = classList;
                                    setBuildingData();
                                } else {
                                    // A null or empty list shows the no-service tip. An empty data
                                    // field, checked above, changes nothing at all.
                                    setUI();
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
     * Switches between the no-data panel and the list. Only the non-empty branch refreshes the
     * adapter.
     */
    private void setBuildingData() {
        if (BuildinglistData.size() == 0) {
            llnodata.setVisibility(View.VISIBLE);
            buildRecycler.setVisibility(View.GONE);
        } else {
            llnodata.setVisibility(View.GONE);
            buildRecycler.setVisibility(View.VISIBLE);
            buildAdapter.setNewData(BuildinglistData);
        }
    }

    /**
     * Hides the refresh action and sets the no-service image and tip. It does not change which
     * panel is visible.
     */
    private void setUI() {
        tvRefresh.setVisibility(View.GONE);
        nullImg.setImageResource(R.mipmap.icon_no_city);
        tvTips.setText("当前小区暂未开通服务");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
