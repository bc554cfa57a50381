/*
 * Holds one year of unpaid bills: year, bill status, yearly unpaid total, a check flag, a tag,
 * per-month PayDetailBean entries and an optional discount. Each month lists its fee items as
 * PayDetailListBean, so the tree goes year to month to fee item.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.util.List;

public class PayListBean implements Serializable {

    /**
     * year : 2019
     * billType : 3
     * cycleInfos : [{"unpaidMonthTotalFee":"1.1","billCycle":"4月","unpaidMonthTotalLFree":"0.10","isCheck":0,"subjectInfos":[{"unpaidFee":"1","feeItemTypeName":"物业费"},{"unpaidFee":"0.10","feeItemTypeName":"垃圾滞纳金"}]},
     * {"unpaidMonthTotalFee":"2","billCycle":"5月","unpaidMonthTotalLFree":"0","isCheck":0,"subjectInfos":[{"unpaidFee":"1","feeItemTypeName":"物业费"},{"unpaidFee":"0.10","feeItemTypeName":"垃圾滞纳金"}]}]
     */

    private String year;
    /**
     * billStatus is exposed only through getBillType.
     */
    private String billStatus;
    private String unpaidYearTotalFee;
    /**
     * isCheck is toggled through setCheck and read through isCheck(), for whole-year selection.
     */
    private boolean isCheck;
    private String uniqueTag;
    private List<PayDetailBean> cycleInfos;

    /**
     * discount has no setter, so it stays null unless it is filled from outside.
     */
    private PayDisCountBean discount;

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getUnpaidYearTotalFee() {
        return unpaidYearTotalFee;
    }

    public String getBillType() {
        return billStatus;
    }

    /**
     * setCycleInfos and setUnpaidYearTotalFee store the given values directly, so a caller that
     * rebuilds months should update the yearly total too.
     */
    public void setCycleInfos(List<PayDetailBean> cycleInfos) {
        this.cycleInfos = cycleInfos;
    }

    public void setUnpaidYearTotalFee(String unpaidYearTotalFee) {
        this.unpaidYearTotalFee = unpaidYearTotalFee;
    }

    public PayDisCountBean getDiscount() {
        return discount;
    }

    public List<PayDetailBean> getCycleInfos() {
        return cycleInfos;
    }

    /**
     * All discount amounts are strings, so comparing or summing them needs parsing.
     */
    public static class PayDisCountBean implements Serializable {
        /**
         * disLfree : 0.10
         * ruleFullName : 物业费减免
         * ruleId : 782
         * disFee : 0.2
         * abandonDiscountHint : 弃用减免后，无减免，缴额：3.20，确定？
         * billList : 1月,2月,3月,4月,5月,6月
         * disTotalFee : 3.00
         * endCycle : 2019-06-15
         * startCycle : 2019-01-01
         */

        public String disLfree;
        public String ruleFullName;
        /**
         * ruleId is an int and defaults to 0 when no rule is present.
         */
        public int ruleId;
        public String disFee;
        public String abandonDiscountHint;
        public String billList;
        public String disTotalFee;
        public String endCycle;
        public String startCycle;
    }


    /**
     * One month's unpaid totals, its fee items and a selection flag, all public.
     */
    public static class PayDetailBean implements Serializable {
        /**
         * unpaidMonthTotalFee : 1.1
         * billCycle : 4月
         * unpaidMonthTotalLFree : 0.10
         * isCheck : 0
         * subjectInfos : [{"unpaidFee":"1","feeItemTypeName":"物业费"},{"unpaidFee":"0.10","feeItemTypeName":"垃圾滞纳金"}]
         */

        public String unpaidMonthTotalFee;
        public String billCycle;
        public String unpaidMonthTotalLFree;
        public List<PayDetailListBean> subjectInfos;
        /**
         * isCheck is a boolean, the per-month selection used alongside the year's own flag.
         */
        public boolean isCheck;
        /**
         * billingStr has no counterpart in the sample above.
         */
        public String billingStr;

        /**
         * One fee item, a fee name and an unpaid amount, both strings.
         */
        public static class PayDetailListBean implements Serializable {
            /**
             * unpaidFee : 1
             * feeItemTypeName : 物业费
             */

            public String unpaidFee;
            public String feeItemTypeName;

            /**
             * Takes the fee name first, then the amount, for example ("物业费", "1"); as the only
             * constructor, it leaves the class with no no-argument constructor.
             */
            public PayDetailListBean(String feeItemTypeName, String unpaidFee) {
                this.feeItemTypeName = feeItemTypeName;
                this.unpaidFee = unpaidFee;
            }

        }
    }
}
