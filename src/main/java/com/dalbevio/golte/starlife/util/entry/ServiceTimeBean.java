/*
 * One bookable time slot with its selection flag, status, price-change tag, and an optional price
 * and staff ID.
 */
package com.dalbevio.golte.starlife.util.entry;

public class ServiceTimeBean {
    public String time;
    public boolean  isSelect;
    public int status;
    public int priceChangeTag; //‘1-正常价，2-特惠价，3-涨价’,

    public String price; //价格 ，(时间节点有特惠价时返回（异常))

    public String staffId; //员工ID 时间节点有特惠价时返回（异常）

}
