/*
 * Shows the units of one building as a tappable list and passes the chosen unit on to the
 * room-selection screen. onCreate sets up the title and back button and builds the list adapter
 * while unitsList is still null. It then reads the intent extras and requests the units for the
 * given tier and parent code. The response callback either shows an error or no-service state, or
 * replaces unitsList and hands it to the adapter. A tap reads the same unitsList by position,
 * saves the unit name and code to shared preferences when asked to, and starts
 * CertificationRoomActivity with tier 14 and the unit code.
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
import com.dalbevio.golte.starlife.util.entry.UnitsBean;
import com.dalbevio.golte.starlife.util.manager.GetAparmentInfoUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;

import java.util.ArrayList;
import java.util.List;

public class CertificationUnitsActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = CertificationUnitsActivity.class.getSimpleName();
    @BindView(R.id.tv_title)TextView tvTitle;
    @BindView(R.id.iv_back)ImageView ivClose;
    @BindView(R.id.units_recycler)RecyclerView unitsRecycler;
    @BindView(R.id.ll_nodata)LinearLayout llnodata;
    @BindView(R.id.tv_content)TextView tvTips;
    @BindView(R.id.iv_img)ImageView nullImg;
    @BindView(R.id.tv_house_name)TextView tvHouseName;
    @BindView(R.id.tv_refresh)TextView tvRefresh;
    @BindView(R.id.ll_recycler)LinearLayout llRecycler;
    /**
     * Tier sent with the request. It starts from the "type" extra (13 if absent) and is set to 14
     * just before the room screen opens.
     */
    private int mCurrentType;
    /**
     * The adapter data and the click handler share this list, so a clicked position indexes the
     * same list the adapter shows. It stays null until the first successful response.
     */
    private List<UnitsBean> unitsList;
    private BaseQuickAdapter<UnitsBean> unitsAdapter;
    private String housename;
    private String buildname;
    /**
     * initUnits must run before initData, because the response callback can reach setUnitsData,
     * which needs unitsAdapter to exist already.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_units);
        ButterKnife.bind(this);
        initView();
        initUnits();
        initData();
    }
    private void initView() {
        ivClose.setImageResource(R.mipmap.icon_back);
        tvTitle.setText("选择房屋");
        ivClose.setOnClickListener(this);
    }
    private void initData() {
        Intent intent = getIntent();
        housename = intent.getStringExtra("housename");
        buildname = intent.getStringExtra("house");
        // The header reads community/building: "Garden" and "Block 3" give "Garden/Block 3". A
        // missing extra shows as "null" through string concatenation.
        tvHouseName.setText(housename + "/" + buildname);
        mCurrentType = intent.getIntExtra("type", 13);
        String infoCode = intent.getStringExtra("code");
        getUnitData(infoCode);
    }
    private void initUnits() {
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        linearLayoutManager3.setOrientation(LinearLayoutManager.VERTICAL);
        unitsRecycler.setLayoutManager(linearLayoutManager3);
        // Created while unitsList is still null; rows arrive later through setNewData in
        // setUnitsData.
        unitsAdapter = new BaseQuickAdapter<UnitsBean>(this,R.layout.item_certification,unitsList) {
            @Override
            public void convert(BaseViewHolder helper, UnitsBean item) {
                helper.setText(R.id.item_content,item.getUnitName());
            }
        };
        unitsRecycler.setAdapter(unitsAdapter);
        unitsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a "from" value of 1 saves the unit to shared preferences. The value is also
                // passed on unchanged to the room screen.
                int from = getIntent().getIntExtra("from", 0);
                if(from == 1){
                    SharedPreferencesUtil.setString(CertificationUnitsActivity.this,"units",unitsList.get(position).getUnitName());
                    SharedPreferencesUtil.setString(CertificationUnitsActivity.this,"unitscode",unitsList.get(position).getUnitCode());
                }
                mCurrentType = 14;
                Intent intent = new Intent(CertificationUnitsActivity.this, CertificationRoomActivity.class);
                intent.putExtra("type", mCurrentType);
                // Names grow one level per screen: a header of "Garden/Block 3" and unit "Unit 2"
                // give "Garden/Block 3/Unit 2". "house" leaves out the community, and "housecom"
                // carries the community alone.
                intent.putExtra("housename", tvHouseName.getText().toString()+"/"+unitsList.get(position).getUnitName());
                intent.putExtra("house", buildname+"/"+ unitsList.get(position).getUnitName());
                intent.putExtra("housecom",housename);
                intent.putExtra("code",unitsList.get(position).getUnitCode());
                intent.putExtra("from", from);
                CertificationUnitsActivity.this.startActivity(intent);
            }
        });
    }
    private void getUnitData(String buildCode){
        // With tier 13 and code "B1", the query string becomes "?tier=13&parentTierCode=B1".
        String url = ApiUtil.get_aparmentinfo+"?tier="+mCurrentType+"&parentTierCode="+buildCode;
        GetAparmentInfoUtil.getInstance().getAppAparment(url, TAG);
        GetAparmentInfoUtil.getInstance().setMyCallBack(new GetAparmentInfoUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                if(!TextUtils.isEmpty(result)) {
                    try {
                        // A success value that is not a number throws NumberFormatException, which
                        // is caught below. Values other than 0 or 1 change nothing on screen.
                        int success = Integer.parseInt(JsonUtils.getFieldValue(result,"success"));
                        if(success == 0){
                            String statusCode = JsonUtils.getFieldValue(result,"errorCode");
                            // An expired token only shows the refresh dialog; the list and the
                            // tips are left as they were.
                            if("token_expired".equals(statusCode)) {// TOKEN过期
                                AlertUtil.showRefreshDialog();
                            } else {
                                String errorMsg = JsonUtils.getFieldValue(result, "errorMsg");
                                fail(errorMsg);
                                // setUI writes the default tip first, so the line after it must
                                // follow to show the server's errorMsg instead.
                                setUI();
                                tvTips.setText(errorMsg);
                                nullImg.setImageResource(R.mipmap.icon_no_city);
                            }
                        }else if(success == 1){
                            String data = JsonUtils.getFieldValue(result,"data");
                            if(!TextUtils.isEmpty(data)){
                                String unitStr = JsonUtils.getFieldValue(data,"unitList");
                                List<UnitsBean> unitLists = JsonUtils.parseJsonToList(unitStr, new TypeToken<List<UnitsBean>>() {}.getType());
                                if(unitsList == null){
                                    unitsList = new ArrayList<>();
                                }
                                // A null or empty unit list keeps the current unitsList and shows
                                // the default no-service tip. setUI changes only text and image,
                                // not which container is visible.
                                if(unitLists == null || unitLists.size() <= 0){
                                    setUI();
                                    tvTips.setText("当前小区暂未开通服务");
                                    return;
                                }else {
                                    unitsList = unitLists;
                                    setUnitsData();
                                }
                            }
                        }
                    }catch (Exception e){
                        // Any exception from parsing or view updates is only logged to UMCrash
                        // under the tag "UmengException"; the user sees nothing.
                        UMCrash.generateCustomLog(e,"UmengException");
                    }
                }
            }
        });
    }
    /**
     * Switches between the no-data panel and the list. With a non-empty list, the adapter receives
     * the same object that unitsList holds.
     */
    private void setUnitsData(){
        if(unitsList.size() == 0){
            llnodata.setVisibility(View.VISIBLE);
            unitsRecycler.setVisibility(View.GONE);
        }else{
            unitsRecycler.setVisibility(View.VISIBLE);
            llnodata.setVisibility(View.GONE);
            unitsAdapter.setNewData(unitsList);
        }
    }
    private void setUI() {
        tvRefresh.setVisibility(View.GONE);
        nullImg.setImageResource(R.mipmap.icon_no_city);
        tvTips.setText("当前小区暂未开通服务");
    }
    @Override
    public void onClick(View v) {
        // The back icon is the only view wired to this listener, so the single case closes the
        // screen.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
