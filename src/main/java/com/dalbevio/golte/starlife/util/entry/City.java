/*
 * Holds one city list entry: a code, a display name, a pinyin key and a selection flag, all set
 * only in the constructor. Equality and hashing use code and name together, and either one may be
 * null.
 */
package com.dalbevio.golte.starlife.util.entry;

import android.text.TextUtils;

/**
 * 城市列表项: code (subRgCode), name, pinyin initial for the letter bar.
 */
public class City {

    private String code;
    private String name;
    private String pinyin;
    private boolean select;

    public City(String code, String name, String pinyin, boolean select) {
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
        this.select = select;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * Never null, so the list can be sorted on it.
     */
    public String getPinyin() {
        return pinyin == null ? "" : pinyin;
    }

    /**
     * TextUtils.equals treats two nulls as equal, so cities with a null code and the same name
     * match; pinyin and select play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof City)) return false;
        City city = (City) o;
        return TextUtils.equals(code, city.code) && TextUtils.equals(name, city.name);
    }

    /**
     * Uses the same two fields as equals, with 0 for null, so equal cities hash alike.
     */
    @Override
    public int hashCode() {
        int result = code == null ? 0 : code.hashCode();
        return 31 * result + (name == null ? 0 : name.hashCode());
    }
}
