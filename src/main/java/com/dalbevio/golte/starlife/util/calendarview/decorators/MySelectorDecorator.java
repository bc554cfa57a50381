/*
 * Gives each day in a fixed date set a rounded-rectangle background. shouldDecorate checks
 * membership in a copied HashSet, and decorate installs the one shared drawable on each matching
 * view.
 */
package com.dalbevio.golte.starlife.util.calendarview.decorators;

import android.graphics.drawable.GradientDrawable;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;
import com.dalbevio.golte.starlife.util.calendarview.DayViewDecorator;
import com.dalbevio.golte.starlife.util.calendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Use a custom selector
 */
public class MySelectorDecorator implements DayViewDecorator {

	private HashSet<CalendarDay> dates;
	private final GradientDrawable drawable = new GradientDrawable();

	public MySelectorDecorator(int color, Collection<CalendarDay> date) {
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setGradientType(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(3f);
		// 0x00000000 is ARGB with zero alpha, so the drawable fills with a fully transparent
		// color.
		drawable.setColor(0x00000000);
		this.dates = new HashSet<>(date);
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
