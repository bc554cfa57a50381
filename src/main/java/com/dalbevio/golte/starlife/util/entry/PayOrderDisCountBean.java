/*
 * Holds a discount quote for an order: discount total, payment fee, rule id and total fee.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class PayOrderDisCountBean implements Serializable {
    /**
     * disTotalFee : 1.00
     * paymentFee : ￥0.1
     * ruleId : 777
     * totalFee : ￥1.1
     */

    private String disTotalFee;
    /**
     * paymentFee and totalFee are strings, and the sample values start with a currency sign, so
     * parsing must strip it first.
     */
    private String paymentFee;
    private int ruleId;
    private String totalFee;

    public String getDisTotalFee() {
        return disTotalFee;
    }

    public String getPaymentFee() {
        return paymentFee;
    }

    public int getRuleId() {
        return ruleId;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
