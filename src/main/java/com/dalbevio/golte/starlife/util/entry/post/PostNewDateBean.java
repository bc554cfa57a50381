/*
 * Serializable holder of a business area code, start and end dates, a point coordinate and a list
 * of goods parameters.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import com.dalbevio.golte.starlife.util.entry.BaseDateBean;

import java.io.Serializable;
import java.util.List;

public class PostNewDateBean implements Serializable{

    public String businessAreaCode;
    public String startDate;
    public String endDate;
    public String pointCoordinate;
    public List<BaseDateBean.GoodsCode> goodsParams;
}
