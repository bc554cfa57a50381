package com.dalbevio.golte.starlife.util.calendarview.decorators;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;
import com.dalbevio.golte.starlife.util.calendarview.DayViewDecorator;
import com.dalbevio.golte.starlife.util.calendarview.DayViewFacade;

import org.threeten.bp.LocalDate;

/** Matches a single day, today by default, without changing its look */
public class OneDayDecorator implements DayViewDecorator {

  private CalendarDay date;

  public OneDayDecorator() {
    // Today is read once, at construction. It does not roll over if the view stays open past
    // midnight.
    date = CalendarDay.today();
  }

  @Override
  public boolean shouldDecorate(CalendarDay day) {
    // If date is null, no day matches.
    return date != null && day.equals(date);
  }

  @Override
  public void decorate(DayViewFacade view) {

  }

  /**
   * Sets the day this decorator matches.
   */
  public void setDate(LocalDate currentDate) {
    this.date=CalendarDay.from(currentDate);
  }
}
