package com.dalbevio.golte.starlife.util.calendarview;

/**
 * Called when the calendar shows another month. date is the first day of that month.
 */
public interface OnMonthChangedListener {

    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
