/*
 * Groups cities under an initial string. Each CityListBean has an id, subRgCode and subRgName,
 * which are public fields and also have getters.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class CityBean {
    public String initial;
    public List<CityListBean> cityList;

    public static class CityListBean {
        public String id;
        public String subRgCode;
        public String subRgName;

        public String getId() {
            return id;
        }

        public String getSubRgCode() {
            return subRgCode;
        }

        public String getSubRgName() {
            return subRgName;
        }
    }
}
