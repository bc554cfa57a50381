/*
 * Public-field holder for an order detail: status, goods type, experience counts, amounts,
 * receiver and service address, invoice state and renewal flag. It nests payment details, a list
 * and a single service record, and cycle cards.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.math.BigDecimal;
import java.util.List;

public class MultipleDetailBean {
    /**
     * 订单状态（ 2：待服务 3：服务中 4：已取消 5：已完成 11：待分配 12：已排班）
     * 订单类型（1月付订单 2年付订单，3体验卡订单，4续费订单5升级订单6试驾订单7付费订单）
     */
    public int orderStatus;
    public int goodsType;
    public int residueExperienceNum;
    public int usedExperienceNum;
    public int usingExperienceNum;
    /**
     * discountAmount is a boxed Double, so it can be null and must be checked before unboxing.
     */
    public Double discountAmount;
    public String receiverName;
    public String receiverMobile;
    public String goodsTitle;
    public String serviceAddress;
    public String billNo;
    public String goodsCode;
    public String consumerHotline;
    public String electronicContract;
    /**
     * num and paymentAmount are strings, while amountToBePaid is an int.
     */
    public String num;
    public String paymentAmount;
    public int amountToBePaid;
    public int invoiceStatus;//发票状态（0 待开具 1已开具）
    public int orderTimeOut;
    public String invoicingTime;
    public boolean renewalDisplay;
    public OrderInfoDetail serviceOrderInfoDetail;
    /**
     * serviceInformationList and serviceInformation both use OrderLast: one holds several records,
     * the other a single record.
     */
    public List<OrderLast> serviceInformationList;
    public List<OrderCard> cycleCardExclusive;//循卡
    public OrderLast serviceInformation;// 服务信息



    /**
     * One card line with title, unit, count, sku, duration and specification; flag is a public
     * boolean with no meaning shown here.
     */
    public static class OrderCard{
        public String goodsTitle;
        public String unit;
        public boolean flag;
        public int num;
        public String skuId;
        public int duration;
        public String specification;
        public String goodsCode;
        //是否需要预约 0不需要，1需要
        public int isAppointment;
    }
    public static class OrderLast{
        //服务的订单信息
        public String orderNo;
        /**
         * These status codes differ from the top-level orderStatus codes listed above, so values
         * from the two fields must not be compared directly.
         */
        public int orderStatus;//订单状态 1排班中，2待分配，3待服务，4服务中，5已完成；6已取消
        public String serviceHours;
    }
    /**
     * Payment facts for the order; the two times are long values, and payment and refund amounts
     * are exact BigDecimal.
     */
    public static class OrderInfoDetail{
        public long orderCreateTime;
        public long paymentTime;
        public BigDecimal paymentAmount;
        public String orderNo;
        public int paymentMethod;
        public int paymentStatus;
        public String cancelReason;
        public BigDecimal refundAmount;

    }
    //续费周期
    public int paymemtTerm;
    //持续多久
    public int duration;
    //开始时间
    public String startDate;
    //结束时间
    public String expireDate;//到期时间
}
