/*
 * Lets the user pick a community, either for the city found by location or for a city chosen from
 * an alphabetic list, a picker screen or a search screen, and then either returns that community
 * to the caller or opens the building screen. onCreate wires the views, then initCityData either
 * locates the device through initLocation or falls back to the city list through setLayout(1). A
 * location fix sets defaultCityCode and calls setLayout(0), which loads communities through
 * getApartmentData. A hand-chosen city goes through ChangeCityData, which records checkCode so
 * that later location results are ignored. The fields checkCode, refresh, isCreate and mflag are
 * shared between the location callback, onResume, onActivityResult and the back handling.
 */
package com.dalbevio.golte.starlife.activity.certification;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.CityPickerActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickFilterAdapter;
import com.dalbevio.golte.starlife.adapter.CityListAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.NetWorkUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.ApartmentDataBean;
import com.dalbevio.golte.starlife.util.entry.City;
import com.dalbevio.golte.starlife.util.entry.CityBean;
import com.dalbevio.golte.starlife.util.location.AppSinceLocationUtil;
import com.dalbevio.golte.starlife.util.manager.GetAparmentInfoUtil;
import com.dalbevio.golte.starlife.util.manager.GetCityDataUtil;
import com.dalbevio.golte.starlife.util.view.SideLetterBar;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CertificationActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CertificationActivity";
    private BaseQuickFilterAdapter<ApartmentDataBean> adapter;
    /**
     * Code of the city the user chose by hand. While it is non-empty, location results are ignored
     * unless a refresh was requested; onResume clears it again once the city list has been used
     * (mflag is 1).
     */
    private String checkCode;
    @BindView(R.id.re_layout)
    RelativeLayout cityLayout;
    @BindView(R.id.iv_back)
    ImageView ivClose;
    private List<ApartmentDataBean> listData;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_recycler)
    LinearLayout llRecycler;
    @BindView(R.id.ll_nodata)
    LinearLayout llnodata;
    private AlertDialog locationDialog;
    private Context mContext;
    private String mCity;
    private CityListAdapter mCityAdapter;
    private List<CityBean> mCityData;
    /**
     * Code of the city whose communities are loaded or about to be loaded. New location and picker
     * results are compared against it so the same city is not loaded twice; "0" means no city is
     * known.
     */
    private String defaultCityCode;
    /**
     * Value of the "from" extra. The values 1 and 2 change the request tier and what a community
     * tap does; any other value takes the default path.
     */
    private int mFrom;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    @BindView(R.id.listview_all_city)
    ListView mListView;
    /**
     * Becomes 1 once setLayout(1) has shown the city list; onResume and setBack check it.
     */
    int mflag;
    @BindView(R.id.iv_img)
    ImageView nullImg;
    @BindView(R.id.tv_letter_overlay)
    TextView overlay;
    @BindView(R.id.locate_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.edittext)
    AppCompatEditText searchEditTextView;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_located)
    TextView tvLocatedCity;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_content)
    TextView tvTips;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Tier sent in the community request. Only ever set to 1 here, and the response is parsed only
     * when it is 1.
     */
    private int mCurrentType = 1;
    /**
     * True until the first onResume has been skipped. ChangeCityData sets it again for results
     * from other screens, so the onResume that follows onActivityResult does not clear checkCode.
     */
    private boolean isCreate = true;
    /**
     * Set when the user taps the retry-location action. It lets location results through even when
     * checkCode is set, and it decides whether the settings dialog opens on failure.
     */
    private boolean refresh = false;

    /**
     * Switches between the community list (type 0) and the city list (types 1 and 2). Type 0 loads
     * communities for defaultCityCode. Type 1 requests the city list, shows the failure text, sets
     * mflag and opens the settings dialog after a failed refresh. Type 2 only keeps the city
     * layout visible.
     */
    private void setLayout(int type) {
        llnodata.setVisibility(View.GONE);
        if (type == 0) {
            tvTitle.setText("选择社区");
            tvTag.setText("社区列表");
            cityLayout.setVisibility(View.GONE);
            llRecycler.setVisibility(View.VISIBLE);
            getApartmentData(defaultCityCode, "");
        } else {
            cityLayout.setVisibility(View.VISIBLE);
            llRecycler.setVisibility(View.GONE);
            if (type == 1) {
                // The city list arrives asynchronously; its success callback calls setLayout(2),
                // which does not request again, so the two calls do not loop.
                getCityData(0);
                tvTitle.setText("选择地址");
                tvTag.setText("城市列表");
                // Passing the fail_location string makes settext switch the change button to the
                // retry label, so tapping it runs initCityData again.
                settext(CertificationActivity.this.getResources().getString(R.string.fail_location));
                mflag = 1;
                if (refresh) {
                    dialogShow();
                }
            }
        }
    }

    /**
     * The order matters: views are bound before initView, and both adapters exist before any
     * location or network callback can touch them. Without network, noNetwork shows the empty
     * state and onCreate returns, so neither location nor the incoming city is handled. For from
     * 2, a cityid extra is handled like a picker result.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        initcityLayout();
        if (noNetwork()) {
            return;
        }
        // 获取定位数据
        initCityData();
        if (mFrom == 2) {
            String cityId = getIntent().getStringExtra("cityid");
            String cityName = getIntent().getStringExtra("cityname");
            if (!TextUtils.isEmpty(cityId)) {
                ChangeCityData(cityId, cityName, 1);
            }
        }
    }

    /**
     * Builds the alphabetic city list. The side letter bar scrolls the ListView to the first row
     * for the touched letter, and a city tap goes to ChangeCityData with click 0, which leaves
     * isCreate unchanged.
     */
    private void initcityLayout() {
        mCityData = new ArrayList();
        // 设置悬浮框
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(letter -> {
            int position = mCityAdapter.getLetterPosition(letter);
            mListView.setSelection(position);
        });
        mCityAdapter = new CityListAdapter(this);
        mListView.setAdapter(mCityAdapter);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name, String code) {
                ChangeCityData(code, name, 0);
            }

            @Override
            public void onLocateClick() {

            }
        });
    }

    /**
     * The first resume after creation is skipped. On later resumes, once the city list has been
     * shown, checkCode is cleared so the next location result can replace the city again. After a
     * picker or search result isCreate is set again, so that resume is also skipped and the chosen
     * city stays.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCreate) {
            isCreate = false;
            return;
        }
        if (mflag == 1) {
            checkCode = "";
        }
    }

    /**
     * Chooses how to get a city. If the "closeLocation" flag is set, Locationcode is stored as "0"
     * and the city list is shown without locating. With location permission it locates at once;
     * otherwise it asks first. A denial falls back to the city list, while a permanent denial only
     * sets "closeLocation" so that later calls skip the request.
     */
    private void initCityData() {
        if (SharedPreferencesUtil.getBoolean(CertificationActivity.this, "closeLocation")) {
            SharedPreferencesUtil.setString(CertificationActivity.this, "Locationcode", "0");
            setLayout(1);
        } else if (isPermissions(Permission.Group.LOCATION)) {
            initLocation();
        } else {
            HiPermissions(Permission.Group.LOCATION, new BaseActivity.PermissionQuestListener() {
                @Override
                public void onGranted() {
                    CertificationActivity.this.initLocation();
                }

                @Override
                public void onDenied(List<String> permissionsDenied) {
                    SharedPreferencesUtil.setString(CertificationActivity.this, "Locationcode", "0");
                    CertificationActivity.this.setLayout(1);
                    CertificationActivity.this.refresh = false;
                }

                @Override
                public void onAlwaysDeniedData() {
                    SharedPreferencesUtil.setBoolean(CertificationActivity.this, "closeLocation", true);
                    CertificationActivity.this.refresh = false;
                }
            });
        }
    }

    /**
     * Starts location and handles each result in the callback. Status 0 with a city and code loads
     * that city's communities unless the code equals defaultCityCode. Status 1 shows the failure
     * and the city list unless the community-list label is showing. Status 2 shows the second
     * failure text and, after a user refresh, the settings dialog.
     */
    private void initLocation() {
        AppSinceLocationUtil.getInstance().initLocation(CertificationActivity.this,
                (status, city, code) -> {
                    // 定位结果
                    if (refresh || TextUtils.isEmpty(checkCode)) {
                        // The enclosing check lets a result through only on a refresh or when no
                        // city was chosen by hand, so a fix that arrives after a manual pick does
                        // not overwrite it. On status 0, location is shut down through
                        // onDestroyLocation before the result is used.
                        if (status == 0) { // 成功
                            AppSinceLocationUtil.getInstance().onDestroyLocation();
                            // A refresh is one-shot: it is reset here, and any hand-chosen city is
                            // dropped so the new fix can take its place.
                            if (refresh) {
                                refresh = false;
                                checkCode = "";
                            }
                            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(code)) {
                                // The same code as the loaded city means there is nothing to
                                // reload.
                                if (TextUtils.equals(defaultCityCode,code)) {
                                    return ;
                                }
                                if (!TextUtils.isEmpty(checkCode)) {
                                    return;
                                }
                                defaultCityCode = code;
                                if (tvLocatedCity.getText().toString().equals(city)) {
                                    return;
                                }
                                // settext saves and shows the city; setLayout(0) then loads
                                // communities for the defaultCityCode just set.
                                settext(city);
                                this.setLayout(0);
                            } else {
                                // A fix without a city or code is handled like a failure, so the
                                // city list is shown.
                                setLayout(1);
                            }
                        } else if (status == 1) {
                            if (refresh) {
                                refresh = false;
                            }
                            // initView and settext both set this label, so a failure is ignored
                            // while the community-list label is showing.
                            if (TextUtils.equals(tvTag.getText().toString(), "社区列表")) {
                                return;
                            }
                            settext(getResources().getString(R.string.fail_location));
                            setLayout(1);
                        } else if (status == 2) {
                            settext(getResources().getString(R.string.fail_location_2));
                            setLayout(1);
                            // Only a user-requested retry opens the settings dialog; automatic
                            // attempts just show the city list.
                            if (refresh) {
                                dialogShow();
                                refresh = false;
                            }
                        }

                    }
                });
    }

    /**
     * Creates the location-settings dialog once and reuses it; a later call only shows it again if
     * it is hidden.
     */
    private void dialogShow() {
        AlertDialog alertDialog = locationDialog;
        if (alertDialog != null) {
            if (!alertDialog.isShow()) {
                locationDialog.show();
                return;
            }
            return;
        }
        locationDialog = new AlertDialog(CertificationActivity.this).builder()
                .setTitle("")
                .setMsg_(getString(R.string.location_content))
                .setPositiveButton("设置", v -> {
                    Intent intent = new Intent();
                    // Opens the system location settings in a new task.
                    intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException unused) {
                        // If no location settings screen exists, the app-details settings page for
                        // this package is opened instead; a failure there is only printed.
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", CertificationActivity.this.getPackageName(), null));
                        try {
                            startActivity(intent);
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    // Clearing "closeLocation" makes the next initCityData try location again
                    // instead of going straight to the city list.
                    SharedPreferencesUtil.setBoolean(CertificationActivity.this, "closeLocation", false);
                })
                .setNegativeButton(getString(R.string.cancel), v -> {
                    // Cancel ends the refresh, so later location failures do not reopen the
                    // dialog.
                    refresh = false;
                });
        if (!locationDialog.isShow()) {
            locationDialog.show();
        }
    }

    /**
     * Sets the initial community-list labels and routes clicks on the located city, back, change,
     * refresh and search views to onClick. It also reads the "from" extra, which getApartmentData
     * and the item clicks later branch on.
     */
    private void initView() {
        ivClose.setImageResource(R.mipmap.icon_back);
        tvTitle.setText("选择社区");
        tvTag.setText("社区列表");
        tvLocatedCity.setOnClickListener(CertificationActivity.this);
        ivClose.setOnClickListener(CertificationActivity.this);
        tvChange.setOnClickListener(CertificationActivity.this);
        tvRefresh.setOnClickListener(CertificationActivity.this);
        searchEditTextView.setOnClickListener(CertificationActivity.this);
        mFrom = getIntent().getIntExtra("from", 0);
    }

    /**
     * Sets up the community RecyclerView. A tap with from 2 returns the community code and name as
     * the result and closes the screen. Otherwise the building screen opens with the code, the
     * shown city text, the name and from; with from 1 the community name and code are also saved
     * to preferences.
     */
    private void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(CertificationActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(2, 0, 0, 0));
        //加载列表
        listData = new ArrayList<>();
        adapter = new BaseQuickFilterAdapter<ApartmentDataBean>(this, R.layout.item_certification, listData) {
            @Override
            public void convert(final BaseViewHolder holder, final ApartmentDataBean data) {
                //设置列表数据
                holder.setText(R.id.item_content, data.getCommunityName());
                holder.setVisibility(R.id.v_line, View.VISIBLE);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((view, position) -> {
            // The listData field is read at click time, so taps match the list last passed through
            // setData even after getApartmentData replaces it.
            String communityId = listData.get(position).getCommunityCode();
            String communityName = listData.get(position).getCommunityName();
            if (mFrom == 2) {
                Intent intent = new Intent();
                intent.putExtra("communityid", communityId);
                intent.putExtra("communityname", communityName);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(CertificationActivity.this, CertificationBulidingActivity.class);
                intent.putExtra("code", communityId);
                intent.putExtra("city", tvLocatedCity.getText().toString());
                intent.putExtra("community", communityName);
                intent.putExtra("from", mFrom);
                if (mFrom == 1) {
                    SharedPreferencesUtil.setString(mContext, "apartment", listData.get(position).getCommunityName());
                    SharedPreferencesUtil.setString(mContext, "apartmentcode", communityId);
                }
                startActivity(intent);
            }
        });
        // Resets the "communitycodenew" preference to an empty string each time the screen is
        // created.
        SharedPreferencesUtil.setString(CertificationActivity.this, "communitycodenew", "");
    }

    /**
     * Shows either the empty-state view, for an empty list, or the recycler filled with listData;
     * the city layout is hidden in both cases.
     */
    private void setData() {
        cityLayout.setVisibility(View.GONE);
        if (listData.size() == 0) {
            llnodata.setVisibility(View.VISIBLE);
            llRecycler.setVisibility(View.GONE);
            return;
        }
        llnodata.setVisibility(View.GONE);
        llRecycler.setVisibility(View.VISIBLE);
        adapter.setNewData(listData);
    }

    // 键盘的隐藏
    private void close() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditTextView.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        setBack();
    }

    // 返回按钮
    private void setBack() {
        // While a city is shown (the change button carries the switch-city label) and the city
        // list has been used, back returns to the city list instead of closing the screen.
        if (TextUtils.equals(tvChange.getText().toString(), "切换城市") && mflag == 1) {
            setLayout(1);
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps on the located city do nothing.
        if (id == R.id.tv_located) {

        } else if (id == R.id.iv_back) {
            setBack();
        } else if (id == R.id.edittext) {
            // Hides the keyboard and opens the search screen for request 1002 with no transition;
            // its result is handled like a city picker result.
            close();
            Intent intent = new Intent(this, CertificationSearchViewActivity.class);
            intent.putExtra("from", mFrom);
            startActivityForResult(intent, 1002);
            overridePendingTransition(0, 0);
        } else if (id == R.id.tv_change) {
            // 重新获取定位/切换城市
            if ("重新获取定位".equals(tvChange.getText().toString())) {
                refresh = true;
                initCityData();
            } else {
                Intent intent = new Intent(this, CityPickerActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("from1", mFrom);
                startActivityForResult(intent, 1002);
            }
        } else if (id == R.id.tv_refresh) {
            // 刷新重新获取社区列表
            initCityData();
        }
    }

    /**
     * Applies a city chosen by hand. checkCode is always set, which blocks later location results.
     * The city is only loaded when its code differs from defaultCityCode or the located text reads
     * the failure literal. Example: choosing code "A" while "A" is already loaded stores checkCode
     * and does nothing else. click 1 marks a result from another screen or an intent, so the next
     * onResume is skipped.
     */
    private void ChangeCityData(String code, String name, int click) {
        checkCode = code;
        String location = tvLocatedCity.getText().toString();
        // code+"" turns a null code into the string "null" before the comparison.
        if (!TextUtils.equals(defaultCityCode, code+"") || TextUtils.equals(location, "定位失败")) {
            SharedPreferencesUtil.setString(mContext, "citycode", code);
            settext(name);
            mCurrentType = 1;
            if (click == 1) {
                isCreate = true;
            }
            // getApartmentData sets defaultCityCode to this code; setApamentUI then shows the list
            // area straight away while the request runs.
            getApartmentData(code, "");
            setApamentUI();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Cancelled results, and results with an empty city id, change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The search screen and the city picker both use request code 1002, so either result goes
        // through ChangeCityData with click 1.
        if (requestCode == 1002) {
            String cityid = data.getStringExtra("cityid");
            String cityname = data.getStringExtra("cityname");
            if (!TextUtils.isEmpty(cityid)) {
                ChangeCityData(cityid, cityname, 1);
            }
        }
    }

    /**
     * Switches to the community list area, hides the city list and the empty state, and resets
     * mCurrentType to 1.
     */
    private void setApamentUI() {
        mCurrentType = 1;
        cityLayout.setVisibility(View.GONE);
        llRecycler.setVisibility(View.VISIBLE);
        llnodata.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
        // Location is shut down through the singleton when the screen is destroyed.
        AppSinceLocationUtil.getInstance().onDestroyLocation();
        // Replaces the callback so the singleton no longer holds this screen.
        GetCityDataUtil.getInstance().setMyCallBack(response -> {
        });
    }

    /**
     * Shows a city name or the location failure text. The fail_location string is shown unchanged
     * and switches the button to the retry label. Any other text is saved to the "city" preference
     * when it changed, shown with its last character dropped, and sets the switch-city and
     * community-list labels.
     */
    private void settext(String text) {
        if (CertificationActivity.this.getResources().getString(R.string.fail_location).equals(text)) {
            tvChange.setText("重新获取定位");
            tvLocatedCity.setText(text);
            return;
        }
        if (!TextUtils.equals(mCity, text)) {
            mCity = text;
            SharedPreferencesUtil.setString(mContext, "city", text);
        }
        if (!TextUtils.isEmpty(text)) {
            // Drops the last character: a four-character name shows as its first three, and a
            // one-character name becomes empty.
            text = text.substring(0, text.length() - 1);
        }
        tvLocatedCity.setText(text);
        tvChange.setText("切换城市");
        tvTag.setText("社区列表");
    }

    /**
     * Without network, the empty state shows the network message and image. The refresh button is
     * made visible after setUI, because setUI hides it. Returns true so that callers stop.
     */
    private boolean noNetwork() {
        if (!NetWorkUtils.checkNetwork(this)) {
            tvTips.setText("网络出问题了，刷新试试");
            nullImg.setImageResource(R.mipmap.no_network);
            setUI();
            tvRefresh.setVisibility(View.VISIBLE);
            settext("定位失败");
            fail(getResources().getString(R.string.network_enable));
            return true;
        }
        return false;
    }

    /**
     * Loads communities for a city code or a search keyword. An empty code falls back to the
     * stored "Locationcode" for defaultCityCode, and "0" shows the empty state without sending a
     * request. Results arrive in the callback set on the shared GetAparmentInfoUtil instance.
     */
    private void getApartmentData(String code, String keyword) {
        close();
        if (noNetwork()) {
            return;
        }
        if (!TextUtils.isEmpty(code)) {
            defaultCityCode = String.valueOf(code);
        } else {
            defaultCityCode = SharedPreferencesUtil.getString(CertificationActivity.this, "Locationcode", "0");
        }
        if (TextUtils.equals("0", defaultCityCode)) {
            setUI();
            return;
        }
        //进行网络请求
        String url = ApiUtil.get_aparmentinfo + "?tier=" + mCurrentType + "&parentTierCode=" + code;
        if (mFrom == 1) {
            url = ApiUtil.get_aparmentinfo + "?tier=9&parentTierCode=" + code;
        }
        if (!TextUtils.isEmpty(keyword)) {
            url = ApiUtil.get_aparmentinfo + "?tier=6&keyword=" + keyword;
            if (mFrom == 1) {
                url = ApiUtil.get_aparmentinfo + "?tier=10&keyword=" + keyword;
            }
        }
        GetAparmentInfoUtil.getInstance().getAppAparment(url, "CertificationActivity");
        GetAparmentInfoUtil.getInstance().setMyCallBack(response -> {
            if (!TextUtils.isEmpty(response)) {
                try {
                    // A missing or non-numeric "success" field throws here and is only logged
                    // through UMCrash by the catch below.
                    int isSuccess = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                    if (isSuccess == 0) {
                        String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                        // An expired token shows the refresh dialog and leaves the view unchanged.
                        if ("token_expired".equals(errorCode)) {
                            AlertUtil.showRefreshDialog();
                            return;
                        } else if (TextUtils.isEmpty(keyword)) {
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                            setUI();
                            tvTips.setText(errorMsg);
                            return;
                        } else {
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                            setUI();
                            tvTips.setText(errorMsg);
                            // A failed keyword search also swaps in the no-city image.
                            nullImg.setImageResource(R.mipmap.icon_no_city);
                        }
                    } else if (isSuccess == 1) {
                        String data = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(data)) {
                            // Only tier-1 responses are parsed into communityList; a missing or
                            // empty list shows the not-yet-open message.
                            if (mCurrentType == 1) {
                                String rgList = JsonUtils.getFieldValue(data, "communityList");
                                List<ApartmentDataBean> rgListArray = JsonUtils.parseJsonToList(rgList, new TypeToken<List<ApartmentDataBean>>() {
                                }.getType());
                                if (rgListArray == null || rgListArray.size() <= 0) {
                                    setUI();
                                    tvTips.setText("当前城市暂未开通服务");
                                    return;
                                }
                                // The parsed list replaces listData, so item clicks read the new
                                // list.
                                this.listData = rgListArray;
                                setData();
                            }
                        }
                    }
                } catch (Exception e) {
                    UMCrash.generateCustomLog(e, "UmengException");
                }
            }
        });
    }

    /**
     * Shows the no-data area and hides the refresh button, the community list and the city list.
     */
    private void setUI() {
        llnodata.setVisibility(View.VISIBLE);
        tvRefresh.setVisibility(View.GONE);
        llRecycler.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
    }

    /**
     * Requests the city list. Status 1 searches with the text in the search field and refuses an
     * empty search; any other status requests all cities. A non-empty result shows the city layout
     * and rebuilds the list. An empty list or an error shows the empty state, and an expired token
     * shows the refresh dialog.
     */
    private void getCityData(int status) {
        String keyWords = "";
        if (status == 1) {
            keyWords = searchEditTextView.getText().toString();
            if (TextUtils.isEmpty(keyWords)) {
                fail("请输入有效城市名称");
                return;
            }
        }
        GetCityDataUtil.getInstance().getCityinfo("CertificationActivity", mFrom, keyWords);
        GetCityDataUtil.getInstance().setMyCallBack(response -> {
            if (!TextUtils.isEmpty(response)) {
                int isSuccess = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                if (isSuccess == 0) { // 请求失败
                    String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                    if ("token_expired".equals(errorCode)) { // token失效
                        // 弹窗
                        AlertUtil.showRefreshDialog();
                    } else {
                        String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                        tvTips.setText(errorMsg);
                        setUI();
                    }
                } else if (isSuccess == 1) { // 请求成功
                    // 获取data字段的JSON数据
                    String data = JsonUtils.getFieldValue(response, "data");
                    // 获取cityList字段的JSON数据
                    String rgList = JsonUtils.getFieldValue(data, "cityList");
                    List<CityBean> rgListArray = JsonUtils.parseJsonToList(rgList, new TypeToken<List<CityBean>>() {
                    }.getType());
                    if (rgListArray != null && rgListArray.size() > 0) {
                        setLayout(2);
                        mCityData = rgListArray;
                        setCityData();
                    } else {
                        setUI();
                    }
                }
            }
        });
    }

    // 显示列表城市
    private void setCityData() {
        // Flattens each group's cityList into City entries that carry the code, the cleaned name
        // and the group's initial. The HashSet loses the server order, so the pinyin sort below
        // alone sets the order shown by the adapter.
        HashSet<City> hashSet = new HashSet();
        for (CityBean cityBean : mCityData) {
            for (CityBean.CityListBean cityListBean : cityBean.cityList) {
                // Removes every character with code 12288 from the name before it is shown.
                String city = cityListBean.getSubRgName().replace((char) 12288 + "", "");
                hashSet.add(new City(cityListBean.subRgCode, city, cityBean.initial, false));
            }
        }
        List<City> mCities = new ArrayList<>(hashSet);
        // Sorts cities by ascending string comparison of their pinyin.
        Collections.sort(mCities, (city, t1) -> city.getPinyin().compareTo(t1.getPinyin()));
        mCityAdapter.setData(mCities);
    }
}
