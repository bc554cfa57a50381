/*
 * Shows a bottom dialog in which the user picks a booking day from a horizontal strip of up to 30
 * days and then a time slot from a five-column grid loaded from the server. The constructor copies
 * fields from the BaseDateBean into one of three request beans chosen by flag, fills both lists in
 * initData, sizes the window and requests slots for the first day. Tapping a day moves the
 * highlight, clears the chosen time and price, and requests that day's slots. Each successful
 * reply that holds slots replaces the grid, and setFilter preselects its first available slot.
 * mSelectDate, mSelectTime and mSelectPrice hold the current choice, which the confirm button
 * hands to MyCallBack.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DateUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.ServiceTimeBean;
import com.dalbevio.golte.starlife.util.entry.WeekDayBean;
import com.dalbevio.golte.starlife.util.entry.post.PostCardDateBean;
import com.dalbevio.golte.starlife.util.entry.post.PostDateBean;
import com.dalbevio.golte.starlife.util.entry.post.PostOneDateBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 预约时间选择
 */

public class SelectOneDateDialog extends Dialog {

    private Context mContext;
    private RecyclerView recyclertime;
    private ImageView ivClose;
    private RecyclerView recyclerSelect;
    private RelativeLayout lLayout_bg;
    private TextView tvSure;
    private TextView tvTag;

    private LinearLayoutManager mLinearLayoutManager;

    private List<WeekDayBean> listTime;
    private BaseQuickAdapter<WeekDayBean> adapterTime;

    private List<ServiceTimeBean> listSelect;
    private BaseQuickAdapter<ServiceTimeBean> adapterSelect;

    /**
     * The current choice is kept here. The date is in the request format taken from
     * WeekDayBean.getPDay. The price string is "-" plus the price for a decrease, the bare price
     * for an increase, and empty when the slot has no price change.
     */
    private String mSelectDate;
    private String mSelectTime;
    private String mSelectPrice;


    /**
     * Chooses the request bean and endpoint: 0 posts a PostDateBean to get_service_time, 1 posts a
     * PostOneDateBean to post_single_mofify, and 2 posts a PostCardDateBean to post_card_single.
     */
    private int flag = 0;
    private PostDateBean mDateBean;
    private PostOneDateBean mOneDateBean;
    private PostCardDateBean mCardDateBean;
    /**
     * Only filled for flag 1 and 2, and setAdapterTime uses it to shorten the day strip.
     */
    private String maxDate;//最大预约时间

    private MyCallBack callback;

    public SelectOneDateDialog(Context context, BaseDateBean bean, MyCallBack callback) {
        //dialog布局
        super(context, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_time_select_one, null);

        mContext = context;
        ivClose = view.findViewById(R.id.iv_close);
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        recyclertime = view.findViewById(R.id.recycler);
        recyclerSelect = view.findViewById(R.id.recycler_view);
        tvSure = view.findViewById(R.id.tv_sure);
        tvTag = view.findViewById(R.id.tv_tag);
        tvTag.getPaint().setFakeBoldText(true);

        // Must be set before initData, because setAdapterTime reads flag and maxDate to decide how
        // many days to list.
        flag = bean.flag;
        if (bean.flag == 0) {
            mDateBean = new PostDateBean();
            mDateBean.pointCoordinate = bean.pointCoordinate;
            mDateBean.goodsParams = bean.goodsParams;
            mDateBean.packageCodes = bean.packageCodes;
        }else if(bean.flag == 1){
            mOneDateBean = new PostOneDateBean();
            mOneDateBean.orderNo = bean.orderNo;
            maxDate = bean.maxdate;
        }else if(bean.flag == 2){
            mCardDateBean = new PostCardDateBean();
            // Flag 2 takes only the first goods parameter, so goodsParams must hold at least one
            // entry here.
            mCardDateBean.goodsParam = bean.goodsParams.get(0);
            mCardDateBean.orderNo = bean.orderNo;
            maxDate = bean.maxdate;
        }
        // initData fills listTime and seeds mSelectDate. getData(0) below reads listTime, so this
        // must run first.
        initData();

        init();
        setContentView(view);
        // The panel is as wide as the screen and 65% of its height, e.g. 1300 px on a 2000 px tall
        // screen.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(Tools.getScreenWidth(mContext), (int) (Tools.getScreenHeight(mContext) * 0.65)));
        //设置点击屏幕之外，弹出框不消失；
        setCancelable(false);
        this.callback = callback;

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        //确认选择
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Time and price stay null until a slot list has loaded. After a date change they
                // are null again until the new list offers an available slot.
                SelectOneDateDialog.this.callback.callback(mSelectDate, mSelectTime, mSelectPrice);
                dismiss();
            }
        });

        // Loads the slots of the first day, which setAdapterTime marked as selected.
        getData(0);
    }

    /**
     * 初始化
     */
    private void initData() {
        //构造一个RecyclerView的LayoutManager
        mLinearLayoutManager = new LinearLayoutManager(mContext); // 若Item的宽度是自适应的，计算scrollToMiddle时有误差，应设置Item为match_parent
        // 设置 recyclerView 可以水平滑动
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclertime.setLayoutManager(mLinearLayoutManager);

        listTime = new ArrayList<>();
        // Fills listTime before the adapter below is built around the same list object.
        setAdapterTime();

        adapterTime = new BaseQuickAdapter<WeekDayBean>(mContext, R.layout.item_select_time, listTime) {
            @Override
            public void convert(BaseViewHolder helper, WeekDayBean item) {
                helper.setText(R.id.tv_week, item.getWeek());
                helper.setText(R.id.tv_day, item.getDay());
                // The selected day gets the underline and orange text; all other days are grey.
                if (item.isSelect()) {
                    helper.setVisibility(R.id.v_line, View.VISIBLE);
                    helper.setTextColor(R.id.tv_week, R.color.color_FF7D41);
                    helper.setTextColor(R.id.tv_day, R.color.color_FF7D41);
                } else {
                    helper.setVisibility(R.id.v_line, View.GONE);
                    helper.setTextColor(R.id.tv_week, R.color.grey_47474C);
                    helper.setTextColor(R.id.tv_day, R.color.grey_47474C);
                }
            }
        };
        recyclertime.setAdapter(adapterTime);

        adapterTime.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //增加RecyclerView适配器OnItemClickListener监听，监听选择日期状态
                scrollToMiddleW(view, position);
                setSelectListTime(position);
                adapterTime.notifyDataSetChanged();
                // Clearing time and price keeps confirm from returning a slot of the previously
                // chosen day. They are set again only when the new reply holds an available slot.
                mSelectTime = null;
                mSelectPrice = null;
                // position indexes listTime, so the request uses the tapped day's date.
                getData(position);
            }
        });

        //详细时间
        listSelect = new ArrayList<>();
        // Five slots per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 5);
        recyclerSelect.setLayoutManager(mLayoutManager);
        adapterSelect = new BaseQuickAdapter<ServiceTimeBean>(mContext, R.layout.item_select_time_, listSelect) {
            @Override
            public void convert(BaseViewHolder helper, ServiceTimeBean item) {
                helper.setText(R.id.tv_time, item.time);
                //1表示可选；0表示不可选
                if(item.status == 0){ //不可用
                    helper.setVisibility(R.id.tv_status, View.VISIBLE);
                    helper.setTextColor(R.id.tv_time, R.color.grey_D1D2D5);
                    helper.setBackground(R.id.ll_layout, mContext.getColor(R.color.grey_F1F1F1), DisplayUtil.dip2px(3f));
                }else if (item.status == 1) {//可用
                    helper.setVisibility(R.id.tv_status, View.GONE);
                    if (item.isSelect) {
                        helper.setTextColor(R.id.tv_time, R.color.white);
                        helper.setBackground2(R.id.ll_layout, mContext.getColor(R.color.color_FF7D41), DisplayUtil.dip2px(3f), mContext.getColor(R.color.color_FF7D41));
                    } else {
                        helper.setTextColor(R.id.tv_time, R.color.text_222222);
                        helper.setBackground(R.id.ll_layout, mContext.getColor(R.color.white), DisplayUtil.dip2px(3f));
                    }
                }

                // The price label shows only for available slots whose price changes. Tag -1 shows
                // "-" plus the price and tag 1 shows "+" plus the price, both followed by 元; a
                // selected slot uses white text on its orange background.
                if(item.priceChangeTag == 0 || item.status == 0){
                    helper.setVisibility(R.id.tv_price_range,View.GONE);
                }else {
                    helper.setVisibility(R.id.tv_price_range,View.VISIBLE);
                    if(item.priceChangeTag == -1){
                        helper.setText(R.id.tv_price_range,"-"+item.price+"元");
                        if(item.isSelect){
                            helper.setTextColor(R.id.tv_price_range, R.color.white);
                        }else {
                            helper.setTextColor(R.id.tv_price_range, R.color.green_60AF3F);
                        }
                    }else if(item.priceChangeTag == 1){
                        if(item.isSelect){
                            helper.setTextColor(R.id.tv_price_range, R.color.white);
                        }else {
                            helper.setTextColor(R.id.tv_price_range, R.color.red_FA541C);
                        }
                        helper.setText(R.id.tv_price_range,"+"+item.price+"元");
                    }
                }
            }
        };
        recyclerSelect.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(mContext, 5),
                0, DisplayUtil.dip2px(mContext, 5)));
        recyclerSelect.setAdapter(adapterSelect);

        // Taps on unavailable slots (status 0) are ignored. Otherwise time and price are stored
        // with the same sign rule as setFilter, and then only the tapped slot is marked selected.
        adapterSelect.setOnItemClickListener((view, position) -> {
            ServiceTimeBean serviceTimeBean = listSelect.get(position);
            if(serviceTimeBean.status == 0){
                return;
            }else {
                mSelectTime = serviceTimeBean.time;
                if(serviceTimeBean.priceChangeTag == -1){
                    mSelectPrice = "-"+serviceTimeBean.price;
                }else if(serviceTimeBean.priceChangeTag == 1){
                    mSelectPrice = serviceTimeBean.price;
                }else {
                    mSelectPrice = "";
                }
            }
            setFilter(position);
            adapterSelect.notifyDataSetChanged();
        });
    }

    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);// 设置dialog显示在底部
        WindowManager.LayoutParams lp = window.getAttributes();
        // Removing the decor padding, together with the MATCH_PARENT width, lets the panel span
        // the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;// 新位置Y坐标
        window.setAttributes(lp);
    }

    private void setAdapterTime() {
        // Three parallel lists, read by the same index below: week label, displayed day, and the
        // date string sent to the server.
        List<String> listWeek = DateUtil.get30week();
        List<String> listDay = DateUtil.get30date2();
        List<String> listPDay = DateUtil.get30date();

        // For flags 1 and 2 with a usable maxDate (not empty and not the text "null"), a day count
        // under 30 shortens the strip to count + 1 days. For example, a count of 5 gives 6 days;
        // otherwise 30 days are listed.
        if((flag == 2 || flag ==1)&&!TextUtils.isEmpty(maxDate)&& !TextUtils.equals(maxDate,"null")){
            int daycount = DateUtil.countDays(maxDate,DateUtil.FORMAT_YMD_);
            if(daycount < 30){
                listWeek = DateUtil.getlegthweek(daycount +1);
                listDay = DateUtil.getlengthdate2(daycount +1);
                listPDay = DateUtil.getlengthdate(daycount+1);
            }
        }

        for (int i = 0; i < listWeek.size(); i++) {
            // The first day starts selected and seeds mSelectDate, so confirm has a date even
            // before any tap.
            if (i == 0) {
                mSelectDate = listPDay.get(i);
                listTime.add(new WeekDayBean(listWeek.get(i), listDay.get(i), true, listPDay.get(i)));
            } else {
                listTime.add(new WeekDayBean(listWeek.get(i), listDay.get(i), false, listPDay.get(i)));
            }

        }
    }

    //实现高亮
    private void setSelectListTime(int position) {
        // Keeps exactly one day selected and copies its request date into mSelectDate.
        for (int i = 0; i < listTime.size(); i++) {
            if (i == position) {
                listTime.get(i).setSelect(true);
                mSelectDate = listTime.get(i).getPDay();
            } else {
                listTime.get(i).setSelect(false);
            }
        }
    }

    //滚动到中间
    private void scrollToMiddleW(View view, int position) {
        //计算Item和RecyclerView的宽度，将Item滑动到适当位置，使Item居中显示
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        // Centres the tapped day. The centring offset is half of (visible width minus item width),
        // and the strip scrolls by the item's left edge minus that offset. Example: a 1080 px
        // visible width and a 180 px item give an offset of 450, so an item at left 720 scrolls by
        // 270 and lands at 450.
        int itemWidth = view.getWidth();
        // ownerRect 记录的是RecyclerView的左右边距
        Rect ownerRect = new Rect();
        ((RecyclerView) recyclertime).getGlobalVisibleRect(ownerRect);
        // 计算RecyclerView的显示宽度
        int ownerWidth = ownerRect.right - ownerRect.left;
        // 计算出Item应该滑动的距离
        int grideViewMidScroller = ownerWidth - itemWidth;
        // 之后将Item滑动到适当位置，使Item居中显示
        int gvItemWidth = ((RecyclerView) recyclertime).getChildAt(position - firstPosition).getLeft();
        gvItemWidth -= grideViewMidScroller / 2;
        recyclertime.smoothScrollBy(gvItemWidth, 0);
    }

    /**
     * 判断点击item是否在屏幕内显示
     */
    private boolean isVisible(int position) {
        // True when position lies between the first and last visible items, inclusive.
        int firstPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = mLinearLayoutManager.findLastVisibleItemPosition();
        return position <= lastPosition && position >= firstPosition;
    }

    /**
     * Replaces the callback given to the constructor. The confirm button reads the field at click
     * time, so a later call takes effect.
     */
    public void setMyCallBack(MyCallBack callback) {
        this.callback = callback;
    }

    //预约时间回调
    public interface MyCallBack {
        /**
         * Receives the date in request format, the slot time and the signed price string. Time and
         * price may be null.
         */
        void callback(String date, String time,String price);
    }


    private void getData(int position) {
        String url = ApiUtil.get_service_time;
        // The date is written into the chosen bean just before serialisation, so each request
        // carries the tapped day.
        String date = listTime.get(position).getPDay();
        String postjson = "";
        if(flag == 0){
            mDateBean.date = date;
            postjson = new Gson().toJson(mDateBean);
        }else if(flag == 1){
            mOneDateBean.date = date;
            postjson = new Gson().toJson(mOneDateBean);
            url = ApiUtil.post_single_mofify;
        }else if(flag == 2){
            mCardDateBean.date = date;
            postjson = new Gson().toJson(mCardDateBean);
            url = ApiUtil.post_card_single;
        }

        ((PostStringBuilder) OkHttpUtils
                .postString()
                .tag(mContext)
                .url(url))
                .headers(HttpUtils.Instance().getHeaders())
                .content(postjson)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failures are only logged, and the grid keeps what it showed
                        // before.
                        Log.d("", "e:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // A nonzero success value counts as success. A reply whose success
                                // field is not numeric throws and ends in the crash log below.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success != 0) {
                                    String data = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(data)) {
                                        List<ServiceTimeBean> mDataList = JsonUtils.parseJsonToList(data, new TypeToken<List<ServiceTimeBean>>() {
                                        }.getType());
                                        // An empty or missing list leaves the previous grid on
                                        // screen, while time and price keep their current values
                                        // (null after a day change).
                                        if (mDataList != null && mDataList.size() != 0) {

                                            setData(mDataList);
                                        }
                                    }

                                } else {
                                    // An expired token closes this dialog after asking for a
                                    // refresh. Any other failure shows errorMsg as a toast.
                                    if ("token_expired".equals(JsonUtils.getFieldValue(response, "errorCode"))) {
                                        AlertUtil.showRefreshDialog();
                                        dismiss();
                                    } else {
                                        String reason = JsonUtils.getFieldValue(response, "errorMsg");
                                        Toast.makeText(mContext, reason, Toast.LENGTH_LONG).show();
                                    }
                                }

                            } catch (Exception e) {
                                // Parse failures are reported to the crash log only; the user sees
                                // nothing.
                                UMCrash.generateCustomLog(e, "UmengException");
                            }
                        }
                    }
                });
    }

    private void setData(List<ServiceTimeBean> list) {
        // The adapter gets this list object, so the adapter, setFilter and the click handler all
        // work on one shared list.
        listSelect = list;
        // Preselecting before setNewData makes the first bind already show the highlight, and it
        // fills time and price.
        setFilter(-1); //默认选中第一个可用时间
        adapterSelect.setNewData(listSelect);
    }

    private void setFilter(int position) {
        // Only slots with status 1 are touched; others keep their isSelect. With -1, the first
        // available slot is selected and supplies time and price, then position becomes -2, which
        // matches no index, so later available slots are cleared. For example, statuses 0, 1, 1
        // select index 1 and clear index 2. A real index selects only that slot, and -1 with no
        // available slot changes nothing.
        for (int i = 0; i < listSelect.size(); i++) {
            ServiceTimeBean bean = listSelect.get(i);
            if(bean.status != 1){ //status:是否可用,0否,1是
                continue;
            }
            if(position == -1){
                //第一个可用时间
                bean.isSelect = true;
                mSelectTime = bean.time;
                if(bean.priceChangeTag == -1){
                    mSelectPrice = "-"+bean.price;
                }else if(bean.priceChangeTag == 1){
                    mSelectPrice = bean.price;
                }else {
                    mSelectPrice = "";
                }
                position = -2;
                continue;
            }else if (position != i) {
                bean.isSelect = false;
            } else {
                bean.isSelect = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Because the dialog is not cancelable, super.onBackPressed does not cancel it, so this
        // dismiss is what closes it.
        dismiss();
        super.onBackPressed();
    }
}
