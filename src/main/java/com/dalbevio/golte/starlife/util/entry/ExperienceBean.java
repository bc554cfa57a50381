/*
 * Carries the details of one order result: order number, address, dates, and a count. Being
 * Serializable, the whole object can be put into an Intent extra or a Bundle. Every field is read
 * and written through plain getters and setters with no checks, and starts as null or 0.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

/**
 * 下单/支付结果页信息: order, address, service date, last date and count.
 */
public class ExperienceBean implements Serializable {

    private String orderNo;
    private String adress;
    private String date;
    /**
     * Kept as a string, like date; nothing here parses or compares the two.
     */
    private String maxDate;
    private int num;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(String maxDate) {
        this.maxDate = maxDate;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
