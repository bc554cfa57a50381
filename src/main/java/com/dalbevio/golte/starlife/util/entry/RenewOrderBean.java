/*
 * Serializable data for renewing an earlier order, linked through parentOrderNo, with the
 * receiver's contact details and a list of line items. The nested OrderDetail shares many field
 * names with PreOrderBean.OrderDetail but is a separate type, so instances of one cannot be
 * assigned to the other.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * 续费订单Bean
 */

public class RenewOrderBean implements Serializable {
    public String parentOrderNo;
    public List<OrderDetail> orderGoodsDetails;
    public Double orderPrice;//总价
    public String addr;//地址
    public String receiverName;//收件人
    public String receiverMobile;//收件人手机号


    public static class OrderDetail implements Serializable {

        public int totalTime;    //次
        public String goodsTitle;
        public String description;
        public int num;
        public String attachUrl;
        public Double payMonthlyPrice;//每月价格
        public String goodsCode;
        public String skuId;
        public String skuName;
        public String craftCode;//工艺code
        public String craftName;//工艺名称
        public String unit;
        public Double goodsCount;
        /**
         * actualSellPrice is a BigDecimal while payMonthlyPrice is a boxed Double, so mixing them
         * needs conversion.
         */
        public BigDecimal actualSellPrice;
        public int goodsType;
        public int duration;
    }
}
