/*
 * Serializable holder pairing an order number and a date string with one BaseDateBean.GoodsCode.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import com.dalbevio.golte.starlife.util.entry.BaseDateBean;

import java.io.Serializable;

public class PostCardDateBean implements Serializable {
    public String orderNo;
    public String date;
    public BaseDateBean.GoodsCode goodsParam;
}
