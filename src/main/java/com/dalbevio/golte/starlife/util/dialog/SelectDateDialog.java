/*
 * Shows a bottom-sheet dialog in which the user picks a service day on a calendar and then a time
 * slot for that day, and returns both, plus a signed price, through MyCallBack. The constructor
 * wires the views and schedules a first POST for the visible month. A successful response replaces
 * mDays, and setData(0) turns its per-day statuses into calendar decorators and loads the chosen
 * day's slots into the grid. Tapping a day reruns setData(1) on the stored mDays without a new
 * request, while a month change removes all decorators and posts again. isRequest and monthPending
 * keep a month change made during a request from starting a second one; that month is fetched when
 * the first request returns.
 */
package com.dalbevio.golte.starlife.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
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
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.Tools;
import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;
import com.dalbevio.golte.starlife.util.calendarview.MaterialCalendarView;
import com.dalbevio.golte.starlife.util.calendarview.OnDateSelectedListener;
import com.dalbevio.golte.starlife.util.calendarview.OnMonthChangedListener;
import com.dalbevio.golte.starlife.util.calendarview.decorators.ChangeBackgroundDecorator;
import com.dalbevio.golte.starlife.util.calendarview.decorators.EventDecorator;
import com.dalbevio.golte.starlife.util.entry.BaseDateBean;
import com.dalbevio.golte.starlife.util.entry.ServiceNewTimeBean;
import com.dalbevio.golte.starlife.util.entry.ServiceTimeBean;
import com.dalbevio.golte.starlife.util.entry.WeekDayBean;
import com.dalbevio.golte.starlife.util.entry.post.PostMulDateBean;
import com.dalbevio.golte.starlife.util.entry.post.PostNewDateBean;
import com.dalbevio.golte.starlife.util.network.HttpUtils;
import com.google.gson.Gson;
import com.umeng.umcrash.UMCrash;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.threeten.bp.LocalDate;

public class SelectDateDialog extends Dialog {
    private Context mContext;
    private MyCallBack callback;
    /**
     * 0 when a BaseDateBean was given, so requests post mDateBean to the service-period url; 1
     * when it was null, and mulDateBean is posted instead.
     */
    private int flag = 0;
    /**
     * True from postData until either network callback runs; while it is set, day taps are ignored
     * and month changes are deferred.
     */
    private boolean isRequest = false;
    /**
     * Set when the month changed during a request; the callbacks then call requestPendingMonth so
     * the newest visible month is fetched.
     */
    private boolean monthPending = false;
    //切换月份或第一次进入时获取服务日期与时间段
    private List<ServiceNewTimeBean.Days> mDays;
    /**
     * Slot list shown in the grid; setTimeData swaps in the chosen day's workTimeResults, so its
     * items are the same objects held in mDays and their isSelect flags persist there.
     */
    private List<ServiceTimeBean> listSelect;
    private PostNewDateBean mDateBean;
    private PostMulDateBean mulDateBean;
    /**
     * Chosen day; the confirm button needs it and mSelectTime to be set. It is reset to null when
     * the user moves to another month.
     */
    private CalendarDay selectDay;
    /**
     * Status-1 days of the latest mDays, cleared by each setData call and refilled from mDays.
     */
    private List<CalendarDay> greyDates = new ArrayList<>();
    /**
     * Status-2 days collected across responses; it is never cleared, so a tap can restore the 约满
     * decoration of a previously selected day from any loaded month.
     */
    private List<CalendarDay> greyDates2 = new ArrayList<>();
    /**
     * Status-5 days that fall between today and maxDate, cleared by each setData call and refilled
     * from mDays.
     */
    private List<CalendarDay> disDays = new ArrayList<>();
    /**
     * Upper bound as an ISO date string; empty means no maximum.
     */
    private String maxDate;
    private String mSelectTime;
    private String mSelectDate,mSelectPrice;
    private ImageView ivClose;
    private TextView tvTag;
    private RelativeLayout lLayout_bg;
    private TextView tvSure;
    private MaterialCalendarView materialCalendarView;
    /**
     * Day the calendar is focused on: today at first, then the tapped day or the date reported by
     * a month change.
     */
    private LocalDate instance;
    /**
     * Today; the minimum selectable date and the lower bound for status-5 days.
     */
    private LocalDate minData;
    private RecyclerView recyclerTime;
    private BaseQuickAdapter<ServiceTimeBean> adapterSelect;
    private BaseQuickAdapter<WeekDayBean> adapterTime;

    public SelectDateDialog(Context context, BaseDateBean baseBean, PostMulDateBean bean,String time,MyCallBack myCallBack) {
        super(context, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_time_select, null);
        mContext = context;
        ivClose = view.findViewById(R.id.iv_close);
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        tvSure = view.findViewById(R.id.tv_sure);
        tvTag = view.findViewById(R.id.tv_tag);
        materialCalendarView = view.findViewById(R.id.calendarView);
        recyclerTime = view.findViewById(R.id.recycler_time);
        tvTag.getPaint().setFakeBoldText(true);
        maxDate = time;
        // The two request beans are exclusive: a non-null baseBean fills mDateBean, preferring
        // pointCoordinate and using businessAreaCode only when the coordinate is empty; otherwise
        // mulDateBean is used and flag becomes 1.
        if (baseBean != null){
            mDateBean = new PostNewDateBean();
            if (!TextUtils.isEmpty(baseBean.pointCoordinate)){
                mDateBean.pointCoordinate = baseBean.pointCoordinate;
            }else if (!TextUtils.isEmpty(baseBean.businessAreaCode)){
                mDateBean.businessAreaCode = baseBean.businessAreaCode;
            }
            mDateBean.goodsParams = baseBean.goodsParams;
        }else{
            flag = 1;
            mulDateBean = bean;
            tvSure.setText(mContext.getString(R.string.determine_text));
        }
        // Window attributes are set before the content view; the background is then sized to the
        // full screen width and 80% of its height, e.g. a 1920 px screen height gives 1536 px.
        init();
        setContentView(view);
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(Tools.getScreenWidth(mContext),
                (int) (Tools.getScreenHeight(mContext) * 0.8)));
        // Not cancelable, so outside taps do nothing; onBackPressed is overridden so that back
        // still closes the dialog.
        setCancelable(false);

        callback = myCallBack;
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both a day and a slot are required; mSelectTime is cleared on each day tap, so a
                // new slot must be chosen after changing the day.
                if (selectDay == null || TextUtils.isEmpty(selectDay.toString()) || TextUtils.isEmpty(mSelectTime)){
                    Toast.makeText(mContext,"请选择服务时间段",Toast.LENGTH_SHORT).show();
                }else{
                    callback.callback(selectDay.toString(),mSelectTime,mSelectPrice);
                    dismiss();
                }
            }
        });
        // initCalendarView runs before initData, but adapterSelect is used only after the first
        // response or a tap, and taps are ignored until the 300 ms delayed request has answered.
        initCalendarView();
        initData();
    }

    private void init() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        window.getDecorView().setPadding(0, 0, 0, 0);
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.y = 0;
        window.setAttributes(params);
    }

    private void initCalendarView() {
        materialCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        instance = LocalDate.now();
        minData = LocalDate.now();
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay day, boolean selected) {
                // Taps before the first response (no mDays) or during a request are ignored.
                if (mDays == null) return;
                if (isRequest) return;
                //所选约满日期恢复原样
                if (greyDates2!=null && greyDates2.size()>0 && greyDates2.contains(selectDay)){
                    List<CalendarDay> dates = new ArrayList<>();
                    dates.add(selectDay);
                    setOneDayDecorator(1, "约满", mContext.getColor(R.color.grey_9e9e9e_tra), mContext.getColor(R.color.grey_D1D2D5), dates, BUTTON_DECORATOR);
                }
                //所选不可用日期恢复原样
                if (greyDates!=null && greyDates.size()>0 && greyDates.contains(selectDay)){
                    List<CalendarDay> dates = new ArrayList<>();
                    dates.add(selectDay);
                    setOneDayDecorator(1, "", mContext.getColor(R.color.grey_9e9e9e_tra), mContext.getColor(R.color.grey_D1D2D5), dates, UNAVAILABLE_DECORATOR);
                }
                selectDay = day;
                materialCalendarView.setSelectedDate(day);
                instance = LocalDate.from(day.getDate());
                // The slot choice is dropped, and setData(1) reloads the grid for the new day from
                // the cached mDays, without a request and without redrawing the month's grey
                // decorations.
                mSelectTime = "";
                setFiler();
                adapterSelect.notifyDataSetChanged();
                setData(1);
            }
        });
        materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                CalendarDay currentDate = widget.getCurrentDate();
                // A change while a request is in flight only sets monthPending;
                // requestPendingMonth repeats the steps below after the callback.
                if (isRequest) {
                    monthPending = true;
                    return;
                }
                List<CalendarDay> list = materialCalendarView.getCurrentDates(currentDate);
                // Entries 1 and 2 of the current dates are sent as start and end, so with fewer
                // than three entries nothing is requested.
                if (list == null || list.size() <= 2) return;
                // A selection in another month is dropped, so setData picks the first status-0 day
                // of the new data.
                if (selectDay!=null && selectDay.getMonth()!=date.getMonth())  selectDay = null;
                // All decorators go, since the next setData(0) redraws them for the new month.
                materialCalendarView.removeDecorators();
                instance = LocalDate.from(date.getDate());
                postData(list.get(1).getDate().toString(), list.get(2).getDate().toString());
            }
        });

        // LocalDate.parse needs an ISO yyyy-MM-dd string; anything else throws
        // DateTimeParseException. An empty value sets no maximum.
        LocalDate max = TextUtils.isEmpty(maxDate) ? null : LocalDate.parse(maxDate);
        // Today is the minimum date; max is null when maxDate is empty.
        materialCalendarView.state().edit().setMinimumDate(instance).setMaximumDate(max).commit();
        Handler handler = new Handler();
        // The first fetch is delayed 300 ms, after which the calendar's current dates are read;
        // with three or more entries, entries 1 and 2 become the range.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CalendarDay currentDate = materialCalendarView.getCurrentDate();
                List<CalendarDay> list = materialCalendarView.getCurrentDates(currentDate);
                if (list.size() == 0) return;
                if (list.size() > 2) {
                    postData(list.get(1).getDate().toString(), list.get(2).getDate().toString());
                }
            }
        }, 300);
    }

    private void initData() {
        listSelect = new ArrayList<>();
        GridLayoutManager mLayoutManager = new GridLayoutManager(mContext, 2);
        recyclerTime.setLayoutManager(mLayoutManager);
        // Status-0 slots show the 约满 suffix in grey and cannot be picked; a selected slot is
        // highlighted, and other available slots are white with a light border.
        adapterSelect = new BaseQuickAdapter<ServiceTimeBean>(mContext, R.layout.item_select_time_2, listSelect) {
            @Override
            public void convert(BaseViewHolder helper, ServiceTimeBean item) {
                String time = item.time;
                helper.setText(R.id.tv_time, item.status == 0 ? time + " (约满)" : time);
                helper.setVisibility(R.id.tv_status, View.GONE);
                if (item.isSelect){
                    helper.setTextColor(R.id.tv_time,R.color.color_FF7D41);
                    helper.setBackground2(R.id.ll_layout,mContext.getColor(R.color.red_FFF6ED),DisplayUtil.dip2px(3.0F),mContext.getResources().getColor(R.color.color_FF7D41));
                }else{
                    if (item.status == 0){
                        helper.setTextColor(R.id.tv_time,R.color.grey_D1D2D5);
                        helper.setBackground2(R.id.ll_layout,mContext.getColor(R.color.md_grey_100),DisplayUtil.dip2px(3.0F),mContext.getResources().getColor(R.color.md_grey_100));
                    }else {
                        helper.setTextColor(R.id.tv_time, R.color.text_222222);
                        helper.setBackground2(R.id.ll_layout,mContext.getColor(R.color.white),DisplayUtil.dip2px(3.0F),mContext.getResources().getColor(R.color.grey_E7E7E7));
                    }
                }

            }

        };
        recyclerTime.addItemDecoration(new SpacesItemDecoration(0,DisplayUtil.dip2px(mContext,5),DisplayUtil.dip2px(mContext,10),DisplayUtil.dip2px(mContext,5)));
        recyclerTime.setAdapter(adapterSelect);
        adapterSelect.setOnItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            public void onItemClick(View view, int position) {
                ServiceTimeBean timeBean = listSelect.get(position);
                // Fully booked slots ignore taps.
                if (timeBean.status == 0) {
                    return;
                }
                mSelectTime = timeBean.time;
                // priceChangeTag -1 prefixes a minus, 1 keeps the price, and any other tag gives
                // an empty string; e.g. price 20 with tag -1 yields -20.
                mSelectPrice = (timeBean.priceChangeTag == -1) ?"-"+timeBean.price : ((timeBean.priceChangeTag == 1) ? timeBean.price : "");
                setFilter(position);
                adapterSelect.notifyDataSetChanged();
            }
        });
    }

    /**
     * Clears isSelect on the first selected slot it finds and stops there.
     */
    private void setFiler() {
        for (int i = 0; i < listSelect.size(); i++) {
            ServiceTimeBean timeBean = listSelect.get(i);
            if (timeBean.isSelect) {
                timeBean.isSelect = false;
                break;
            }
        }
    }

    /**
     * Walks only status-1 slots. With num -1 the first available slot is selected and its time and
     * price are recorded, then index becomes -2 so every later slot is cleared; otherwise only the
     * slot at position num is selected. E.g. statuses 0,1,1 with num 2 select the third slot and
     * clear the second; status-0 slots keep their flag.
     */
    private void setFilter(int num) {
        int index = num;
        for (int i = 0; i < listSelect.size(); i++) {
            ServiceTimeBean timeBean = listSelect.get(i);
            if (timeBean.status == 1) {
                if (index == -1) {
                    timeBean.isSelect = true;
                    index = -2;
                    mSelectTime = timeBean.time;
                    mSelectPrice = (timeBean.priceChangeTag == -1) ?"-"+timeBean.price : ((timeBean.priceChangeTag == 1) ? timeBean.price : "");
                } else {
                    if (index == i) {
                        timeBean.isSelect = true;
                    } else {
                        timeBean.isSelect = false;
                    }
                }
            }
        }
    }

    /**
     * Replaces the listener given to the constructor; it is read when the confirm button is
     * clicked.
     */
    public void setMyCallBack(MyCallBack callBack) {
        callback = callBack;
    }

    /**
     * Same steps as the month listener, but reads the calendar's current date because the change
     * event is gone; the flag is cleared first, so a change during this new request is deferred
     * again.
     */
    private void requestPendingMonth() {
        monthPending = false;
        CalendarDay date = materialCalendarView.getCurrentDate();
        List<CalendarDay> list = materialCalendarView.getCurrentDates(date);
        if (list == null || list.size() <= 2) return;
        if (selectDay != null && selectDay.getMonth() != date.getMonth()) selectDay = null;
        materialCalendarView.removeDecorators();
        instance = LocalDate.from(date.getDate());
        postData(list.get(1).getDate().toString(), list.get(2).getDate().toString());
    }

    /**
     * isRequest blocks date taps until either callback resets it; a month change meanwhile is
     * fetched once the request returns. flag 0 sends
     * mDateBean to post_service_period; otherwise mulDateBean goes to the default
     * post_calendar_modify url.
     */
    private void postData(String start, String end) {
        isRequest = true;
        String url = ApiUtil.post_calendar_modify;
        String json;
        // The range is written into the request bean itself, so the bean keeps the last requested
        // range.
        if (flag == 0) {
            mDateBean.startDate = start;
            mDateBean.endDate = end;
            url = ApiUtil.post_service_period;
            json = new Gson().toJson(mDateBean);
        } else {
            mulDateBean.startDate = start;
            mulDateBean.endDate = end;
            json = new Gson().toJson(mulDateBean);
        }
        OkHttpUtils.postString()
                .tag(mContext)
                .url(url)
                .headers(HttpUtils.Instance().getHeaders())
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("", "e:" + e.getMessage());
                        isRequest = false;
                        // A failed request still releases the lock and fetches a deferred month.
                        if (monthPending) requestPendingMonth();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isRequest = false;
                        // A response for a month the user has already left is discarded in favour
                        // of the pending request.
                        if (monthPending) {
                            requestPendingMonth();
                            return;
                        }
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // success is read as an integer; 0 marks a server-side failure
                                // whose errorCode and errorMsg are then checked.
                                int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                                if (success == 0) {
                                    String error = JsonUtils.getFieldValue(response, "errorCode");
                                    // An expired token opens the refresh dialog and closes this
                                    // one.
                                    if ("token_expired".equals(error)) {
                                        AlertUtil.showRefreshDialog();
                                        dismiss();
                                        return;
                                    }
                                    String msg = JsonUtils.getFieldValue(response, "errorMsg");
                                    Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
                                } else {
                                    String resp = JsonUtils.getFieldValue(response, "data");
                                    if (!TextUtils.isEmpty(resp)) {
                                        ServiceNewTimeBean bean = JsonUtils.parseJsonToBean(resp, ServiceNewTimeBean.class);
                                        if (bean != null) {
                                            // workDays replaces mDays wholesale, and setData(0)
                                            // redraws the month.
                                            mDays = bean.workDays;
                                            setData(0);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while parsing, e.g. a non-numeric success field
                                // making parseInt throw, is reported to UMCrash and the dialog
                                // stays as it was.
                                UMCrash.generateCustomLog(e,"UmengException");
                            }
                        }

                    }
                });
    }

    /**
     * Draws the days with a background colour plus an EventDecorator carrying num, the label, the
     * second colour and the type.
     */
    private void setOneDayDecorator(int num, String status, int color, int color2, List<CalendarDay> days, int type) {
        materialCalendarView.addDecorators(new ChangeBackgroundDecorator(color, days),
                new EventDecorator(num, status, color2, days, type));
    }

    /**
     * Adds only the EventDecorator, without a background change.
     */
    private void setDays(int num, String status, int color, List<CalendarDay> days, int type) {
        materialCalendarView.addDecorators(new EventDecorator(num, status, color, days, type));
    }

    /**
     * Type codes passed to EventDecorator; the restricted status-5 days use 5 directly.
     */
    private static final int BUTTON_DECORATOR = 2;
    private static final int UNAVAILABLE_DECORATOR = 1;

    /**
     * i is 0 after a response and 1 after a day tap; it is passed as num to the selected day's
     * decorator, and only 0 redraws the month's grey, restricted and 约满 days.
     */
    private void setData(int i) {
        List greyDates1;
        List selectStatus;
        if (greyDates == null) {
            greyDates = new ArrayList<>();
        } else {
            greyDates.clear();
        }
        if (greyDates2 == null) greyDates2 = new ArrayList<>();
        if (disDays == null) {
            disDays = new ArrayList<>();
        }else{
            disDays.clear();
        }
        greyDates1 = new ArrayList<CalendarDay>();
        // When no day is selected, the first status-0 day in mDays order becomes the default
        // selection.
        CalendarDay currentSelect = selectDay;
        if (mDays == null) {
            return;
        }
        //selectFlag 1 表示已加载所选日期的时间段
        int selectFlag = 0;
        for (ServiceNewTimeBean.Days date : mDays) {
            // Each date must be an ISO yyyy-MM-dd string, or LocalDate.parse throws.
            LocalDate parseLocal = LocalDate.parse(date.date);
            if (currentSelect == null && date.status == 0){
                currentSelect = CalendarDay.from(parseLocal);
            }
            // Status-1 days go to greyDates and status-2 days to the local greyDates1. Status-5
            // days go to disDays only between today and maxDate inclusive, so a status-5 day
            // before today, or after a non-empty maxDate, gets no decoration.
            if (date.status == 1) {
                greyDates.add(CalendarDay.from(parseLocal));
            }else if (date.status == 2){
                greyDates1.add(CalendarDay.from(parseLocal));
            }else if (date.status == 5){
                if (parseLocal.equals(minData) || date.date.equals(maxDate) || (parseLocal.isAfter(minData) && (TextUtils.isEmpty(maxDate) || parseLocal.isBefore(LocalDate.parse(maxDate))))){
                    disDays.add(CalendarDay.from(parseLocal));
                }
            }
        }
        if (instance != null && mDays!=null){
            for (ServiceNewTimeBean.Days date : mDays) {
                // Finds the chosen day in mDays, selects it on the calendar and adds its status
                // decoration; status 1 also shows the server message as a toast.
                if (currentSelect != null && date.date.equals(currentSelect.getDate().toString())) {
                    materialCalendarView.setSelectedDate(currentSelect);
                    selectDay = currentSelect;
                    if (date.status == 1) {
                        //status 1 不可用
                        selectStatus = new ArrayList();
                        Toast.makeText(mContext, date.message, Toast.LENGTH_SHORT).show();
                        selectStatus.add(currentSelect);
                        setDays(i, "", mContext.getColor(R.color.white), selectStatus, UNAVAILABLE_DECORATOR);
                    } else if (date.status == 2) {
                        selectStatus = new ArrayList();
                        selectStatus.add(currentSelect);
                        setDays(i, "约满", mContext.getColor(R.color.white), selectStatus, BUTTON_DECORATOR);
                    }
                    // Loading slots ends the search; if the day has no slot list, selectFlag stays
                    // 0 and the grid is emptied below.
                    if (date.workTimeResults != null){
                        setTimeData(date.workTimeResults);
                        selectFlag = 1;
                        selectDay = currentSelect;
                        break;
                    }
                }else if (selectDay != null && date.date.equals(selectDay.getDate().toString())){
                    if (date.status == 0){
                        materialCalendarView.setSelectedDate(instance);
                        selectDay = CalendarDay.from(instance);
                        if (date.status == 1) {
                            //status 1 不可用
                            selectStatus = new ArrayList();
                            Toast.makeText(mContext, date.message, Toast.LENGTH_SHORT).show();
                            selectStatus.add(currentSelect);
                            setDays(i, "", mContext.getColor(R.color.white), selectStatus, UNAVAILABLE_DECORATOR);
                        } else if (date.status == 2) {
                            selectStatus = new ArrayList();
                            selectStatus.add(currentSelect);
                            setDays(i, "约满", mContext.getColor(R.color.white), selectStatus, BUTTON_DECORATOR);
                        }
                        if (date.workTimeResults != null){
                            setTimeData(date.workTimeResults);
                            selectFlag = 1;
                            selectDay = CalendarDay.from(instance);
                            break;
                        }
                    }

                }else if (currentSelect == null && selectDay == null && date.date.equals(instance.toString()) && date.status == 0) {
                    materialCalendarView.setSelectedDate(instance);
                    selectDay = CalendarDay.from(instance);
                    if (date.workTimeResults != null){
                        setTimeData(date.workTimeResults);
                        selectFlag = 1;
                        selectDay = CalendarDay.from(instance);
                        break;
                    }
                }
            }
            if (selectFlag == 0){
                //无可选时间段，清空列表
                setTimeData(new ArrayList<>());
            }
        }
        // Only after a response: the selected day is taken out of the grey lists so it keeps its
        // own decoration, and the 约满 days join greyDates2 so that later taps can restore them.
        if (mDays!=null && i==0) {
            if (greyDates1.contains(selectDay)) greyDates1.remove(selectDay);
            if (greyDates.contains(selectDay)) greyDates.remove(selectDay);
            if (!greyDates2.containsAll(greyDates1)) greyDates2.addAll(greyDates1);
            //设置不可用日期灰色背景
            if (greyDates.size() > 0) {
                setOneDayDecorator(0, "", mContext.getColor(R.color.grey_9e9e9e_tra), mContext.getColor(R.color.grey_D1D2D5), greyDates, UNAVAILABLE_DECORATOR);
            }
            //设置限制日期灰色背景
            if (disDays.size() > 0) {
                // Restricted days are drawn with type 5 and no background change.
                setDays(0,"",mContext.getColor(R.color.grey_E7E7E7),disDays,5);
            }
            //设置约满日期带按钮背景
            if (greyDates1.size() > 0) {
                setOneDayDecorator(0, "约满", mContext.getColor(R.color.grey_9e9e9e_tra), mContext.getColor(R.color.grey_D1D2D5), greyDates1, BUTTON_DECORATOR);
            }
        }
    }

    /**
     * listSelect must point at the adapter's list, because the item click and setFilter index into
     * it.
     */
    private void setTimeData(List<ServiceTimeBean> result) {
        listSelect = result;
        adapterSelect.setNewData(listSelect);
    }

    /**
     * Receives selectDay.toString(), the slot time and the signed price string, which is empty
     * when the slot's price tag is neither 1 nor -1.
     */
    public interface MyCallBack {
        void callback(String date, String selectTime, String price);
    }


    /**
     * Dialog's own back handling cancels only when the dialog is cancelable, so dismissing here
     * closes it despite setCancelable(false).
     */
    @Override
    public void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }

}
