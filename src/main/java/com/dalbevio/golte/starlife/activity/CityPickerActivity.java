/*
 * Shows a city list grouped by initial letter, with a side letter bar and a search box, and
 * returns the chosen city to the caller. onCreate runs in a fixed order: views are bound, the
 * adapter is built, the click listener is attached, the "from"/"from1" extras are read into flag
 * and mFrom, and then the first request is sent, which already uses mFrom. Each getDataFilter call
 * sends a request through the GetCityDataUtil singleton and installs a callback. That callback
 * either fills the adapter through mCityData and setCityData, or shows the no-data panel. A pick
 * returns the city id and name directly, or, for flag 3 with mFrom 0, goes through
 * CertificationActivity first and forwards the community it returns.
 */
package com.dalbevio.golte.starlife.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.dalbevio.golte.starlife.activity.certification.CertificationActivity;
import com.dalbevio.golte.starlife.adapter.CityListAdapter;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.City;
import com.dalbevio.golte.starlife.util.entry.CityBean;
import com.dalbevio.golte.starlife.util.manager.GetCityDataUtil;
import com.dalbevio.golte.starlife.util.view.SideLetterBar;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class CityPickerActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "CityPickerActivity";
    @BindView(R.id.listview_all_city)
    ListView mListView;
    @BindView(R.id.tv_letter_overlay)
    TextView overlay;
    @BindView(R.id.side_letter_bar)
    SideLetterBar mLetterBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.edittext)
    AppCompatEditText searchEditTextView;
    @BindView(R.id.re_layout)
    RelativeLayout mlayout;
    @BindView(R.id.ll_nodata)
    LinearLayout llnodata;
    @BindView(R.id.tv_content)
    TextView tvTips;
    @BindView(R.id.iv_img)
    ImageView nullImg;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.tv_tag_)
    TextView tvTag;
    @BindView(R.id.tv_located)
    TextView tvLocation;
    @BindView(R.id.tv_change)
    TextView tvChange;
    /**
     * Created in initView before initData attaches its click listener, so initView must run first.
     */
    private CityListAdapter mCityAdapter;
    /**
     * Holds the last non-empty grouped list from the server; each success replaces it before
     * setCityData rebuilds the adapter.
     */
    private List<CityBean> mCityData;
    /**
     * Taken from the "from1" extra (default 0); it is sent with every city request and, with flag,
     * picks the title and the click behaviour.
     */
    private int mFrom;


    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_activity_city_list);
        ButterKnife.bind(this);
        initView();
        initData();
        getCityData();
        getDataFilter(0);////0代表sug,1代表地址搜索
    }

    private void getCityData() {
        ivback.setOnClickListener(this);
        tvChange.setOnClickListener(this);
        // flag 1 hides the location row; 2 and 3 show the tag and letter bar with a search title;
        // any other value, including the default 0, shows the location row.
        flag = getIntent().getIntExtra("from", 0);
        mFrom = getIntent().getIntExtra("from1", 0);
        if (flag == 1) {
            llLocation.setVisibility(View.GONE);
        } else if (flag == 2 || flag == 3) {
            tvTitle.setText(getString(R.string.search_adress_));
            // For flag 3 the title set just above is overwritten: mFrom 1 gives the city-change
            // title, and any other mFrom gives the fixed text.
            if (flag == 3) {
                if (mFrom == 1) {
                    tvTitle.setText(getString(R.string.city_change));
                } else {
                    tvTitle.setText("选择城市");
                }
            }
            tvTag.setVisibility(View.VISIBLE);
            llLocation.setVisibility(View.GONE);
            mLetterBar.setVisibility(View.VISIBLE);
        } else {
            llLocation.setVisibility(View.VISIBLE);
        }
    }


    protected void initView() {
        tvTitle.setText("选择城市");
        nullImg.setImageResource(R.mipmap.icon_no_city);
        mLetterBar.setOverlay(overlay);
        mLetterBar.setOnLetterChangedListener(letter -> {
            // The adapter is assigned a few lines below, but the lambda reads the field only when
            // a letter is touched, so by then it is set.
            int position = mCityAdapter.getLetterPosition(letter);
            mListView.setSelection(position);
        });
        mCityAdapter = new CityListAdapter(this);
        mListView.setAdapter(mCityAdapter);
        searchEditTextView.setOnEditorActionListener((v, actionId, event) -> {
            /*发送、完成、搜索键或回车键*/
            if ((actionId == 4) || (actionId == 6) || (actionId == 3) || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                // Type 1 sends the typed text as the query; an empty box is rejected inside
                // getDataFilter.
                getDataFilter(1);
                return true;
            }
            return false;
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
                // Clearing the box reloads the unfiltered list with a type 0 request, which sends
                // an empty city name.
                if (TextUtils.isEmpty(s.toString())) {
                    getDataFilter(0);
                }
            }
        });
    }

    private void setCityData() {
        // A HashSet drops the server's grouping order, so the list is sorted again below.
        HashSet<City> cityList = new HashSet<>();
        for (CityBean cityBean : mCityData) {
            for (CityBean.CityListBean tmpCity : cityBean.cityList) {
                // Strips full-width spaces from the display name before it is wrapped, together
                // with the group's initial, into a City.
                String cityName = tmpCity.getSubRgName().replace("　", "");
                City city = new City(tmpCity.subRgCode, cityName, cityBean.initial, false);
                cityList.add(city);
            }

        }

        List<City> cities = new ArrayList<>(cityList);
        // Ascending order of the String from getPinyin, so an entry whose pinyin starts with "b"
        // comes before one starting with "s".
        Collections.sort(cities, (lhs, rhs) -> lhs.getPinyin().compareTo(rhs.getPinyin()));
        mCityAdapter.setData(cities);
    }

    private void close() {
        // Hides the soft keyboard; it is called before each request and again when the screen is
        // destroyed.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEditTextView.getWindowToken(), 0);
    }

    protected void initData() {
        mCityData = new ArrayList<>();
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name, String id) {
                // Only flag 3 with mFrom 0 opens certification, under request code 1001, which
                // onActivityResult waits for; every other case returns id and name at once.
                if (mFrom == 0 && flag == 3) {
                    Intent intent = new Intent(CityPickerActivity.this, CertificationActivity.class);
                    intent.putExtra("cityid", id);
                    intent.putExtra("cityname", name);
                    intent.putExtra("from", 2);
                    startActivityForResult(intent, 1001);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("cityid", id);
                    intent.putExtra("cityname", name);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }

            @Override
            public void onLocateClick() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        close();
        // Replaces the callback so the singleton no longer holds this screen.
        GetCityDataUtil.getInstance().setMyCallBack(response -> {
        });
    }

    /**
     * @param type 0代表sug,1代表地址搜索
     */
    private void getDataFilter(int type) {
        // Type 0 leaves cityname empty and asks for the full list.
        close();
        String cityname = "";
        if (type == 1) {
            cityname = searchEditTextView.getText().toString();
            if (TextUtils.isEmpty(cityname)) {
                // An empty search shows a message and sends no request, so the current list stays
                // on screen.
                fail("请输入有效城市名称");
                return;
            }
        }
        // The request is sent before the callback is set; the singleton holds only one callback,
        // which each call replaces.
        GetCityDataUtil.getInstance().getCityinfo(TAG, mFrom, cityname);
        GetCityDataUtil.getInstance().setMyCallBack(response -> {
            if (!TextUtils.isEmpty(response)) {
                // "success" 0 means an error and 1 means data; any other value leaves both panels
                // as they were.
                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                if (success == 0) {
                    //判断是否为token过期
                    if ("token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                        // An expired token only opens the refresh dialog and does not change the
                        // panels.
                        AlertUtil.showRefreshDialog();
                        return;
                    }
                    String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                    tvTips.setText(errorMsg);
                    llnodata.setVisibility(View.VISIBLE);
                    mlayout.setVisibility(View.GONE);
                } else if (success == 1) {
                    // The list sits two levels deep: response.data.cityAndInitials is a JSON array
                    // of CityBean groups.
                    String data = JsonUtils.getFieldValue(response, "data");
                    String cityAndInitials = JsonUtils.getFieldValue(data, "cityAndInitials");
                    List<CityBean> cityAndInitialsList = JsonUtils.parseJsonToList(cityAndInitials, new TypeToken<List<CityBean>>() {
                    }.getType());
                    // A null or empty list shows the no-data panel and keeps the previous
                    // mCityData.
                    if (cityAndInitialsList != null && cityAndInitialsList.size() > 0) {
                        llnodata.setVisibility(View.GONE);
                        mlayout.setVisibility(View.VISIBLE);
                        mCityData = cityAndInitialsList;
                        setCityData();
                    } else {
                        llnodata.setVisibility(View.VISIBLE);
                        mlayout.setVisibility(View.GONE);

                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key goes through setBack, so the caller gets RESULT_OK with empty values
        // instead of a cancelled result.
        setBack();
    }

    private void setBack() {
        // Empty strings for all three keys tell the caller that no city was chosen.
        Intent intent = new Intent();
        intent.putExtra("communityid", "");
        intent.putExtra("cityname", "");
        intent.putExtra("cityid", "");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Set from the "from" extra in getCityData; package-private, unlike the other state fields.
     */
    int flag;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode != RESULT_OK) //此处的 RESULT_OK 是系统自定义得一个常量
            return;
        switch (requestCode) {
            case 1001:
                Intent intent1 = new Intent();
                // Only request 1001 is handled here: the community id and name from
                // CertificationActivity are passed up and this picker closes as well.
                intent1.putExtra("communityid", data.getStringExtra("communityid"));
                intent1.putExtra("communityname", data.getStringExtra("communityname"));
                setResult(RESULT_OK, intent1);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setBack();
                break;
            case R.id.tv_change:
                // The change label has a listener, but its case does nothing.
                break;
        }
    }
}
