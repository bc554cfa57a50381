/*
 * Pairs a noLoginH5 string with a list of StarInfoBean.Benefit entries.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class AppStarBean {
    public String noLoginH5;
    public List<StarInfoBean.Benefit> list;
}
