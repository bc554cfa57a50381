/*
 * Shared code and msg pair, extended by CityPickerBean. code starts at 0 and msg starts non-null.
 */
package com.dalbevio.golte.starlife.util.entry;

public class BaseBean {
    public int code = 0;

    public String msg = "";
}
