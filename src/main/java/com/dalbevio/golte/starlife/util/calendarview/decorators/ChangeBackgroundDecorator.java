/*
 * Paints a rounded-rectangle background behind the days in a fixed set of dates. The constructor
 * builds one GradientDrawable and copies the dates into a HashSet. shouldDecorate reports whether
 * a day is in that set, and decorate hands the same shared drawable to every matching day view.
 */
package com.dalbevio.golte.starlife.util.calendarview.decorators;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;
import com.dalbevio.golte.starlife.util.calendarview.DayViewDecorator;
import com.dalbevio.golte.starlife.util.calendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Gives several days a rounded background in the given color
 */
public class ChangeBackgroundDecorator implements DayViewDecorator {

    private static final int color = Color.parseColor("#22222222");

    private HashSet<CalendarDay> dates;
    private final GradientDrawable drawable = new GradientDrawable();

    public ChangeBackgroundDecorator( int bgcolor, Collection<CalendarDay> dates) {

        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(3f);
        drawable.setColor(bgcolor);
        // The dates are copied into a HashSet, so later changes to the caller's collection have no
        // effect here, lookups take constant time, and duplicate days collapse into one.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }
}
