/*
 * Lets the user pick a service day on a calendar and a time slot for that day, then books it.
 * Calendar data is fetched per visible month by the two-argument postData. setData(0) sorts the
 * returned days into decorated groups and picks a default day, while setData(1) shows the slots of
 * a tapped day. The slot grid's adapter and setFilter record the chosen slot in mSelectTag. The
 * confirm button sends the booking through the no-argument postData. The shared isRequest flag
 * makes taps and month changes wait until the current request's callback has run.
 */
package com.dalbevio.golte.starlife.activity.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.activity.BaseActivity;
import com.dalbevio.golte.starlife.activity.MainActivity;
import com.dalbevio.golte.starlife.adapter.BaseQuickAdapter;
import com.dalbevio.golte.starlife.adapter.decoration.SpacesItemDecoration;
import com.dalbevio.golte.starlife.adapter.holder.BaseViewHolder;
import com.dalbevio.golte.starlife.util.ApiUtil;
import com.dalbevio.golte.starlife.util.DisplayUtil;
import com.dalbevio.golte.starlife.util.JsonUtils;
import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;
import com.dalbevio.golte.starlife.util.calendarview.MaterialCalendarView;
import com.dalbevio.golte.starlife.util.calendarview.decorators.ChangeBackgroundDecorator;
import com.dalbevio.golte.starlife.util.calendarview.decorators.EventDecorator;
import com.dalbevio.golte.starlife.util.dialog.AlertDialog;
import com.dalbevio.golte.starlife.util.dialog.AlertUtil;
import com.dalbevio.golte.starlife.util.entry.ServiceNewTimeBean;
import com.dalbevio.golte.starlife.util.entry.ServiceTimeBean;
import com.dalbevio.golte.starlife.util.entry.post.PostMultipleServiceBean;
import com.dalbevio.golte.starlife.util.entry.post.PostServiceNewDateBean;
import com.dalbevio.golte.starlife.util.manager.AppManager;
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

/**
 * 选择服务时间
 */
public class MyOrderDateActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.recycler_time)
    RecyclerView recyclerTime;
    @BindView(R.id.v_line)
    View line1;
    /**
     * Backing list of the slot grid; setTimeData swaps in each shown day's list only when that
     * list is non-empty.
     */
    private List<ServiceTimeBean> listSelect;
    private BaseQuickAdapter<ServiceTimeBean> adapterSelect;
    /**
     * Days of the last calendar response, or null between a month change and its response; taps on
     * dates are ignored while it is null.
     */
    List<ServiceNewTimeBean.Days> mDays;
    /**
     * Days with status 1; grows across responses and is only reset by removing the selected day.
     */
    List<CalendarDay> greyDates = new ArrayList<>();
    /**
     * Days with status 2 (fully booked), merged in from each response's full list.
     */
    List<CalendarDay> greyDates2 = new ArrayList<>();
    /**
     * Days with status 3 (already booked), merged in from each response unless the selected day
     * was one of them.
     */
    List<CalendarDay> pinkDates = new ArrayList<>();
    /**
     * Days with status 5 that fall within minDate and maxDate inclusive, drawn with a separate
     * five-type decorator.
     */
    List<CalendarDay> disDays = new ArrayList<>();
    /**
     * Days collected when the user picks "continue booking" in the success dialog.
     */
    List<CalendarDay> selectDays = new ArrayList<>();
    private static final String TAG = "MyOrderDateActivity";
    /**
     * Time text of the chosen slot; must be non-empty before a booking is sent, and is cleared
     * whenever the day or month changes.
     */
    String mSelectTag;
    /**
     * Price text of the chosen slot: prefixed with "-" when priceChangeTag is -1, as given when it
     * is 1, else empty.
     */
    String mSelectPrice;
    String maxDate;
    String minDate;
    String goodsCode;
    /**
     * Request body for the calendar call; keeps the last start and end dates, so a call with an
     * empty start reloads the same range.
     */
    PostServiceNewDateBean mDateBean;
    /**
     * True from the moment either request is sent until its callback runs; guards date taps, month
     * changes and the confirm button.
     */
    boolean isRequest = false;
    /**
     * Currently selected calendar day; set by taps, by the default pick in setData(0), and cleared
     * on month change or reload.
     */
    CalendarDay selectDay;
    /**
     * Day passed in by the caller to select first; used by the first setData(0) and then set to
     * null.
     */
    CalendarDay preSelectDay;
    /**
     * Reference date whose month is compared with tapped dates and with preSelectDay; starts as
     * today and follows taps and month changes.
     */
    LocalDate instance;
    AlertDialog alertDialog;

    /**
     * Remaining-count result handed back to the caller; stays -1 if the user leaves without
     * booking.
     */
    int resnum = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_date);
        ButterKnife.bind(this);
        // Order matters: initView reads the intent fields that initCalendarView uses for min/max
        // dates, and initData creates the adapter that setData later fills.
        initView();
        initCalendarView();
        initData();
    }

    /**
     * Reads caller extras; orderNo goes into the calendar request body and later becomes the
     * booking's parent order number.
     */
    private void initView() {
        tvTitle.setText(getString(R.string.time_title));
        ivback.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        Intent intent = getIntent();
        maxDate = intent.getStringExtra("maxdate");
        minDate = intent.getStringExtra("mindate");
        goodsCode = intent.getStringExtra("goodscode");
        preSelectDay = intent.getParcelableExtra("select");
        String orderNo = intent.getStringExtra("orderNo");
        mDateBean = new PostServiceNewDateBean();
        mDateBean.orderNo = orderNo;
    }

    private void initCalendarView() {
        // Lets dates outside the current month and outside the min/max range still be drawn.
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_DEFAULTS
                | MaterialCalendarView.SHOW_OUT_OF_RANGE | MaterialCalendarView.SHOW_OTHER_MONTHS);

        instance = LocalDate.now();
        // On a tap, first re-adds the normal booked or full or grey decoration of the old
        // selection, then selects the new date and loads its slots via setData(1).
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            if (mDays == null) {
                return;
            }
            // A tap during a running request is dropped, so the view and mDays never mix two
            // responses.
            if (isRequest) {
                return;
            }
            if (pinkDates != null && pinkDates.size() > 0 && pinkDates.contains(selectDay)) {
                List<CalendarDay> days = new ArrayList<>();
                days.add(selectDay);
                setOneDayDecorator(1, "已约", getColor(R.color.pink_tra), getColor(R.color.color_FF7D41), days, 3);
            }
            if (greyDates2 != null && greyDates2.size() > 0 && greyDates2.contains(selectDay)) {
                List<CalendarDay> days = new ArrayList<>();
                days.add(selectDay);
                setOneDayDecorator(1, "约满", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), days, 2);
            }
            if (greyDates != null && greyDates.size() > 0 && greyDates.contains(selectDay)) {
                List<CalendarDay> days = new ArrayList<>();
                days.add(selectDay);
                setOneDayDecorator(1, "", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), days, 1);
            }
            selectDay = date;
            calendarView.setSelectedDate(selectDay);
            // Only dates in the month of the reference date get the white-text overlay for full or
            // grey days; a tapped date from a neighbouring month is selected without it.
            if (date.getMonth() == instance.getMonth().getValue()) {
                if (greyDates2 != null && greyDates2.size() > 0 && greyDates2.contains(date)) {
                    List<CalendarDay> days = new ArrayList<>();
                    days.add(date);
                    setDays(1, "约满", getColor(R.color.white), days, 2);
                }
                if (greyDates != null && greyDates.size() > 0 && greyDates.contains(date)) {
                    List<CalendarDay> days = new ArrayList<>();
                    days.add(date);
                    setDays(1, "", getColor(R.color.white), days, 1);
                }
            }
            // Clears the chosen slot so a booking cannot carry a slot from the previously selected
            // day.
            mSelectTag = "";
            instance = LocalDate.from(date.getDate());
            setData(1);

        });
        // On a month change, resets selection state and decorators and requests that month's
        // calendar data.
        calendarView.setOnMonthChangedListener((widget, date) -> {
            if (isRequest) {
                return;
            }
            CalendarDay calendarDay = calendarView.getCurrentDate();

            List<CalendarDay> days = calendarView.getCurrentDates(calendarDay);
            // Proceeds only when getCurrentDates returns at least three entries, because items 1
            // and 2 are used as the start and end dates; with two entries nothing is requested.
            if ((days.size() >= 1) && (!(days.size() <= 2))) {
                if (selectDay != null) {
                    // A selection in a different month is dropped so setData(0) can pick a new
                    // default day for this month.
                    if (selectDay.getMonth() != date.getMonth()) {
                        selectDay = null;
                    }
                }
                instance = LocalDate.from(date.getDate());
                // All decorators are cleared here and rebuilt by setData(0) from the response,
                // while the member date lists are kept.
                calendarView.removeDecorators();
                mSelectTag = null;
                // Nulling mDays makes date taps ignored until the new month's data arrives.
                mDays = null;
                postData(days.get(1).getDate().toString(),
                        days.get(2).getDate().toString());
            }
        });


        // Range limits apply only when both dates are given; LocalDate.parse expects ISO dates
        // such as 2020-05-31.
        if (!TextUtils.isEmpty(maxDate) && !TextUtils.isEmpty(minDate)) {
            LocalDate max = LocalDate.parse(maxDate);
            LocalDate min = LocalDate.parse(minDate);
            calendarView.state().edit().setMinimumDate(min).setMaximumDate(max).commit();
        }
        Handler handler = new Handler();
        // Runs 300 ms later, after the calendar has laid out, so getCurrentDates can be read.
        handler.postDelayed(() -> {
            if (preSelectDay != null) {
                // Only the month number is compared, not the year; on a mismatch the calendar
                // jumps to the preselected day's month and returns without posting from here.
                if (preSelectDay.getMonth() != instance.getMonth().getValue()) {
                    Log.e(TAG, "pre=" + preSelectDay.getMonth() + ",instance=" + instance.getMonth().getValue());
                    calendarView.setCurrentDate(preSelectDay);
                    return;
                }
            }
            CalendarDay calendarDay = calendarView.getCurrentDate();
            List<CalendarDay> days = calendarView.getCurrentDates(calendarDay);
            // No visible dates means nothing to request; fewer than three means the start and end
            // indices would not both exist.
            if (days.size() == 0) {
                return;
            }
            if (!(days.size() <= 2)) {
                postData(days.get(1).getDate().toString(),
                        days.get(2).getDate().toString());
            }
        }, 300);

    }

    /**
     * @param dayType   passed to EventDecorator
     * @param txt       约满，已约/或者“”
     * @param textColor background color of the days
     * @param cls       days to decorate
     * @param decorator 2约满，3已约
     */
    private void setOneDayDecorator(int dayType, String txt, int textColor, int background, List<CalendarDay> cls, int decorator) {
        // Adds a background decorator and an event label decorator for the same days; both stay
        // until removeDecorators is called on the calendar.
        calendarView.addDecorators(
                new ChangeBackgroundDecorator(textColor, cls),
                new EventDecorator(dayType, txt, background, cls, decorator)
        );
    }

    /**
     * Adds only the label decorator, used to draw the selected day's label in white over its
     * existing decoration.
     */
    private void setDays(int dayType, String txt, int textColor, List<CalendarDay> cls, int decorator) {
        calendarView.addDecorators(
                new EventDecorator(dayType, txt, textColor, cls, decorator)
        );
    }

    private void initData() {
        listSelect = new ArrayList<>();
        // Time slots are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerTime.setLayoutManager(manager);
        adapterSelect = new BaseQuickAdapter<ServiceTimeBean>(this, R.layout.item_select_time_2, listSelect) {
            @Override
            public void convert(BaseViewHolder helper, ServiceTimeBean item) {
                String time = item.time;
                // Full slots (status 0) get a "(约满)" suffix and, unless selected, a grey look; the
                // separate status view is always hidden.
                helper.setText(R.id.tv_time, item.status == 0 ? time + " (约满)" : time);
                helper.setVisibility(R.id.tv_status, View.GONE);
                if (item.isSelect) {
                    helper.setTextColor(R.id.tv_time, R.color.color_FF7D41);
                    helper.setBackground2(R.id.ll_layout, getColor(R.color.red_FFF6ED), DisplayUtil.dip2px(3), getColor(R.color.color_FF7D41));
                } else {
                    if (item.status == 0) {
                        helper.setTextColor(R.id.tv_time, R.color.grey_D1D2D5);
                        helper.setBackground2(R.id.ll_layout, mContext.getColor(R.color.md_grey_100), DisplayUtil.dip2px(3), getColor(R.color.md_grey_100));
                    } else {
                        helper.setTextColor(R.id.tv_time, R.color.text_222222);
                        helper.setBackground2(R.id.ll_layout, getColor(R.color.white), DisplayUtil.dip2px(3), getColor(R.color.grey_E7E7E7));
                    }
                }

            }
        };
        recyclerTime.addItemDecoration(new SpacesItemDecoration(0, DisplayUtil.dip2px(5), DisplayUtil.dip2px(10), DisplayUtil.dip2px(5)));
        recyclerTime.setAdapter(adapterSelect);
        // Tapping a full slot (status 0) does nothing; otherwise the slot's time and price become
        // the selection and the grid is redrawn.
        adapterSelect.setOnItemClickListener((view, position) -> {
            ServiceTimeBean bean = listSelect.get(position);
            if (bean.status == 0) {
                return;
            }
            mSelectTag = bean.time;
            if (bean.priceChangeTag == -1) {
                mSelectPrice = "-" +bean.price;
            } else if (bean.priceChangeTag == 1) {
                mSelectPrice = bean.price;
            } else {
                mSelectPrice = "";
            }
            setFilter(position);
            adapterSelect.notifyDataSetChanged();
        });
    }


    /**
     * Marks selection on slots with status 1 only; other slots keep their isSelect value.
     */
    private void setFilter(int position) {
        for (int i = 0; i < listSelect.size(); i++) {
            ServiceTimeBean bean = listSelect.get(i);
            if (bean.status == 1) {
                // Position -1 selects the first status-1 slot and stores its time and price;
                // switching position to -2 then makes every later status-1 slot unselected, since
                // -2 equals no index.
                if (position == -1) {
                    bean.isSelect = true;
                    mSelectTag = bean.time;
                    if (bean.priceChangeTag == -1) {
                        mSelectPrice = "-" + bean.price;
                    } else if (bean.priceChangeTag == 1) {
                        mSelectPrice = bean.price;
                    } else {
                        mSelectPrice = "";
                    }
                    position = -2;
                } else {
                    // With a real position, only that index stays selected; for example position 3
                    // sets slot 3 true and every other status-1 slot false.
                    if (position == i) {
                        bean.isSelect = true;
                    } else {
                        bean.isSelect = false;
                    }
                }

            }
        }
    }


    /**
     * Posts mDateBean to the calendar endpoint; on success stores the response's workDays in mDays
     * and redraws through setData(0).
     */
    private void postData(String startDate, String endDate) {
        isRequest = true;
        // An empty start date means reload: the selection is cleared and the body keeps its last
        // start and end dates.
        if (TextUtils.isEmpty(startDate)) {
            selectDay = null;
        } else {
            mDateBean.startDate = startDate;
            mDateBean.endDate = endDate;
        }
        OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_service_calendar)
                .headers(HttpUtils.Instance().getHeaders())
                .content(new Gson().toJson(mDateBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                // A network failure only clears the busy flag, leaving mDays as it was, which is
                // null after a month change.
                isRequest = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // The success field is read as an integer and any non-zero value counts as
                        // success; a non-numeric value throws and is caught below.
                        boolean success = Integer.parseInt(JsonUtils.getFieldValue(response, "success")) == 0 ? false : true;
                        if (!success) {
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            // An expired token opens the refresh dialog instead of showing the
                            // server message.
                            if ("token_expired".equals(errorCode)) {
                                AlertUtil.showRefreshDialog();
                            } else {
                                String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                                fail(errorMsg);
                            }
                            isRequest = false;
                            return;
                        }

                        String dataStr = JsonUtils.getFieldValue(response, "data");
                        if (!TextUtils.isEmpty(dataStr)) {
                            ServiceNewTimeBean bean = JsonUtils.parseJsonToBean(dataStr, ServiceNewTimeBean.class);
                            if (bean != null) {
                                // workDays may be null, in which case setData(0) skips all date
                                // work and hides the slot grid.
                                mDays = bean.workDays;
                                setData(0);
                            }
                        }
                    } catch (Exception e) {
                        // Parse errors are only logged to the crash service; the flag is still
                        // cleared after the catch.
                        UMCrash.generateCustomLog(e, "UmengException");
                    }

                }
                isRequest = false;
            }
        });
    }

    /**
     * Type 1 shows the slots of the tapped day; type 0 processes a fresh response, choosing a
     * default day and rebuilding decorations.
     */
    private void setData(int type) {
        // Needs selectDay to be non-null; if no day in mDays matches it, the slot list is left
        // unchanged.
        if (mDays != null && type == 1) {
            for (ServiceNewTimeBean.Days day : mDays) {
                if (!day.date.equals(selectDay.getDate().toString())) {
                    continue;
                }
                if (day.workTimeResults != null) {
                    setTimeData(day.workTimeResults);
                } else {
                    setTimeData(new ArrayList<ServiceTimeBean>());
                }
                break;
            }
            return;
        }
        List<CalendarDay> fullsAdd = new ArrayList<>();
        List<CalendarDay> ylysAdd = new ArrayList<>();
        // Candidate default day; starts as the current selection so an existing choice is kept.
        CalendarDay selectDay2 = this.selectDay;
        if (mDays != null && type == 0) {


            LocalDate now = LocalDate.now();


            for (ServiceNewTimeBean.Days day : mDays) {
                LocalDate place = LocalDate.parse(day.date);
                // Status 0 days are the ones that can become the default selection.
                if (day.status == 0) {
                    if (preSelectDay != null) {
                        // A day matching the caller's preselected day always replaces the
                        // candidate, even one found earlier in the list.
                        if (day.date.equals(preSelectDay.getDate().toString())) {
                            selectDay2 = CalendarDay.from(place);
                        } else {
                            if (selectDay2 == null) {
                                // Otherwise the first status 0 day that is today or later is
                                // picked; for example with today on the 9th and status 0 days on
                                // the 8th and 10th, the 10th is chosen.
                                if (day.date.equals(now.toString()) || place.isAfter(now)) {
                                    selectDay2 = CalendarDay.from(place);
                                }
                            }
                        }
                    } else {
                        if (selectDay2 == null) {
                            if (day.date.equals(now.toString()) || place.isAfter(now)) {
                                selectDay2 = CalendarDay.from(place);
                            }
                        }
                    }
                }

                if (day.status == 1) {
                    greyDates.add(CalendarDay.from(place));

                } else if (day.status == 2) {//约满

                    fullsAdd.add(CalendarDay.from(place));
                } else if (day.status == 3) {//已约
                    ylysAdd.add(CalendarDay.from(place));
                } else if (day.status == 5) {
                    // only days between minDate and maxDate (inclusive)
                    if (day.date.equals(minDate)
                            || day.date.equals(maxDate)
                            || (place.isAfter(LocalDate.parse(minDate)) && place.isBefore(LocalDate.parse(maxDate)))) {
                        disDays.add(CalendarDay.from(place));
                    }


                }


            }
        }
        boolean isTime = false;

        // Finds the first day in mDays that matches either the current selection or the default
        // candidate and shows its slots.
        if (mDays != null && (selectDay != null || selectDay2 != null)) {
            for (ServiceNewTimeBean.Days day : mDays) {

                if (selectDay != null && day.date.equals(selectDay.getDate().toString())) {
                    List<CalendarDay> days = new ArrayList<>();
                    days.add(selectDay);
                    // Type 0 always passes 0 here, since type 1 returned earlier.
                    int dayType = type == 1 ? 1 : 0;
                    if (day.status == 1) {
                        // Selecting a status 1 day shows the server's message for that day.
                        fail(day.message);
                        setDays(dayType, "", getColor(R.color.white), days, 1);
                    } else if (day.status == 2) {//约满

                        setDays(dayType, "约满", getColor(R.color.white), days, 2);
                    } else if (day.status == 3) {//已约
                        setDays(dayType, "已约", getColor(R.color.white), days, 3);
                    }

                    if (day.workTimeResults != null) {
                        setTimeData(day.workTimeResults);
                        isTime = true;
                    }
                    break;
                } else if (selectDay2 != null && day.date.equals(selectDay2.getDate().toString())) {
                    calendarView.setSelectedDate(selectDay2);
                    // The default candidate becomes the real selection only here, when it exists
                    // in the response.
                    selectDay = selectDay2;
                    if (day.status == 1) {
                        fail(day.message);
                    }
                    if (day.workTimeResults != null) {
                        setTimeData(day.workTimeResults);
                        isTime = true;
                    }
                    break;
                }


            }
        }
        // With no slots, setTimeData hides the grid and the confirm button; the adapter is given
        // the previous list while they are hidden.
        if (!isTime) {
            setTimeData(new ArrayList<ServiceTimeBean>());
        }
        if (mDays != null && type == 0) {


            if (!greyDates2.containsAll(fullsAdd)) {
                greyDates2.addAll(fullsAdd);
            }

            // The selected day is removed from at most one group so it does not get that group's
            // decoration; it keeps the white-label decoration added above.
            if (selectDay != null) {
                if (ylysAdd.contains(selectDay)) {
                    ylysAdd.remove(selectDay);
                } else if (fullsAdd.contains(selectDay)) {
                    fullsAdd.remove(selectDay);
                } else if (greyDates.contains(selectDay)) {
                    greyDates.remove(selectDay);
                } else if (greyDates2.contains(selectDay)) {
                    greyDates2.remove(selectDay);
                }
            }
            // Booked days are merged only when at least one is new, which avoids duplicates for a
            // reloaded month.
            if (!pinkDates.containsAll(ylysAdd) && ylysAdd.size() > 0) {
                pinkDates.addAll(ylysAdd);
            }
            if (greyDates.size() > 0) {
                setOneDayDecorator(0, "", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), greyDates, 1);
            }
            if (ylysAdd.size() > 0) {
                setOneDayDecorator(0, "已约", getColor(R.color.pink_tra), getColor(R.color.color_FF7D41), ylysAdd, 3);
            }
            if (disDays.size() > 0) {
                calendarView.addDecorator(new EventDecorator(getColor(R.color.grey_E7E7E7), disDays, 5));
            }
            if (fullsAdd.size() > 0) {
                setOneDayDecorator(0, "约满", getColor(R.color.grey_9e9e9e_tra), getColor(R.color.grey_D1D2D5), fullsAdd, 2);
            }


        }
        // Cleared so the caller's preselected day only affects the first load.
        preSelectDay = null;
    }


    /**
     * Success dialog used when sessions remain: confirm returns with the count, while continue
     * keeps the page and reloads the same range.
     */
    private void showTipsDialog(int res) {
        String content = getString(R.string.residue_text, res);
        alertDialog = new AlertDialog(this).builder().setTitle("预约成功").setMsg_(content).setPositiveButton("确认", v -> {
            resnum = res;
            setBack();
        }).setNegativeButton("继续预约", v -> {
            // The booked day is stored before postData("", "") clears selectDay and fetches fresh
            // data for the same dates.
            selectDays.add(selectDay);
            calendarView.removeDecorators();
            postData("", "");
        });

        if (alertDialog != null && !alertDialog.isShow()) {
            alertDialog.show();
        }
    }


    /**
     * An empty or null list hides the grid and the confirm button but does not replace the stored
     * list.
     */
    private void setTimeData(List<ServiceTimeBean> listSelect) {
        if (listSelect == null || listSelect.size() == 0) {
            recyclerTime.setVisibility(View.GONE);
            tvSure.setVisibility(View.GONE);
        } else {
            recyclerTime.setVisibility(View.VISIBLE);
            tvSure.setVisibility(View.VISIBLE);
            this.listSelect = listSelect;
        }
        adapterSelect.setNewData(this.listSelect);
    }


    /**
     * Goes back to an earlier screen in the app's activity stack when one of the named screens is
     * present; otherwise returns pos and resnum to the caller and finishes.
     */
    private void setBack() {
        if (AppManager.getInstance().hasActivity(ServiceMultipleDetailActivity.class)) {
            AppManager.getInstance().killToActivity(ServiceMultipleDetailActivity.class);
        } else if (AppManager.getInstance().hasActivity(ServiceEnsureActivity.class)) {
            AppManager.getInstance().killToActivity(MainActivity.class);
        } else {
            Intent intent = new Intent();
            intent.putExtra("pos", getIntent().getIntExtra("pos", -1));
            intent.putExtra("resnum", resnum);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setBack();
    }

    /**
     * Books the chosen day and slot as one entry in expectDeliveryTime, joined with a space, using
     * the order number as the parent order.
     */
    private void postData() {
        isRequest = true;
        PostMultipleServiceBean bean = new PostMultipleServiceBean();
        bean.parentOrderNo = mDateBean.orderNo;
        // A booking requires both a selected day and a chosen slot; otherwise the user is told to
        // choose a time and nothing is sent.
        if (selectDay == null || TextUtils.isEmpty(selectDay.toString()) || TextUtils.isEmpty(mSelectTag)) {
            isRequest = false;
            fail("请选择服务时间");
            return;
        }


        List<String> times = new ArrayList<>();
        times.add(selectDay + " " + mSelectTag);
        bean.expectDeliveryTime = times;
        // A missing goods code is sent as an empty string.
        if (!TextUtils.isEmpty(goodsCode)) {
            bean.goodsCode = goodsCode;
        } else {
            bean.goodsCode = "";
        }
        OkHttpUtils.postString()
                .tag(TAG)
                .url(ApiUtil.post_service_mulit)
                .headers(HttpUtils.Instance().getHeaders())
                .content(new Gson().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("", "e:" + e.getMessage());
                fail(e.getMessage());
                isRequest = false;
            }

            @Override
            public void onResponse(String response, int id) {


                if (!TextUtils.isEmpty(response)) {
                    try {
                        int success = Integer.parseInt(JsonUtils.getFieldValue(response, "success"));
                        // Unlike the calendar call, success is checked for exactly 0 or 1; any
                        // other value changes nothing except clearing the busy flag.
                        if (success == 0) {
                            String errorCode = JsonUtils.getFieldValue(response, "errorCode");
                            String errorMsg = JsonUtils.getFieldValue(response, "errorMsg");
                            fail(errorMsg);
                            isRequest = false;
                            return;
                        }
                        if (success == 1) {
                            String data = JsonUtils.getFieldValue(response, "data");
                            if (!TextUtils.isEmpty(data)) {
                                String residueExperienceNum = JsonUtils.getFieldValue(data, "residueExperienceNum");
                                // No remaining count or a count of zero or less ends the flow with
                                // resnum 0; a positive count, such as 2, opens the dialog with
                                // that number.
                                if (TextUtils.isEmpty(residueExperienceNum) || Integer.parseInt(residueExperienceNum) <= 0) {
                                    fail("预约成功!");
                                    resnum = 0;
                                    setBack();
                                } else {
                                    showTipsDialog(Integer.parseInt(residueExperienceNum));
                                }
                            }
                        }
                    } catch (Exception e) {
                        UMCrash.generateCustomLog(e, "UmengException");
                    }


                }
                isRequest = false;
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                setBack();
                break;
            case R.id.tv_sure:
                // Ignored while a request is running, so one booking cannot be sent twice.
                if (isRequest) {
                    return;
                }
                postData();
                break;
        }
    }
}
