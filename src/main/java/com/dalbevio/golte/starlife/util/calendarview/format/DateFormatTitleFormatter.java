/*
 * Produces the header text for a CalendarDay by formatting its date with a DateTimeFormatter. It
 * uses the TitleFormatter default pattern unless a formatter is passed in.
 */
package com.dalbevio.golte.starlife.util.calendarview.format;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Formats {@link CalendarDay} to the month and year using a {@link DateTimeFormatter}.
 */
public class DateFormatTitleFormatter implements TitleFormatter {

    private final DateTimeFormatter dateFormat;

    public DateFormatTitleFormatter() {
        // With "yyyy年MM月", a March day renders as its four-digit year, then 年, then 03, then 月;
        // ofPattern without a locale uses the default locale.
        this.dateFormat = DateTimeFormatter.ofPattern(TitleFormatter.DEFAULT_FORMAT);
    }

    public DateFormatTitleFormatter(DateTimeFormatter dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        return dateFormat.format(day.getDate());
    }
}
