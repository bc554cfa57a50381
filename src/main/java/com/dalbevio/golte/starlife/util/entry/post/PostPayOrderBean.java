/*
 * Write-only holder for a payment order: a house code, a list of PayItemBean bill items, and the
 * total, discounted total and payment fee, all kept as strings.
 */
package com.dalbevio.golte.starlife.util.entry.post;

import com.dalbevio.golte.starlife.util.entry.PayItemBean;

import java.util.List;

public class PostPayOrderBean {

    private String houseCode;
    private String totalFee;
    private String disTotalFee;
    /**
     * setBill stores the caller's own list reference, so later changes to that list show up here.
     */
    private List<PayItemBean> bill;
    private String paymentFee;


    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }

    public void setBill(List<PayItemBean> bill) {
        this.bill = bill;
    }

    public void setPaymentFee(String paymentFee) {
        this.paymentFee = paymentFee;
    }

    public void setDisTotalFee(String disTotalFee) {
        this.disTotalFee = disTotalFee;
    }
}
