package com.dalbevio.golte.starlife.util.calendarview;

/**
 * Changes the look of the days it matches. The calendar asks every decorator, in the order they
 * were added, each time it draws a month.
 */
public interface DayViewDecorator {

    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
