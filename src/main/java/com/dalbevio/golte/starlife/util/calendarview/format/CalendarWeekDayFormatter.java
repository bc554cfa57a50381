package com.dalbevio.golte.starlife.util.calendarview.format;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

/**
 * Returns the short display name of the week day in the default locale.
 */
public final class CalendarWeekDayFormatter implements WeekDayFormatter {
    @Override
    public CharSequence format(DayOfWeek dayOfWeek) {
        // The default locale is read on each call, so a locale change shows on the next format.
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }
}
