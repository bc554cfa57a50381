/*
 * Groups goods parameters, each a GoodsCode with a boxed Double size that may be null, a goods
 * code and a SKU id. Alongside them it holds a business area code, date and maxdate strings, an
 * order number, package codes, an int flag and a point coordinate.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class BaseDateBean implements Serializable {
    public static class GoodsCode implements Serializable {
        public Double size;
        public String goodsCode;
        public String skuId;
    }

    public List<GoodsCode> goodsParams;
    public String businessAreaCode;
    public String date;
    public String maxdate;
    public String orderNo;
    public List<String> packageCodes;
    public int flag;
    public String pointCoordinate;
}
