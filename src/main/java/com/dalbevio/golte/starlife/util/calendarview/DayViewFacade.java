package com.dalbevio.golte.starlife.util.calendarview;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the decorators of one day ask for: the last background set wins, spans add up in order.
 */
public class DayViewFacade {

    /**
     * A span added with this status turns the day off: it can't be tapped.
     */
    static final int STATUS_DISABLED = 5;

    private Drawable backgroundDrawable;
    private final List<Object> spans = new ArrayList<>();
    private boolean daysDisabled;

    DayViewFacade() {
    }

    /**
     * Drawn behind the day's text, inside the day cell.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
    }

    /**
     * Puts the span over the whole day text. status is the day's booking status (1 not
     * serviceable, 2 full, 3 booked, 4 served, 5 disabled, 0 none).
     */
    public void addSpan(Object span, int status) {
        if (span != null) {
            spans.add(span);
        }
        if (status == STATUS_DISABLED) {
            daysDisabled = true;
        }
    }

    Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    List<Object> getSpans() {
        return spans;
    }

    boolean areDaysDisabled() {
        return daysDisabled;
    }
}
