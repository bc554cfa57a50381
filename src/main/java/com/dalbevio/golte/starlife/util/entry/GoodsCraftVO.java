/*
 * One SKU option with skuId and skuName and a select flag. Its price, duration and num are
 * Strings, while DetailedBean stores basicPrice as a double.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class GoodsCraftVO implements Serializable{
    public String basicPrice;
    public String description;
    public String duration;
    public String num;
    public boolean select;
    public String skuId;
    public String skuName;
    public String unit;
}
