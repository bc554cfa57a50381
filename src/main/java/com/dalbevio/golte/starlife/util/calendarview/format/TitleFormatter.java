package com.dalbevio.golte.starlife.util.calendarview.format;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;

/**
 * Used to turn {@link CalendarDay} into the header text shown above the view.
 */
public interface TitleFormatter {

    /**
     * A four-digit year and a two-digit month, with the year and month characters as literal text.
     */
    String DEFAULT_FORMAT = "yyyy年MM月";

    /**
     * This is a shared default, created once.
     */
    TitleFormatter DEFAULT = new DateFormatTitleFormatter();

    CharSequence format(CalendarDay day);
}
