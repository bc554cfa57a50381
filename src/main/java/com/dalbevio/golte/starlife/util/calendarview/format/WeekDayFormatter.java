package com.dalbevio.golte.starlife.util.calendarview.format;

import org.threeten.bp.DayOfWeek;

/**
 * Used to change the day of week labels in the header
 */
public interface WeekDayFormatter {

    /**
     * This is a shared default that gives short names in the default locale.
     */
    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter();

    CharSequence format(DayOfWeek day);
}
