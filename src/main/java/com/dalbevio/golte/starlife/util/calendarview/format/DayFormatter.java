package com.dalbevio.golte.starlife.util.calendarview.format;

import android.support.annotation.NonNull;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;

/**
 * Used to turn {@link CalendarDay} into the text inside day views
 */
public interface DayFormatter {

    /**
     * This pattern gives the day of month without padding, so 9 prints as "9", not "09".
     */
    String DEFAULT_FORMAT = "d";

    /**
     * This is a shared instance, and its locale is fixed when it is created.
     */
    DayFormatter DEFAULT = new DateFormatDayFormatter();

    @NonNull
    String format(@NonNull CalendarDay day);
}
