/*
 * One selectable day of a week strip. The constructor takes week, day, the selection flag and pDay
 * in that order, and afterwards only the selection can change, through setSelect.
 */
package com.dalbevio.golte.starlife.util.entry;

public class WeekDayBean {
    private String week;
    private String day;
    private String pDay;
    boolean isSelect;

    public WeekDayBean(String week, String day, boolean isSelect, String pDay) {
        this.week = week;
        this.day = day;
        this.isSelect = isSelect;
        this.pDay = pDay;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getWeek() {
        return week;
    }

    public String getDay() {
        return day;
    }

    public String getPDay(){return pDay;}
}
