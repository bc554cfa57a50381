/*
 * Holds a bill year and its cycle list with setters only; nothing here reads them back.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class PayItemBean {
    private int year;
    private List<String> billCycle;

    public void setYear(int year) {
        this.year = year;
    }

    public void setBillCycle(List<String> billCycle) {
        this.billCycle = billCycle;
    }
}
