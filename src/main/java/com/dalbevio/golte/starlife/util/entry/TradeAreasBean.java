/*
 * Business area record; businessCoordinates is a raw List, so its element type is unchecked, and
 * businessAreaName is package-private.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.util.List;

public class TradeAreasBean {

    public String businessAreaCode;
    String businessAreaName;
    public List businessCoordinates;
    public String centralPointCoordinate;

    public int status;
    public boolean isOpenService; //是否开通服务

}
