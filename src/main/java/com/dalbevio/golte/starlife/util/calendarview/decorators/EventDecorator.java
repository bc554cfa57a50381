/*
 * Marks a fixed set of calendar days by attaching a TextSpan to their day views; the span carries
 * a flag, optional caption text and a color. The constructors differ only in which of those values
 * they set. Values a constructor leaves unset stay at 0, or at the empty string for the text.
 * shouldDecorate matches by set membership. decorate builds a new span for each view it is given
 * and passes status to addSpan along with it.
 */
package com.dalbevio.golte.starlife.util.calendarview.decorators;

import com.dalbevio.golte.starlife.util.calendarview.CalendarDay;
import com.dalbevio.golte.starlife.util.calendarview.DayViewDecorator;
import com.dalbevio.golte.starlife.util.calendarview.DayViewFacade;
import com.dalbevio.golte.starlife.util.calendarview.spans.TextSpan;

import java.util.Collection;
import java.util.HashSet;

/***** A decorator that adds a text span to the dates that you would like to display it as event or anything else. */
public class EventDecorator implements DayViewDecorator {
	int color, status;
	private HashSet<CalendarDay> dates;
	/**
	 * When the text is empty, TextSpan draws no caption line and does not shift the day number
	 * upward.
	 */
	String text = "";
	int flag=0;

	public EventDecorator(Collection<CalendarDay> dates) {
		// Matching relies on CalendarDay equality within a copied HashSet, so later edits to the
		// caller's collection are not seen.
		this.dates = new HashSet<>(dates);
	}

	public EventDecorator(int color, Collection<CalendarDay> dates) {
		this.color = color;
		this.dates = new HashSet<>(dates);
	}

	public EventDecorator(String txet, int color, Collection<CalendarDay> dates) {
		this.color = color;
		this.text = txet;
		this.dates = new HashSet<>(dates);
	}

	public EventDecorator(int flag , String txet, int color, Collection<CalendarDay> dates) {
		this.color = color;
		this.text = txet;
		this.dates = new HashSet<>(dates);
		this.flag = flag;
	}

	public EventDecorator(int color, Collection<CalendarDay> dates, int status) {
		this.color = color;
		this.dates = new HashSet<>(dates);
		this.status = status;
	}

	public EventDecorator(String txet, int color, Collection<CalendarDay> dates, int status) {
		this.color = color;
		this.text = txet;
		this.dates = new HashSet<>(dates);
		this.status = status;
	}

	public EventDecorator(int flag ,String txet, int color, Collection<CalendarDay> dates, int status) {
		this.color = color;
		this.text = txet;
		this.dates = new HashSet<>(dates);
		this.flag = flag;
		this.status = status;
	}

	@Override
	public boolean shouldDecorate(CalendarDay day) {
		return dates.contains(day);
	}

	@Override
	public void decorate(DayViewFacade view) {
		view.addSpan(new TextSpan(flag,text, color), status);
	}
}
