package com.dalbevio.golte.starlife.util;

import com.amap.api.location.AMapLocationClientOption;

/**
 * 高德定位参数
 */
public class GaoDeUtils {

    /**
     * Option with address lookup; callers set interval and once-location themselves.
     */
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setNeedAddress(true);
        option.setHttpTimeOut(30000);
        return option;
    }
}
