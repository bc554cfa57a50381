/*
 * Serializable holder for the order data behind a refund, as public fields. Times come in mixed
 * forms: orderTime is a long, while createTime and the delivery times are strings.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;
import java.math.BigDecimal;

public class RefundBean implements Serializable {
    public String orderNo;
    public String payOrderNo;
    public String paymentDeadline;//支付截止时间
    public long orderTime;//下单时间
    public String goodsTitle;
    public String addr;
    public String createTime;//下单时间
    public String expectDeliveryTime;//预约时间
    public String oldDeliveryTime;//修改后的时间
    public int countdown;//退款倒计时
    public BigDecimal paymentAmount;//下单金额

    public int goodsType;//商品类型
}
