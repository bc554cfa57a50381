/*
 * Lets the user choose which certified house is current from the list passed in the "authlist"
 * extra, and returns the choice to the caller. preSelectPos is the shared state. setposition()
 * sets it from the first item already marked selected. A tap on an item's check icon moves the
 * selection mark and the index. postCheck sends that item's house code and apply id, and when the
 * response's success field is 1, setBack returns its community names with RESULT_OK and closes.
 * Until the server answers, the new selection is only local.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.adapter.CertificationAdapter;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.entry.HouseDataBean;
import com.dalbevio.golte.starlife.util.manager.GetCertificationHouseListUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HouseChangeAdressActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HouseChangeAdressActivity.class.getSimpleName();
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tag)TextView tvTag;
    @BindView(R.id.tv_read)TextView tvManager;
    @BindView(R.id.recycler)RecyclerView mRecyclerView;
    private Context mContext;
    private CertificationAdapter adapter;
    private List<HouseDataBean> listData;
    /**
     * Index of the selected item in listData. It stays 0 when no item arrives already marked
     * selected.
     */
    private int preSelectPos;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_new_house);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
    }

    private void initView() {
        tvTitle.setText(getString(R.string.change_house_text));
        ivBack.setOnClickListener(this);
        tvManager.setVisibility(View.GONE);
    }

    private void initData() {
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager2);
        listData = new ArrayList<>();
        // The extra must be present, because setposition iterates listData right away. The empty
        // list built above is replaced here.
        listData = (List<HouseDataBean>)getIntent().getSerializableExtra("authlist");
        setposition();
        // Change animations are turned off below, so flipping the selected flag rebinds rows in
        // place without a crossfade. The cast relies on the default animator being a
        // SimpleItemAnimator.
        adapter = new CertificationAdapter(this,listData,2);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CertificationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (view.getId()){
                    // Only taps on the check icon act. With item 0 selected, tapping item 2 clears
                    // item 0, marks item 2, sets preSelectPos to 2 and posts a check for item 2.
                    // The old index must be cleared before preSelectPos is overwritten.
                    case R.id.iv_check_delete:
                        listData.get(preSelectPos).setSelect(false);
                        listData.get(position).setSelect(true);
                        adapter.setIsDelete(2);
                        preSelectPos = position;
                        postCheck();
                        break;
                }
            }
            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    private void setposition(){
        // Stops at the first item flagged as selected, so with several flagged only the earliest
        // counts.
        for(HouseDataBean bean:listData){
            if(bean.isSelect()){
                preSelectPos = listData.indexOf(bean);
                break;
            }
        }
    }
    private void setposition(final int position){
        Handler handler=new Handler();
        Runnable runnable=new Runnable(){
            @Override
            public void run() {
                preSelectPos = position;
            }
        };
        handler.postDelayed(runnable,100);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void postCheck(){
        JSONObject object = new JSONObject();
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put before it.
        try {
            object.put("houseCode",listData.get(preSelectPos).getHouseCode());
            object.put("applyId",listData.get(preSelectPos).getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetCertificationHouseListUtil.getInstance().postCheck(TAG,object.toString());
        GetCertificationHouseListUtil.getInstance().setMyCallBack(new GetCertificationHouseListUtil.MyCallBack() {
            @Override
            public void callback(String result) {
                if(!TextUtils.isEmpty(result)) {
                    // Any result other than a success of 1 does nothing, so the screen stays open
                    // with the new selection shown.
                    int status = Integer.parseInt(JsonUtils.getFieldValue(result, "success"));
                    if(status == 1){
                        setBack();
                    }
                }
            }
        });
    }

    /**
     * The caller receives the names only when this runs; pressing back calls finish without
     * setResult, which gives the caller RESULT_CANCELED.
     */
    private void setBack(){
        Intent intent = new Intent();
        intent.putExtra("adress",listData.get(preSelectPos).getCommunityName());
        intent.putExtra("subadress",listData.get(preSelectPos).getCommunityInsideName());
        setResult(RESULT_OK,intent);
        finish();
    }
}
