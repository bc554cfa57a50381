/*
 * Public-field holder for one monthly bill: title, price and paid amount as BigDecimal, a display
 * money string, times, bill number, deadline and payment status.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.math.BigDecimal;

public class MonthBillBean implements Serializable {
    /**
     * paymentAmount : 0.01
     * billTitle : 1月的物业账单
     * payMoney : ￥0.1
     */
    public boolean renewalDisplay;
    public String parentOrderNo;
    /**
     * paymentAmount and billPrice are exact decimals, while payMoney is text for display.
     */
    public BigDecimal paymentAmount;
    public String billTitle;
    public BigDecimal billPrice;
    public String payMoney;
    public String paymentTime;
    public String billNo;
    public String billDeadline;
    public String weekTime;
    public int paymentStatus;//账单支付状态：1：已支付'2：待支付'3：待生效'4：待上级代扣'5：支付失败'
}
