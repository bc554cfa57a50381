/*
 * Serializable holder of a point coordinate, a date string, a list of goods parameters and a list
 * of package code strings.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import com.dalbevio.golte.starlife.util.entry.BaseDateBean;

import java.io.Serializable;
import java.util.List;

public class PostDateBean implements Serializable {

    public String pointCoordinate;
    public List<BaseDateBean.GoodsCode> goodsParams;

    public List<String> packageCodes;

    public String date;
}
