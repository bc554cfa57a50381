/*
 * Public-field holder for an order list row: bill and order numbers, goods, address, schedule
 * text, amount, experience counts, validity window and flags.
 */
package com.dalbevio.golte.starlife.util.entry;

public class OrderBean {
    public String billNo;
    public String goodsTitle;
    public int goodsType;
    public int orderStatus;
    public String address;
    public String skuName;
    public String week;
    public String workDay;
    public String workTime;
    public String serviceTotalTime;
    /**
     * totalAmount is text, so it must be parsed before any arithmetic.
     */
    public String totalAmount;
    public String goodsPkgCode;
    public String orderNo;
    public int residueExperienceNum;
    public int usedExperienceNum;
    public int usingExperienceNum;
    public String attachUrl;
    /**
     * isCanRefund, billDisplay and renewalDisplay are public booleans that default to false when
     * not filled.
     */
    public boolean isCanRefund;
    public String validStartTime;
    public String validEndTime;

    //续费周期
    public int paymemtTerm;
    //订单类型
    public int orderType;
    //账单
    public boolean billDisplay;
    //续费按钮
    public boolean renewalDisplay;

}
