package com.dalbevio.golte.starlife.util.calendarview;

import android.support.annotation.NonNull;

/**
 * Called when the user taps an enabled day.
 */
public interface OnDateSelectedListener {

    void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected);
}
