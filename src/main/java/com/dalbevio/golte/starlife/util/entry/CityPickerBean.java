/*
 * Adds a data payload holding a list of AreasBean trees to BaseBean's code and msg.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class CityPickerBean extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public List<AreasBean> areas;
    }
}
