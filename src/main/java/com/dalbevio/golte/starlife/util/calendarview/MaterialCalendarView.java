/*
 * The displayed month, the date bounds, the selection, the decorators and the display flags are
 * held here. Every month change, whether from an arrow, a fling, setCurrentDate, a tap on another
 * month's day or a committed bound, goes through goToMonth. goToMonth clamps to the bounds,
 * rebuilds the header and grid through updateUi, and tells the month listener only when the month
 * really changed. refreshDays walks the 42 cells from the first shown Sunday, and bindDay gives
 * each cell a fresh DayViewFacade, filled by the decorators in order, before working out its
 * enabled state, visibility, colour and spans. Setters that change only the look call refreshDays
 * directly and never page.
 */
package com.dalbevio.golte.starlife.util.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevio.golte.starlife.R;
import com.dalbevio.golte.starlife.util.calendarview.format.DayFormatter;
import com.dalbevio.golte.starlife.util.calendarview.format.TitleFormatter;
import com.dalbevio.golte.starlife.util.calendarview.format.WeekDayFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Month calendar: a title bar with arrows, the week day names and a grid of six weeks. Arrows or a
 * horizontal swipe page the months (inside the minimum and maximum dates); tapping an enabled day
 * selects it. Every day runs through the decorators, which set its background and text spans.
 */
public class MaterialCalendarView extends LinearLayout {

    /**
     * Days of the previous and next month that fill the first and last week.
     */
    public static final int SHOW_OTHER_MONTHS = 1;
    /**
     * Days of this month outside the minimum/maximum dates (shown disabled).
     */
    public static final int SHOW_OUT_OF_RANGE = 2;
    /**
     * Days of this month disabled by a decorator (shown disabled).
     */
    public static final int SHOW_DEFAULTS = 4;
    /**
     * Equals 7, all three flags.
     */
    public static final int SHOW_ALL = SHOW_OTHER_MONTHS | SHOW_OUT_OF_RANGE | SHOW_DEFAULTS;

    private static final int WEEKS = 6;
    /**
     * firstShownDay, the week name row and the grid columns all depend on this.
     */
    private static final DayOfWeek FIRST_DAY_OF_WEEK = DayOfWeek.SUNDAY;

    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    /**
     * By default only decorator-disabled days of this month are drawn; other months' days and
     * out-of-range days are hidden.
     */
    private int showOtherDates = SHOW_DEFAULTS;
    /**
     * Both bounds start null, meaning unbounded.
     */
    private State state = new State(null, null);
    /**
     * First day of the month on screen.
     */
    private LocalDate currentMonth;
    private CalendarDay selectedDate;

    private TextView titleView;
    private TextView prevView;
    private TextView nextView;
    private MonthGrid monthGrid;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Starts on the 1st of the current month; currentMonth is always kept on a 1st.
        currentMonth = LocalDate.now().withDayOfMonth(1);

        LinearLayout topBar = new LinearLayout(context);
        topBar.setOrientation(HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        prevView = arrowView(context, "\u2039");
        nextView = arrowView(context, "\u203A");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(context.getColor(R.color.text_222222));
        topBar.addView(prevView, new LayoutParams(dp(48), dp(44)));
        topBar.addView(titleView, new LayoutParams(0, dp(44), 1));
        topBar.addView(nextView, new LayoutParams(dp(48), dp(44)));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both arrows go through goToMonth, so the bounds apply and the month listener fires.
        prevView.setOnClickListener(v -> goToMonth(currentMonth.minusMonths(1)));
        nextView.setOnClickListener(v -> goToMonth(currentMonth.plusMonths(1)));

        LinearLayout weekBar = new LinearLayout(context);
        weekBar.setOrientation(HORIZONTAL);
        for (int i = 0; i < 7; i++) {
            TextView week = new TextView(context);
            week.setGravity(Gravity.CENTER);
            week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            week.setTextColor(context.getColor(R.color.text_999999));
            // DayOfWeek.plus wraps around the week, so i from 0 to 6 gives Sunday through
            // Saturday.
            week.setText(WeekDayFormatter.DEFAULT.format(FIRST_DAY_OF_WEEK.plus(i)));
            weekBar.addView(week, new LayoutParams(0, dp(30), 1));
        }
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        monthGrid = new MonthGrid(context);
        addView(monthGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The grid must exist before this call, because updateUi ends with refreshDays.
        updateUi();
    }

    private TextView arrowView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        view.setTextColor(context.getColor(R.color.text_222222));
        view.setText(text);
        return view;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setShowOtherDates(int showOtherDates) {
        this.showOtherDates = showOtherDates;
        refreshDays();
    }

    public void addDecorator(DayViewDecorator decorator) {
        if (decorator == null) {
            return;
        }
        decorators.add(decorator);
        refreshDays();
    }

    public void addDecorators(DayViewDecorator... decorators) {
        // Null entries are skipped, and the grid is redrawn once after all the others are added.
        for (DayViewDecorator decorator : decorators) {
            if (decorator != null) {
                this.decorators.add(decorator);
            }
        }
        refreshDays();
    }

    public void removeDecorators() {
        decorators.clear();
        refreshDays();
    }

    /**
     * True while at least one decorator is set.
     */
    public boolean isDecorators() {
        return !decorators.isEmpty();
    }

    /**
     * The first day of the month on screen.
     */
    public CalendarDay getCurrentDate() {
        return CalendarDay.from(currentMonth);
    }

    /**
     * Pages to the month of day. A new month is reported to the month listener, as a swipe would.
     */
    public void setCurrentDate(CalendarDay day) {
        if (day != null) {
            // Pages to that month's 1st; goToMonth clamps it to the bounds and stays silent when
            // the month does not change.
            goToMonth(day.getDate().withDayOfMonth(1));
        }
    }

    /**
     * [current, first day shown, last day shown] for the page of current's month (the current page
     * when current is null). The shown days include the other months' days of the first and last
     * week.
     */
    public List<CalendarDay> getCurrentDates(CalendarDay current) {
        // Example: for a month whose 1st is a Wednesday (value 3), firstShownDay steps back (3 − 7
        // + 7) % 7 = 3 days to a Sunday, and the last entry is 41 days after that Sunday.
        LocalDate month = current == null ? currentMonth : current.getDate().withDayOfMonth(1);
        LocalDate first = firstShownDay(month);
        List<CalendarDay> list = new ArrayList<>();
        list.add(current == null ? CalendarDay.from(currentMonth) : current);
        list.add(CalendarDay.from(first));
        // Six weeks of seven days is 42 cells, so the last shown day is first + 41.
        list.add(CalendarDay.from(first.plusDays(WEEKS * 7 - 1)));
        return list;
    }

    /**
     * Selects the day without paging and without calling the listener. null clears the selection.
     */
    public void setSelectedDate(CalendarDay day) {
        // No bound check is made; a selected day outside the range is stored, but it is not drawn
        // as selected because its cell is disabled.
        selectedDate = day;
        refreshDays();
    }

    public void setSelectedDate(LocalDate date) {
        setSelectedDate(CalendarDay.from(date));
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.monthListener = listener;
    }

    public State state() {
        return state;
    }

    private void commit(State newState) {
        // The current month is clamped to the new bounds. If it still fits, updateUi re-evaluates
        // the arrows and cells; otherwise goToMonth moves to the nearest allowed month and tells
        // the listener.
        state = newState;
        LocalDate month = clampMonth(currentMonth);
        if (month.equals(currentMonth)) {
            updateUi();
        } else {
            goToMonth(month);
        }
    }

    private LocalDate clampMonth(LocalDate month) {
        // Only months are compared here, so a minimum in the middle of a month still allows that
        // month; its earlier days are disabled later by bindDay.
        if (state.minDate != null && month.isBefore(state.minDate.withDayOfMonth(1))) {
            return state.minDate.withDayOfMonth(1);
        }
        if (state.maxDate != null && month.isAfter(state.maxDate.withDayOfMonth(1))) {
            return state.maxDate.withDayOfMonth(1);
        }
        return month;
    }

    private void goToMonth(LocalDate month) {
        month = clampMonth(month);
        // Paging into the same month, for example when the bound clamps the target back to it,
        // does nothing and calls no listener.
        if (month.equals(currentMonth)) {
            return;
        }
        currentMonth = month;
        updateUi();
        if (monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(currentMonth));
        }
    }

    private static LocalDate firstShownDay(LocalDate month) {
        // Days to step back from the 1st to reach the Sunday on or before it; a month starting on
        // a Sunday gives (7 − 7 + 7) % 7 = 0.
        int offset = (month.getDayOfWeek().getValue() - FIRST_DAY_OF_WEEK.getValue() + 7) % 7;
        return month.minusDays(offset);
    }

    private void updateUi() {
        titleView.setText(TitleFormatter.DEFAULT.format(CalendarDay.from(currentMonth)));
        // An arrow is disabled and faded to 0.2 when clamping the neighbouring month returns the
        // current one, meaning the bound blocks that direction.
        boolean canPrev = !clampMonth(currentMonth.minusMonths(1)).equals(currentMonth);
        boolean canNext = !clampMonth(currentMonth.plusMonths(1)).equals(currentMonth);
        prevView.setEnabled(canPrev);
        prevView.setAlpha(canPrev ? 1f : 0.2f);
        nextView.setEnabled(canNext);
        nextView.setAlpha(canNext ? 1f : 0.2f);
        refreshDays();
    }

    /**
     * Rebinds every cell: range, month, decorators and selection.
     */
    private void refreshDays() {
        if (monthGrid == null) {
            return;
        }
        // Cell i is bound to first shown day + i, matching the row-major layout in
        // MonthGrid.onLayout.
        LocalDate day = firstShownDay(currentMonth);
        for (int i = 0; i < monthGrid.getChildCount(); i++) {
            bindDay((DayView) monthGrid.getChildAt(i), day);
            day = day.plusDays(1);
        }
    }

    private void bindDay(DayView view, LocalDate date) {
        CalendarDay day = CalendarDay.from(date);
        boolean inMonth = date.withDayOfMonth(1).equals(currentMonth);
        // Both bounds are inclusive, and a null bound places no limit.
        boolean inRange = (state.minDate == null || !date.isBefore(state.minDate))
                && (state.maxDate == null || !date.isAfter(state.maxDate));
        // A new facade for every cell, so no decoration carries over between days; decorators run
        // in the order they were added.
        DayViewFacade facade = new DayViewFacade();
        for (DayViewDecorator decorator : decorators) {
            if (decorator.shouldDecorate(day)) {
                decorator.decorate(facade);
            }
        }
        boolean decoratedDisabled = facade.areDaysDisabled();
        // Days of other months can be enabled too; only the bounds and the decorators disable a
        // day.
        boolean enabled = inRange && !decoratedDisabled;

        boolean showOtherMonths = (showOtherDates & SHOW_OTHER_MONTHS) != 0;
        // Showing other months also turns on out-of-range days of this month.
        boolean showOutOfRange = (showOtherDates & SHOW_OUT_OF_RANGE) != 0 || showOtherMonths;
        boolean showDecoratedDisabled = (showOtherDates & SHOW_DEFAULTS) != 0;
        // Example with the default SHOW_DEFAULTS: another month's day stays hidden, this month's
        // out-of-range day stays hidden, and this month's decorator-disabled day in range is shown
        // greyed.
        boolean visible = inMonth && enabled;
        if (!inMonth && showOtherMonths) {
            visible = true;
        }
        if (!inRange && showOutOfRange) {
            // |= only ever turns on days of the current month here.
            visible |= inMonth;
        }
        if (decoratedDisabled && showDecoratedDisabled) {
            visible |= inMonth && inRange;
        }

        view.date = date;
        // A null selection never matches, so no cell is checked.
        view.checked = day.equals(selectedDate);
        view.customBackground = facade.getBackgroundDrawable();
        view.setEnabled(enabled);
        int color;
        // White text is drawn over the orange selection box; disabled days and other months' days
        // are grey.
        if (view.checked && enabled) {
            color = getContext().getColor(R.color.white);
        } else if (!enabled || !inMonth) {
            color = getContext().getColor(R.color.grey_D1D2D5);
        } else {
            color = getContext().getColor(R.color.text_222222);
        }
        view.setTextColor(color);
        SpannableString text = new SpannableString(DayFormatter.DEFAULT.format(day));
        for (Object span : facade.getSpans()) {
            // Every span covers the whole day text, applied in decorator order.
            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(text);
        // INVISIBLE rather than GONE keeps every cell's grid position, and an invisible cell gets
        // no taps.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        view.invalidate();
    }

    /**
     * A tap on a day of another month pages there first, then the day is selected and reported.
     */
    private void onDayClicked(LocalDate date) {
        // Paging first makes sure the refresh below binds the tapped day's month. Only enabled,
        // visible cells get here.
        goToMonth(date.withDayOfMonth(1));
        selectedDate = CalendarDay.from(date);
        refreshDays();
        if (dateListener != null) {
            // Unlike setSelectedDate, a tap always calls the listener with selected true, even
            // when the day was already selected.
            dateListener.onDateSelected(this, selectedDate, true);
        }
    }

    /**
     * The minimum and maximum dates. Change them with edit() ... commit().
     */
    public class State {
        /**
         * Inclusive bounds; null means no limit on that side.
         */
        private final LocalDate minDate;
        private final LocalDate maxDate;

        private State(LocalDate minDate, LocalDate maxDate) {
            this.minDate = minDate;
            this.maxDate = maxDate;
        }

        public StateBuilder edit() {
            // The builder starts from the current bounds, so a bound that is not set again keeps
            // its value.
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        private LocalDate minDate;
        private LocalDate maxDate;

        private StateBuilder(State state) {
            this.minDate = state.minDate;
            this.maxDate = state.maxDate;
        }

        public StateBuilder setMinimumDate(LocalDate date) {
            this.minDate = date;
            return this;
        }

        public StateBuilder setMaximumDate(LocalDate date) {
            this.maxDate = date;
            return this;
        }

        /**
         * Applies the bounds; a month outside them pages to the nearest allowed month.
         */
        public void commit() {
            // State is immutable, so committing replaces it as a whole and then re-clamps the
            // month.
            MaterialCalendarView.this.commit(new State(minDate, maxDate));
        }
    }

    /**
     * Six rows of seven day cells. A horizontal fling pages the month.
     */
    private class MonthGrid extends ViewGroup {
        private final GestureDetector gestureDetector;

        MonthGrid(Context context) {
            super(context);
            // The 42 cells are created once and rebound on every refresh.
            for (int i = 0; i < WEEKS * 7; i++) {
                final DayView dayView = new DayView(context);
                // Reads the cell's date at tap time, so after a rebind it reports whichever day
                // the cell shows now.
                dayView.setOnClickListener(v -> onDayClicked(dayView.date));
                addView(dayView);
            }
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // GestureDetector can pass a null first event, and such flings are ignored.
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    // The fling must be more horizontal than vertical and longer than 40dp. A
                    // swipe to the left (dx < 0) shows the next month.
                    if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx) > dp(40)) {
                        goToMonth(dx < 0 ? currentMonth.plusMonths(1) : currentMonth.minusMonths(1));
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // The detector sees every event before the cells do, and returning true keeps the
            // whole gesture coming to the grid even when no cell consumes it.
            gestureDetector.onTouchEvent(ev);
            super.dispatchTouchEvent(ev);
            return true;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Integer division: at 1000 px each cell is 142 px and the last 6 px stay empty.
            int cellWidth = width / 7;
            // Cells are a fixed 52dp tall, so the grid is always 312dp high.
            int cellHeight = dp(52);
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
            }
            setMeasuredDimension(width, cellHeight * WEEKS);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int cellWidth = (r - l) / 7;
            int cellHeight = dp(52);
            for (int i = 0; i < getChildCount(); i++) {
                int left = (i % 7) * cellWidth;
                int top = (i / 7) * cellHeight;
                getChildAt(i).layout(left, top, left + cellWidth, top + cellHeight);
            }
        }
    }

    /**
     * One day: selection drawn first, then the decorator background, then the text with its spans
     * (a TextSpan also draws the label under the number).
     */
    private class DayView extends TextView {
        LocalDate date;
        boolean checked;
        Drawable customBackground;
        private final GradientDrawable selectionDrawable = new GradientDrawable();

        DayView(Context context) {
            super(context);
            // The number sits at the top with 9dp of padding, leaving room below it inside the
            // 52dp cell.
            setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            setPadding(0, dp(9), 0, 0);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            selectionDrawable.setShape(GradientDrawable.RECTANGLE);
            selectionDrawable.setCornerRadius(dp(3));
            selectionDrawable.setColor(context.getColor(R.color.color_FF7D41));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int inset = dp(2);
            // The selection box is drawn only for enabled cells, and the decorator background goes
            // over it, both inset 2dp from the cell edges.
            if (checked && isEnabled()) {
                selectionDrawable.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
                selectionDrawable.draw(canvas);
            }
            if (customBackground != null) {
                customBackground.setBounds(inset, inset, getWidth() - inset, getHeight() - inset);
                customBackground.draw(canvas);
            }
            super.onDraw(canvas);
        }
    }
}
