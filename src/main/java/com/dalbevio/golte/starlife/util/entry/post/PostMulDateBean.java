/*
 * Serializable holder of an order number with start and end date strings.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import java.io.Serializable;

public class PostMulDateBean implements Serializable {

    public String endDate;
    public String startDate;
    public String orderNo;
}
