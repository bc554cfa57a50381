/*
 * Serializable holder of an address id, a price string, an expected delivery time, and lists of
 * SKU and package entries.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PostDetailBean implements Serializable {

    public int addrId;
    public String busyPrice;
    public String expectDeliveryTime;
    public List<SkuInfo> skuInfos;
    public List<PackgeInfo> pkgInfos;

    /**
     * Unlike the outer class, this nested class and SkuInfo do not implement Serializable.
     */
    public static class PackgeInfo{
        public String pkgId;
        public int goodsCount;

    }

    public static class SkuInfo {
        /**
         * skuId : WSDXQNXXXXXXXX001
         * goodsCount : 5
         */

        public String skuId;
        /**
         * A BigDecimal rather than the int used in PackgeInfo.goodsCount, so fractional amounts
         * can be held.
         */
        public BigDecimal goodsCount;

    }
}
