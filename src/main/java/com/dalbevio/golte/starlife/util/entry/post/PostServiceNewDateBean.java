package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;

/**
 * Same fields as PostMulDateBean, declared in a different order.
 */
public class PostServiceNewDateBean implements Serializable{

    public String orderNo;
    public String startDate;
    public String endDate;

}
