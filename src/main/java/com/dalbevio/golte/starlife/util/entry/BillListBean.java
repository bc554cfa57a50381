/*
 * One bill payment record: house detail, amount, date, payment method, transaction and order
 * numbers, and a list of BillDetailBean billing cycles, each holding its own item and fee lines.
 * year and isCheck are the only fields that can change, through setYear and setCheck; the rest are
 * private and only have getters. The whole nested structure is Serializable.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class BillListBean implements Serializable {

    public String getOrderNo() {
        return orderNo;
    }

    public List<BillDetailBean> getBillPaymentDetailList() {
        return billPaymentDetailList;
    }

    public void setYear(String year) {
        this.year = year;
    }

    private String houseDetail;
    private String payAmount;
    private String payDate;
    private String payMethod;
    private String transactionNo;
    private String orderNo;
    private String year;
    private List<BillDetailBean> billPaymentDetailList;
    private boolean isCheck;

    public String getHouseDetail() {
        return houseDetail;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayDate() {
        return payDate;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getYear() {
        return year;
    }

    /**
     * isCheck starts false; the setCheck/isCheck pair follows the bean boolean naming rule, so
     * tools that read properties see it as "check".
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Each billing cycle carries its total as a String plus the item lines that make it up. Its
     * list has the same name as the outer billPaymentDetailList but holds BillDetailListBean, one
     * level deeper.
     */
    public static class BillDetailBean implements Serializable{
        public String billingCycle;
        public String billingCycleTotalAmount;
        public List<BillDetailListBean> billPaymentDetailList;

        public static class BillDetailListBean implements Serializable{
            public String itemTypeName;
            public String fee;

        }
    }
}
