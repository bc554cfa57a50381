/*
 * Gathers one service order's detail for display: the service description, order and payment info,
 * assigned staff, price breakdown and status track, plus contact, contract, invoice and timeout
 * fields. Each section is its own nested static class, reached through the matching field, and
 * every section stays null until assigned. The payment amount is a BigDecimal in OrderInfoDetail,
 * while OrderGoodsDetail carries amounts as strings.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.math.BigDecimal;
import java.util.List;

public class ServiceOrderDetailBean {
    public OrderDetail serviceOrderDetail; //服务详情
    public OrderInfoDetail serviceOrderInfoDetail; //订单信息
    public List<OrderStaffBean> serviceOrderStaff; // 服务人员
    public OrderGoodsDetail serviceOrderGoods; //价格信息
    public List<OrderTrack> orderTrack; //订单状态
    public String consumerHotline; //客服电话
    public String electronicContract; //电子合同
    public String parentOrderNo;//签约单号
    public String expireDate;//到期
    public int invoiceStatus;//开票状态，0-未申请；1-审核中；2-已开票；3-开票失败',
    public String receiverName; //接收人姓名',
    public String receiverMobile; //接收人手机号',
    public String workOrderNo; //工单单号；
    /**
     * 0--探房 1--分单 2--支付订单 3--工单  4--完工订单 5--服务周转订单  6--退款周转订单',
     */
    public int orderType;
    /**
     * 1-退单,2-暂停',
     */
    public int orderTimeOut; //是否超时的状态
    public String invoicingTime;//开票时间
    public boolean isCanRefund;
    /**
     * orderType and orderStatus are primitive ints, so an unset value reads 0, which for orderType
     * is the same as the first listed type.
     */
    public int orderStatus;


    public static class OrderStaffBean {
        public String staffName;
        public String staffPic;
        public String staffCode;
    }

    public static class OrderDetail {
        public String goodsTitle;  //服务名称
        public String serviceAddress;   //服务地址
        public String remark; //备注
        public String serviceTime;  //服务时间
        public String qaAnswers; //出单问卷问答
        public String question; // 服务问卷问题
        public String satisfactionAnswer; //满意度问卷问答
        public String satisfactionPic;//满意度问卷赠送图片

    }


    public static class OrderInfoDetail {
        public String orderNo; //单号
        /**
         * Creation and payment times are long values, unlike the string times used elsewhere in
         * this class.
         */
        public long orderCreateTime;  // 下单时间
        public String cancelReason; //取消原因
        public int paymentMethod; //支付方式 1-微信，2-积分，3-支付宝
        public BigDecimal paymentAmount; //支付金额（实际支付金额）
        public int paymentStatus;  //支付状态 1-未支付、2-已支付、3-支付失败、4-已退款、5-退款失败',
        public long paymentTime; // 支付时间
    }


    public static class OrderGoodsDetail {
        /**
         * Amounts here are display strings, unlike the BigDecimal paymentAmount in
         * OrderInfoDetail.
         */
        public String totalDiscountAmount;
        public String paymentAmount;
        public List<GoodsList> orderGoodsList;

        public static class GoodsList {
            public String goodsTitle;//下单服务名称
            public String itemTotalPrice; //价格字符串
        }
    }

    public static class OrderTrack {
        public String trackTime;
        public String trackStatus;
    }


}
