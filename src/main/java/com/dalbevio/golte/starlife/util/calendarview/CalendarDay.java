/*
 * An immutable day value wrapping a threeten LocalDate. equals and hashCode go through the date
 * alone, so two instances for the same day match in sets and maps. For parceling the day becomes
 * three ints, year, month and day, which CREATOR reads back in the same order.
 */
package com.dalbevio.golte.starlife.util.calendarview;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import org.threeten.bp.LocalDate;

/**
 * One day of the calendar. Equal days are equal objects, so decorators can keep them in sets.
 */
public final class CalendarDay implements Parcelable {

    private final LocalDate date;

    private CalendarDay(@NonNull LocalDate date) {
        this.date = date;
    }

    public static CalendarDay today() {
        // The device's current date in its default time zone.
        return new CalendarDay(LocalDate.now());
    }

    /**
     * A null date gives null.
     */
    public static CalendarDay from(LocalDate date) {
        return date == null ? null : new CalendarDay(date);
    }

    @NonNull
    public LocalDate getDate() {
        return date;
    }

    public int getYear() {
        return date.getYear();
    }

    /**
     * 1 to 12.
     */
    public int getMonth() {
        return date.getMonthValue();
    }

    public int getDay() {
        return date.getDayOfMonth();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDay && date.equals(((CalendarDay) o).date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    /**
     * The ISO date, for example 2024-05-01.
     */
    @Override
    public String toString() {
        return date.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay year, month, day to match the reads in createFromParcel.
        dest.writeInt(date.getYear());
        dest.writeInt(date.getMonthValue());
        dest.writeInt(date.getDayOfMonth());
    }

    public static final Creator<CalendarDay> CREATOR = new Creator<CalendarDay>() {
        @Override
        public CalendarDay createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the three reads get year, month and day
            // in write order; an impossible combination makes LocalDate.of throw.
            return new CalendarDay(LocalDate.of(in.readInt(), in.readInt(), in.readInt()));
        }

        @Override
        public CalendarDay[] newArray(int size) {
            return new CalendarDay[size];
        }
    };
}
