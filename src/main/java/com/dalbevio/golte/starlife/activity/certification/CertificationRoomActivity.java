/*
 * Lists the rooms under a parent tier code so the user can pick one, with a search box that
 * re-queries as its text changes. initData reads the intent extras and starts the first unfiltered
 * query. Each query goes through the shared GetAparmentInfoUtil instance, and the isRequest flag
 * keeps a single query in flight, re-running with the latest box text when a reply arrives. A
 * reply either fills roomDataList and the adapter or shows the empty or error panel. Picking a
 * room either returns to address editing (from == 1) or opens IdentityActivity with that room's
 * details.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.service.MyAdressEditActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.RoomBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
import com.dalbevio.golte.starlife.util.manager.GetAparmentInfoUtil;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;

import java.util.ArrayList;
import java.util.List;

public class CertificationRoomActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The TAG value is passed as the request tag.
     */
    private static final String TAG = "CertificationUnitsActivity";
    private List<RoomBean> roomDataList;
    private BaseQuickAdapter<RoomBean> roomDataAdapter;
    @BindView(R.id.room_recycler)
    RecyclerView roomRecycler;
    @BindView(R.id.iv_img)
    ImageView nullImg;
    @BindView(R.id.ll_nodata)
    LinearLayout llnodata;
    @BindView(R.id.ll_recycler)
    LinearLayout llRecycler;
    @BindView(R.id.edittext)
    AppCompatEditText searchEditTextView;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_content)
    TextView tvTips;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivClose;
    /**
     * 当前获取数据类型
     */
    private int mCurrentType = 15;
    /**
     * code is the parent tier code sent with every query. housename is shown in the header,
     * buildname prefixes the subadress extra, and housecom is passed on as the adress extra.
     */
    private String code, housename, buildname,housecom;
    /**
     * 来自哪里
     */
    int mFrom;

    @BindView(R.id.tv_house_name)
    TextView tvHouseName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_room);
        ButterKnife.bind(this);
        // initView and initRoom run before initData starts the first query, so the listeners,
        // adapter and panels exist when its reply arrives.
        initView();
        initRoom();
        initData();
    }

    private void initView() {
        ivClose.setImageResource(R.mipmap.icon_back);
        tvTitle.setText("选择房屋");
        ivClose.setOnClickListener(this);
        searchEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action is consumed for send, done and search, and for an Enter
                // key-down. Anything else returns false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    String houseCode = searchEditTextView.getText().toString();
                    // While a request is outstanding, the box's text is searched when it ends.
                    if (isRequest) {
                        return true;
                    }
                    getRoomData(code, houseCode);
                    return true;
                }
                return false;
            }
        });
        searchEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit queries with the box's full text. Empty text queries without a
                // keyword.
                String houseCode = s.toString();
                if (isRequest) {
                    return;
                }
                getRoomData(code, houseCode);
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        housename = intent.getStringExtra("housename");
        buildname = intent.getStringExtra("house");
        housecom= intent.getStringExtra("housecom");
        tvHouseName.setText(housename);
        // This value replaces the field's initial value of 15 and defaults to 5 when the extra is
        // absent. It is sent as the tier parameter.
        mCurrentType = intent.getIntExtra("type", 5);
        code = intent.getStringExtra("code");
        // The value 1 marks entry from address editing. Any other value, or an absent extra, means
        // the normal identity flow.
        mFrom = intent.getIntExtra("from", 0);
        getRoomData(code, "");
    }

    private void initRoom() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        roomRecycler.setLayoutManager(layoutManager);
        // The adapter starts with roomDataList, which is null at this point. Rows appear only
        // after setRoomlistData hands it a list.
        roomDataAdapter = new BaseQuickAdapter<RoomBean>(this, R.layout.item_certification, roomDataList) {
            @Override
            public void convert(BaseViewHolder holder, RoomBean bean) {
                holder.setText(R.id.item_content, bean.getHouseName());
            }
        };
        roomRecycler.setAdapter(roomDataAdapter);
        roomDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 从地址编辑页进入时，保存所选房屋并返回地址编辑页
                if (mFrom == 1) {
                    SharedPreferencesUtil.setString(CertificationRoomActivity.this, "room", roomDataList.get(position).getHouseName());
                    SharedPreferencesUtil.setString(CertificationRoomActivity.this, "roomcode", roomDataList.get(position).getHouseCode());
                    // When the address editor is on the stack, the activities above it are closed
                    // and the method returns. Otherwise control falls through and IdentityActivity
                    // opens as in the normal flow.
                    if (AppManager.getInstance().hasActivity(MyAdressEditActivity.class)) {
                        AppManager.getInstance().killToActivity(MyAdressEditActivity.class);
                        return;
                    }
                }
                Intent intent = new Intent(CertificationRoomActivity.this, IdentityActivity.class);
                intent.putExtra("code", roomDataList.get(position).getHouseCode());
                // The subadress extra joins the building and room names, for example "Building 2"
                // and "301" give "Building 2/301".
                String str = buildname+"/" + roomDataList.get(position).getHouseName();
                intent.putExtra("adress",housecom);
                intent.putExtra("subadress", str);
                // This flag is passed under the extra key "is".
                intent.putExtra("is",roomDataList.get(position).getIsForceOwnerApply());
                startActivity(intent);
            }
        });
    }

    /**
     * 是否有请求正在进行
     */
    private boolean isRequest = false;

    /**
     * 查询房屋列表
     */
    private void getRoomData(String parentCode, String serachKey) {
        // Set before the request and cleared in the callback. While set, text and editor actions
        // start no request; the callback searches again when the box no longer holds serachKey.
        isRequest = true;
        // The keyword is added only when non-empty and is URI-encoded, so "3 01" becomes
        // keyword=3%2001.
        String url = ApiUtil.get_aparmentinfo + "?tier=" + mCurrentType + "&parentTierCode=" + parentCode;
        if (!TextUtils.isEmpty(serachKey)) {
            url = ApiUtil.get_aparmentinfo + "?tier=" + mCurrentType + "&parentTierCode=" + parentCode + "&keyword=" + Uri.encode(serachKey);
        }
        GetAparmentInfoUtil.getInstance().getAppAparment(url, TAG);
        // The callback captures this call's parentCode and serachKey, which is what lets the reply
        // tell whether the box text changed while the query was in flight.
        GetAparmentInfoUtil.getInstance().setMyCallBack(new GetAparmentInfoUtil.MyCallBack() {
            @Override
            public void callback(String response) {
                isRequest = false;
                // Replies for stale text are discarded. For example, after a query for "1", typing
                // "12" and "123" starts no requests; when the reply for "1" arrives, the box holds
                // "123", so a query for "123" is sent and the reply for "1" is dropped.
                String current = searchEditTextView.getText().toString();
                if (!current.equals(serachKey)) {
                    getRoomData(parentCode, current);
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        int code = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        // A value of 0 with errorCode "token_expired" opens the refresh dialog.
                        // Other errors show errorMsg both as a message and in the tips view.
                        if (code == 0) {
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            if ("token_expired".equals(errorCode)) {
                                AlertUtil.showRefreshDialog();
                            } else {
                                String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(errorMsg);
                                // setUI writes the default tip text, so errorMsg must be set after
                                // it to stay visible.
                                setUI();
                                tvTips.setText(errorMsg);
                                nullImg.setImageResource(R.mipmap.icon_no_city);
                            }
                        } else if (code == 1) {
                            String dataResult = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(dataResult)) {
                                if (roomDataList == null) {
                                    roomDataList = new ArrayList<>();
                                }
                                String houseList = JsonUtils.getFieldValue(dataResult, "houseList");
                                // The rooms are read from the houseList field nested inside data.
                                List<RoomBean> data = JsonUtils.parseJsonToList(houseList, new TypeToken<List<RoomBean>>() {
                                }.getType());
                                // A null or empty list shows the no-data panel with the default
                                // tip. A non-empty list replaces roomDataList wholesale before the
                                // views are refreshed.
                                if (data == null || data.size() <= 0) {
                                    llnodata.setVisibility(View.VISIBLE);
                                    llRecycler.setVisibility(View.GONE);
                                    setUI();
                                    tvTips.setText("当前小区暂未开通服务");
                                } else {
                                    roomDataList = data;
                                    setRoomlistData();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Parse failures, such as a non-numeric success field, are reported to
                        // UMCrash, and the views stay unchanged.
                        UMCrash.generateCustomLog(e, "UmengException");
                    }
                }
            }
        });
    }

    /**
     * 处理房屋数据
     */
    private void setRoomlistData() {
        // A size of 0 shows the no-data panel. Otherwise the list panel is shown and the adapter
        // gets the current list, so clicks and rows index into the same data.
        if (roomDataList.size() == 0) {
            llnodata.setVisibility(View.VISIBLE);
            llRecycler.setVisibility(View.GONE);
        } else {
            llRecycler.setVisibility(View.VISIBLE);
            llnodata.setVisibility(View.GONE);
            roomDataAdapter.setNewData(roomDataList);
        }
    }

    /**
     * Hides the refresh button and sets the default icon and tip. Callers that need a different
     * tip set it afterwards.
     */
    private void setUI() {
        tvRefresh.setVisibility(View.GONE);
        nullImg.setImageResource(R.mipmap.icon_no_city);
        tvTips.setText("当前小区暂未开通服务");
    }

    private void close() {
        // The soft keyboard is hidden from the search box's window before the activity finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditTextView.getWindowToken(), 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                close();
                finish();
                break;
        }
    }

}
