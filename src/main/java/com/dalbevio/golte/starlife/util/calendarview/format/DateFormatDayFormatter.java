/*
 * Turns a CalendarDay into the text for its day cell by running its LocalDate through a
 * DateTimeFormatter. The formatter is either one the caller supplies or one built from the
 * interface's default pattern.
 */
package com.dalbevio.golte.starlife.util.calendarview.format;

import android.support.annotation.NonNull;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Formats {@link CalendarDay} using a {@link DateTimeFormatter}, by default the day of month
 */
public class DateFormatDayFormatter implements DayFormatter {

    private final DateTimeFormatter dateFormat;

    public DateFormatDayFormatter() {
        // DEFAULT_FORMAT is "d", so the fifth of a month renders as "5" with no leading zero; the
        // default locale is read once, here.
        this.dateFormat = DateTimeFormatter.ofPattern(DayFormatter.DEFAULT_FORMAT, Locale.getDefault());
    }

    public DateFormatDayFormatter(@NonNull DateTimeFormatter format) {
        this.dateFormat = format;
    }

    @NonNull
    @Override
    public String format(@NonNull CalendarDay day) {
        return dateFormat.format(day.getDate());
    }

}
