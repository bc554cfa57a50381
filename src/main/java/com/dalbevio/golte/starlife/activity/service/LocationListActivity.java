/*
 * Lets the user pick an address in one of two ways: by panning a map under a centre pin, or by
 * typing a keyword. The chosen place goes back to the caller as a result Intent. Each finished
 * camera move sends the map centre to a reverse geocode, whose address becomes the first list
 * entry before a 500 m nearby POI search fills the rest. Typed text instead runs a keyword POI
 * search in the city shown in tvCity. Trade-area outlines for the current city are fetched over
 * HTTP and handed to AMapGeoFence, and picking another city reloads them and recentres the map.
 * setUI switches between map state 0, keyword list 1 and empty result 2, and the isInputKeySearch
 * flag it sets decides which list an incoming POI result fills.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.CityPickerActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.BaseQuickFilterAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.SharedPreferencesUtil;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.TradeAreasBean;
import com.dalbevio.golte.starlife.util.location.AMapGeoFence;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own listener for reverse geocoding, POI search replies and the back, city, search
 * and cancel clicks, so every asynchronous result lands in the methods below.
 */
public class LocationListActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener,
        PoiSearch.OnPoiSearchListener, View.OnClickListener {

    @BindView(R.id.map)
    MapView mapView;
    /**
     * Taken from mapView once in init; it is null before init runs, so anything touching the map
     * must come after it.
     */
    private AMap aMap;

    @BindView(R.id.iv_back)
    ImageView ivClose;

    @BindView(R.id.tv_city)
    TextView tvCity;

    @BindView(R.id.listview)
    RecyclerView recyclerView;


    @BindView(R.id.iv_loading)
    ImageView ivLoading;


    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.ll_nodata)
    LinearLayout llnodata;
    @BindView(R.id.iv_img)
    ImageView nullImg;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.edittext)
    AppCompatEditText searchEditTextView;
    @BindView(R.id.recycler)
    RecyclerView recyclersearch;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_content)
    TextView tvTips;

    private String[] items = new String[]{"住宅区", "学校", "楼宇", "商场"};

    private static final String TAG = "LocationListActivity";

    /**
     * Most recent POI query from either search path; onPoiSearched discards any reply whose query
     * does not equal this one, so an answer to an older keystroke or an earlier nearby search is
     * dropped.
     */
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    /**
     * Centre pin; each placement adds a new marker pinned to a screen pixel, and aMap.clear in
     * changeCamera removes the old one.
     */
    private Marker locationMarker; // 选择的点
    private List<PoiItem> poiItems;// poiitem 数组
    /**
     * Backing list of the nearby list, rebuilt by updateListview with the reverse-geocoded entry
     * first when there is one.
     */
    private ArrayList<PoiItem> resultData;// 存放搜索结果
    /**
     * Backing list of the keyword results, refilled on every reply that matches the current query.
     */
    private List<PoiItem> listData;// 存放搜索结果

    private BaseQuickAdapter<PoiItem> searchResultAdapter;
    private BaseQuickFilterAdapter<PoiItem> Listadapter;


    private ProgressDialog progDialog = null;// 进度条
    private int currentPage = 0;// 当前页面，从0开始计数
    private GeocodeSearch geocoderSearch;
    /**
     * Centre for both the reverse geocode and the 500 m nearby search; geoAddress and
     * doSearchQuery send nothing while it is null.
     */
    private LatLonPoint searchLatlonPoint;
    /**
     * True in setUI states 1 and 2; onPoiSearched then fills the keyword list instead of the
     * nearby list, and the camera listener skips geocoding.
     */
    private boolean isInputKeySearch;
    private String inputSearchKey;
    private String searchType = "";
    private String searchKey = "";
    private List<Tip> autoTips;
    /**
     * Entry with id "regeo" built from the reverse-geocoded address and shown first in the nearby
     * list; the list adapter checks that id to hide its subtitle.
     */
    private PoiItem firstItem;
    int from;//标识是否传入了坐标（1）或未传入（0）


    /**
     * Set before each programmatic camera move so that the onCameraChangeFinish it triggers is
     * skipped once instead of starting a geocode.
     */
    private boolean isfirstinput = true;

    /**
     * Point the pin is placed at: the passed coordinate, the saved location, or the first vertex
     * of a picked city's first active trade area.
     */
    LatLng curLatlng;


    /**
     * Starting point kept from init, restored when the user picks the starting city again in the
     * city picker.
     */
    LatLng locationLng;
    String locationCode;
    /**
     * City code picked in the city picker; empty until a pick, and preferred over locationCode
     * when a chosen item has no code of its own.
     */
    String changeCode;


    private AMapGeoFence mAMapGeoFence;

    /**
     * Replaced as a whole by message 3 on handler and not edited in place in this class.
     */
    Map<String, Polygon> polygonList = new HashMap<>();//用以获取点在哪个围栏内

    /**
     * Handler given to AMapGeoFence: message 0 makes it draw its fences on the map, and message 3
     * delivers the polygon map stored in polygonList.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mAMapGeoFence.drawFenceToMap();
                    break;
                case 1:
                    int polygonIndex = msg.arg1;

                    break;

                case 3:
                    polygonList = (Map<String, Polygon>) msg.obj;
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_location);
        ButterKnife.bind(this);
        // mapView must receive onCreate with the saved bundle after binding and before init asks
        // it for the map.
        mapView.onCreate(bundle);
        // initView runs first because it creates geocoderSearch, which the geoAddress call at the
        // end of init needs; getTradeArea runs last since it reads the locationCode and aMap that
        // init sets.
        initView();

        init();
        getTradeArea(locationCode, 0);
    }

    /**
     * Fetches the trade areas of a city and passes them to setData; fish 0 is the start-up load
     * and fish 1 a reload after a city pick, which also recentres the map. Network errors are only
     * logged to the crash reporter.
     */
    private void getTradeArea(String cityCode, int fish) {

        String url = ApiUtil.get_city_area + "?cityCode=" + cityCode;

        OkHttpUtils
                .get()
                .tag("LocationListActivity")
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                    @Override
                    public void onResponse(String responseaddArea, int id) {
                        try {

                            if (!TextUtils.isEmpty(responseaddArea)) {

                                // success must be a numeric string: 0 marks an error reply, 1
                                // carries the list in data; a non-numeric value throws inside the
                                // try and is only logged, as are parse errors.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(responseaddArea, "success"));
                                if (success == 0) {//返回错误提示信息
                                    // An expired token opens the refresh dialog instead of showing
                                    // a message; any other error text goes to fail.
                                    if ("token_expired".equals(JsonUtils.getFieldValue(responseaddArea, "errorCode"))) {
                                        AlertUtil.showRefreshDialog();
                                    } else {
                                        String errorMsg = JsonUtils.getFieldValue(responseaddArea, "errorMsg");
                                        fail(errorMsg);
                                    }
                                    return;
                                }
                                if (success == 1) {
                                    String dataJson = JsonUtils.getFieldValue(responseaddArea, "data");
                                    Type type = new TypeToken<List<TradeAreasBean>>() {
                                    }.getType();
                                    List<TradeAreasBean> areaBeans = JsonUtils.parseJsonToList(dataJson, type);

                                    // A null or empty list leaves the current fences and camera
                                    // untouched.
                                    if (areaBeans != null && areaBeans.size() > 0) {
                                        setData(areaBeans, fish,cityCode);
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
     * Turns active trade areas into a map from area code to outline vertices (maps with lat and
     * lng keys) and hands it to AMapGeoFence. Areas whose status is not 1 are left out, and a
     * later area with the same code overwrites an earlier one.
     */
    private void setData(List<TradeAreasBean> areaBeans, int fish,String cityCode) {
        Map<String, List<Map<String, Double>>> area = new HashMap<>();
        boolean isfirst = false;
        for (TradeAreasBean areasBean : areaBeans) {
            if (areasBean.status == 1) {
                String code = areasBean.businessAreaCode;
                // Only the first entry of businessCoordinates is read, and its aroundLocations
                // must be a list of lat/lng maps; any other shape throws, which onResponse catches
                // and logs.
                List<Map<String, Double>> latlngs = (List<Map<String, Double>>) ((Map) areasBean.businessCoordinates.get(0)).get("aroundLocations");
                area.put(code, latlngs);
                // On a reload only, the first active area's first vertex becomes the new centre,
                // e.g. vertices [(30.1, 120.2), ...] give curLatlng (30.1, 120.2).
                if (!isfirst && fish == 1) {
                    isfirst = true;
                    String coordinate = areasBean.centralPointCoordinate;
                    int startIndex = coordinate.indexOf("\"");
                    int commaIndex = coordinate.indexOf(",");
                    int endIndex = coordinate.lastIndexOf("\"");
                    String lat = coordinate.substring(startIndex + 1, commaIndex - 1);
                    String lng = coordinate.substring(commaIndex + 2, endIndex);
                    curLatlng = new LatLng((latlngs.get(0).get("lat")).doubleValue(), (latlngs.get(0).get("lng")).doubleValue());

                }
            }
        }

        // At start-up the fences are built at once; init moves the camera on its own.
        if (fish == 0) {
            mAMapGeoFence = new AMapGeoFence(this, aMap, handler, area);
        } else {
            Log.e("LocationListActivity","cur="+curLatlng);
            // Picking the city the screen started in restores the original point instead of the
            // area vertex.
            if (TextUtils.equals(cityCode,locationCode)){
                curLatlng = locationLng;
            }
            // The new centre also becomes the search point, and changeCamera clears the map and
            // places a new pin there.
            searchLatlonPoint = new LatLonPoint(curLatlng.latitude,curLatlng.longitude);
            changeCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 15.5f));
            // Fences are built, or updated if they already exist, one second later; by then
            // changeCamera has already cleared the map.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAMapGeoFence == null) {
                        mAMapGeoFence = new AMapGeoFence(LocationListActivity.this, aMap, handler, area);
                    } else {
                        mAMapGeoFence.upDateFencePloygon(area);
                    }
                }
            }, 1000);

        }
    }

    /**
     * 改变地图中心点
     *
     * @param update
     */
    private void changeCamera(CameraUpdate update) {
        // clear removes every marker and overlay, the old pin included; isfirstinput makes the
        // camera listener skip the finish event of the move that follows.
        aMap.clear();
        isfirstinput = true;
        aMap.moveCamera(update);
        // The new pin is added after a one-second delay, using the projection at that moment to
        // find the pixel of curLatlng.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Projection projection = aMap.getProjection();
                Point markerPoint = projection.toScreenLocation(curLatlng);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.draggable(true);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin));
                markerOptions.anchor(0.5f, 0.5f);
                locationMarker = aMap.addMarker(markerOptions);
                locationMarker.setPositionByPixels(markerPoint.x, markerPoint.y);
            }
        }, 1000);
    }


    /**
     * Sets up the nearby list and its item clicks, the geocoder, the header click listeners and
     * the keyword search views, then starts in map state 0.
     */
    private void initView() {
        //地址列表
        resultData = new ArrayList<>();
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutmanager);
        searchResultAdapter = new BaseQuickAdapter<PoiItem>(this, R.layout.view_holder_location_result, resultData) {

            @Override
            public void convert(BaseViewHolder holder, PoiItem poiItem) {

                String title = poiItem.getTitle();
                holder.setText(R.id.text_title, title);

                String adress = getAdress(poiItem);
                holder.setText(R.id.text_title_sub, adress);

                // Position comes from indexOf, so only the entry at index 0 is labelled as the
                // current place; its subtitle is hidden when it is the "regeo" entry, whose title
                // already holds the address.
                int index = resultData.indexOf(poiItem);
                int visiblily = index == 0 ? View.VISIBLE : View.GONE;
                holder.setVisibility(R.id.tv_current, visiblily);

                int visiblily2 = (index == 0 && poiItem.getPoiId().equals("regeo")) ? View.GONE : View.VISIBLE;
                holder.setVisibility(R.id.text_title_sub, visiblily2);
            }
        };
        recyclerView.setAdapter(searchResultAdapter);
        //选项点击事件
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PoiItem item = resultData.get(position);
                itemCLick(item);

            }
        });

        try {

            geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            progDialog = new ProgressDialog(this);
        } catch (Exception e) {

        }
        ivClose.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        initSearch();
        setUI(0);

    }

    /**
     * Hides the keyboard, then returns the title as adress, plus lat, lon, city and citycode, with
     * RESULT_OK and closes the screen.
     */
    private void itemCLick(PoiItem item) {
        LatLonPoint point = item.getLatLonPoint();
        Double dWeiDu = point.getLatitude();
        Double dJingDu = point.getLongitude();
        LatLng marker1 = new LatLng(dWeiDu, dJingDu);

        close();
        Intent result = new Intent();
        result.putExtra("adress", item.getTitle());
        result.putExtra("lat", dWeiDu);
        result.putExtra("lon", dJingDu);
        result.putExtra("city", item.getCityName());
        String cityCodeItem = item.getCityCode();
        //当itemcode为空时，手动补城市码，逆编码与首次定位的城市码相同；其余情况均为当前选择的城市码
        if (TextUtils.isEmpty(cityCodeItem)){
            if (!TextUtils.isEmpty(changeCode)){
                cityCodeItem = changeCode;
            }else {
                cityCodeItem = locationCode;
            }
        }
        result.putExtra("citycode", cityCodeItem);
        setResult(RESULT_OK, result);
        finish();
    }

    private void initSearch() {

        tvCancel.setOnClickListener(this);

        searchEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change leaving non-empty trimmed text starts a new keyword search; clearing
                // the text shows empty state 2 without searching, and isInputKeySearch stays true.
                String newText = s.toString().trim();
                if (newText.length() > 0) {
                    doSearchQuery2();

                } else {
                    setUI(2);
                }
            }

        });

        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclersearch.setLayoutManager(layoutmanager);
        recyclersearch.addItemDecoration(new SpacesItemDecoration(2, 0, 0, 0));
        listData = new ArrayList<>();
        Listadapter = new BaseQuickFilterAdapter<PoiItem>(this, R.layout.item_searchview, listData) {

            @Override
            public void convert(BaseViewHolder holder, PoiItem poiItem) {

                String title = poiItem.getTitle();
                holder.setText(R.id.tv_adress, title);

                String adress = poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                holder.setText(R.id.text_adress_sub, adress);

                // The divider under the last result row is hidden.
                if (listData.indexOf(poiItem) == (listData.size() - 1)) {
                    holder.setVisibility(R.id.v_line, View.GONE);
                } else {
                    holder.setVisibility(R.id.v_line, View.VISIBLE);
                }
            }
        };
        recyclersearch.setAdapter(Listadapter);
        //选项点击事件
        Listadapter.setOnItemClickListener(new BaseQuickFilterAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PoiItem item = listData.get(position);
                itemCLick(item);

            }
        });
    }

    /**
     * Keyword search for the edit text within the city named in tvCity, first page of up to 20;
     * each call replaces query, so only the newest keystroke's reply is shown.
     */
    protected void doSearchQuery2() {

        currentPage = 0;
        String inputtip = searchEditTextView.getText().toString();
        query = new PoiSearch.Query(inputtip, "", tvCity.getText().toString());// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        try {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
        }
    }

    /**
     * State 0 shows the map, nearby list and search button and hides the keyboard; state 1 shows
     * the keyword list, edit box and keyboard; state 2 shows the edit box with the no-result view.
     * Every state hides the loading image.
     */
    private void setUI(int type) {

        tvTitle.setText(type == 0 ? R.string.adress_text : R.string.search_adress_);
        tvCancel.setVisibility(type == 0 ? View.GONE : View.VISIBLE);
        recyclersearch.setVisibility(type == 1 ? View.VISIBLE : View.GONE);

        llnodata.setVisibility(type == 2 ? View.VISIBLE : View.GONE);

        ivLoading.setVisibility(View.GONE);

        recyclerView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        tvSearch.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        mapView.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        searchEditTextView.setVisibility(type != 0 ? View.VISIBLE : View.GONE);

        tvTips.setText("暂无搜索结果");
        nullImg.setImageResource(R.mipmap.icon_no_city);


        // Any state but 0 counts as keyword search for onPoiSearched and the camera listener.
        isInputKeySearch = type != 0;
        if (type == 0) close();

        if (type == 1) {
            showEdit();
        }
    }


    /**
     * An empty keyword result switches to state 2; otherwise the no-result view is hidden and the
     * list shown, which also leaves an earlier state 2.
     */
    private void setData() {
        if (listData.size() == 0) {
            setUI(2);
        } else {
            llnodata.setVisibility(View.GONE);
            recyclersearch.setVisibility(View.VISIBLE);
            Listadapter.setNewData(listData);
        }
    }

    //隐藏软键盘
    private void close() {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //从控件所在的窗口中隐藏
        imm.hideSoftInputFromWindow(searchEditTextView.getWindowToken(), 0);

    }

    /**
     * Subtitle text: city name, area name and snippet joined with no separator, e.g. "A", "B" and
     * "C" give "ABC".
     */
    private String getAdress(PoiItem poiItem) {
        return poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
    }

    //初始化操作
    private void init() {

        // The map is fetched and configured only on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        // A passed coordinate must read "longitude,latitude": "120.2,30.1" splits at the comma
        // into longitude 120.2 and latitude 30.1, giving LatLng(30.1, 120.2).
        String coordinate = getIntent().getStringExtra("coordinate");

        if (!TextUtils.isEmpty(coordinate)) {
            from = 1;
            int indexJinDu = coordinate.indexOf(",");
            String sJinDu = coordinate.substring(0, indexJinDu);
            Double dJinDu = Double.parseDouble(sJinDu);

            String sWeiDu = coordinate.substring(indexJinDu + 1);
            Double dWeiDu = Double.parseDouble(sWeiDu);

            curLatlng = new LatLng(dWeiDu, dJinDu);

        } else {
            from = 0;
            // With no coordinate passed, the last saved location is used; if either part is
            // missing, curLatlng stays null and no pin or search starts here.
            String latitude = SharedPreferencesUtil.getString(this, "Latitude");
            String longitude = SharedPreferencesUtil.getString(this, "Longitude");
            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                Double dWeiDu = Double.parseDouble(latitude);
                Double dJinDu = Double.parseDouble(longitude);
                curLatlng = new LatLng(dWeiDu, dJinDu);
            }
        }
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {

                // The flag is cleared by the event it skips, so each setting skips only one move.
                if (isfirstinput) {//首次加载，不获取
                    isfirstinput = false;
                    return;
                }
                // Reverse geocoding and the marker hop run only in the map state (setUI(0)), never
                // while the keyword search is showing.
                // Every finished camera move becomes the centre for the reverse geocode and
                // nearby search.
                searchLatlonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
                if (!isInputKeySearch && mapView.getVisibility() == View.VISIBLE) {
                    geoAddress();
                    startJumpAnimation();
                    // The pin hop starts at once and startChangeLocation runs 300 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startChangeLocation();
                        }
                    }, 300);
                }
                // Cleared after each counted move, so later POI replies go to the nearby list
                // until setUI sets the flag again.
                isInputKeySearch = false;

            }
        });

        String city = getIntent().getStringExtra("city");
        // City label: the intent's city, else the saved location name, else a default text.
        city = TextUtils.isEmpty(city) ? SharedPreferencesUtil.getString(this, "Location", "定位失败") : city;
        tvCity.setText(city);

        // City code from the intent, else the saved one; getTradeArea loads this city at start-up,
        // and itemCLick falls back to it.
        locationCode = getIntent().getStringExtra("citycode");
        if (TextUtils.isEmpty(locationCode)) {
            locationCode = SharedPreferencesUtil.getString(this, "Locationcode");
        }

        // The starting point is kept in locationLng and becomes the first search point.
        if (curLatlng != null) {
            locationLng = curLatlng;
            searchLatlonPoint = new LatLonPoint(curLatlng.latitude, curLatlng.longitude);
            // The camera move and pin wait 800 ms; isfirstinput is set again just before the move
            // so its finish event is skipped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isfirstinput = true;
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(curLatlng, 15.5f));
                    addMarkerInScreenCenter();
                }
            }, 800);

        }

        // Reverse geocoding starts at once from searchLatlonPoint, not from a camera event, so the
        // first list fills even though the first camera finish is skipped.
        geoAddress();

    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Zoom buttons are hidden, the my-location layer and button are turned on, and tapping
        // labelled map POIs is disabled.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(true); // 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);// 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        aMap.setTouchPoiEnable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The fences are removed only if they were ever created.
        if (mAMapGeoFence != null)
            mAMapGeoFence.removeAll();

    }


    /**
     * 发起逆地理编码
     */
    public void geoAddress() {

        if (searchLatlonPoint != null) {
            showLoadingDialog("");
            // Searches within 500 m of the point in AMap coordinates; the reply arrives in
            // onRegeocodeSearched, which hides the loading dialog.
            RegeocodeQuery query = new RegeocodeQuery(searchLatlonPoint, 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
            geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
        }
    }

    protected void doSearchQuery() {
        // Nearby search: empty keyword and type, first page of 20, limited to a 500 m circle
        // around searchLatlonPoint; nothing is sent while the point is null.
        currentPage = 0;
        query = new PoiSearch.Query(searchKey, searchType, "");// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setCityLimit(true);
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页

        if (searchLatlonPoint != null) {
            try {
                // SearchBound's last argument asks for results sorted by distance from the centre.
                poiSearch = new PoiSearch(this, query);
                poiSearch.setOnPoiSearchListener(this);
                // 设置搜索区域为以lp点为圆心，其周围500米范围
                poiSearch.setBound(new PoiSearch.SearchBound(searchLatlonPoint, 500, true));
                poiSearch.searchPOIAsyn();// 异步搜索

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        Log.e(TAG, "onRegeocodeSearched rCode=" + rCode);
        hideLoadingDialog();
        // Code 1000 counts as success; any other code goes to fail, and no nearby search follows.
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {

                // Province, city, district and township joined with no separator serve as both
                // title and snippet of the "regeo" entry. The nearby search starts only after this
                // reply, so that entry exists before the list is built; a reply with no formatted
                // address starts nothing.
                String adress = result.getRegeocodeAddress().getProvince()
                        + result.getRegeocodeAddress().getCity()
                        + result.getRegeocodeAddress().getDistrict()
                        + result.getRegeocodeAddress().getTownship();

                firstItem = new PoiItem("regeo", searchLatlonPoint, adress, adress);
                doSearchQuery();

            }
        } else {
            fail("error code is " + rCode);
        }

    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {

        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    // In search states every matching reply goes to the keyword list, an empty one
                    // included; setData then shows state 2.
                    if (isInputKeySearch) {
                        listData.clear();
                        listData.addAll(poiItems);
                        setData();
                        return;
                    }
                    // Nearby results replace the list only when non-empty, so an empty reply keeps
                    // the previous list.
                    if (poiItems != null && poiItems.size() > 0) {
                        updateListview(poiItems);

                    }
                }
            } else {
                // A reply with no result or no query reports that nothing was found.
                fail("无搜索结果");
            }
        }

    }

    /**
     * Rebuilds the nearby list with the regeo entry first when present, then the POIs, e.g. one
     * regeo entry plus 20 POIs gives 21 rows with only row 0 marked current.
     */
    private void updateListview(List<PoiItem> poiItems) {

        resultData.clear();
        if (firstItem != null) {
            resultData.add(firstItem);
        }
        resultData.addAll(poiItems);
        searchResultAdapter.setNewData(resultData);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
        poiItem.getLatLonPoint();
    }


    /**
     * 在主界面添加一个marker，锚点在图标中心
     */
    private void addMarkerInScreenCenter() {
        // toScreenLocation turns curLatlng into a pixel, and setPositionByPixels pins the marker
        // there, so it stays in place on screen while the map pans under it.
        Projection projection = aMap.getProjection();
        Point markerPoint = projection.toScreenLocation(curLatlng);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.purple_pin));
        markerOptions.anchor(0.5f, 0.5f);
        locationMarker = aMap.addMarker(markerOptions);
        locationMarker.setPositionByPixels(markerPoint.x, markerPoint.y);
    }

    /**
     * 重新设置选择点的位置
     */
    private void startChangeLocation() {
        if (locationMarker != null) {
            LatLng curretLatLng = locationMarker.getPosition();
            if (curretLatLng == null || !curretLatLng.equals(curretLatLng)) {
                locationMarker.setPosition(curretLatLng);
            }
        }
    }

    /**
     * 重新设置中心点动画
     */
    public void startJumpAnimation() {

        // Hops the pin: the target is its screen point raised by 125 dp, converted back to a map
        // position and animated over 600 ms. Without a pin it only logs.
        if (locationMarker != null) {
            //根据屏幕距离计算需要移动的目标点
            final LatLng latLng = locationMarker.getPosition();
            Point point = aMap.getProjection().toScreenLocation(latLng);
            point.y -= DisplayUtil.dip2px(this, 125);
            LatLng target = aMap.getProjection()
                    .fromScreenLocation(point);
            //使用TranslateAnimation,填写一个需要移动的目标点
            Animation animation = new TranslateAnimation(target);
            // The curve goes out and back: input 0 gives 0, 0.25 gives 0.375, 0.5 gives 0.5, 0.75
            // about 0.067 and 1 gives 0, so the pin rises about half the 125 dp offset midway and
            // lands where it began.
            animation.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // 模拟重加速度的interpolator
                    if (input <= 0.5) {
                        return (float) (0.5f - 2 * (0.5 - input) * (0.5 - input));
                    } else {
                        return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                    }
                }
            });
            //整个移动所需要的时间
            animation.setDuration(600);
            locationMarker.setAnimation(animation);
            locationMarker.startAnimation();

        } else {
            Log.e("ama", "screenMarker is null");
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.iv_back:
                // Back leaves a search state for map state 0; only in map state does it close the
                // screen.
                if (isInputKeySearch) {
                    setUI(0);
                    close();
                } else {
                    finish();
                }
                break;

            case R.id.tv_city:
                Intent intent = new Intent(this, CityPickerActivity.class);
                intent.putExtra("from", 2);
                intent.putExtra("from1", 1);
                // Request code 1000 is matched in onActivityResult; the from and from1 extras are
                // passed to the picker.
                startActivityForResult(intent, 1000);

                break;

            case R.id.tv_search:

                setUI(1);
                break;

            case R.id.tv_cancel:
                setUI(0);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A cancelled pick changes nothing.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1000:

                String cityId = data.getStringExtra("cityid");
                String cityName = data.getStringExtra("cityname");
                // A pick with a code updates the label, stores the code and reloads areas in
                // reload mode, which recentres the map; a pick without a code only reaches the
                // search-mode check below.
                if (!TextUtils.isEmpty(cityId)) {
                    tvCity.setText(cityName);
                    changeCode = cityId;
                    getTradeArea(cityId, 1);
                }
                // In search mode, focus and the keyboard are requested again for the edit box.
                if (isInputKeySearch) {
                    showEdit();
                }

                break;

        }


    }

    private void showEdit() {
        // Focus is taken at once and the keyboard requested 100 ms later, giving the newly shown
        // edit box time to be laid out before showSoftInput.
        searchEditTextView.requestFocus();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager manager = (InputMethodManager) searchEditTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(searchEditTextView, 0);
            }
        }, 100);
    }

    //点是否在围栏内
    private String isinside(LatLng latlng) {
        String buildingCode = "";
        boolean isflag = false;
        Iterator iter = polygonList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Polygon polygon = (Polygon) entry.getValue();
            if (polygon.contains(latlng)) {
                buildingCode = (String) entry.getKey();
                isflag = true;
                break;
            }
        }
        if (!isflag) {
            fail(getString(R.string.tips_error));
            return "";
        }
        return buildingCode;
    }

}
