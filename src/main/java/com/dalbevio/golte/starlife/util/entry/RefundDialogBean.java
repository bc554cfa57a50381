/*
 * Refund dialog figures as public fields; the BigDecimal amounts stay null until set, and the int
 * counts start at 0.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.math.BigDecimal;

public class RefundDialogBean {

    public int residueExperienceNum;   //剩余体验卡次数
    public int usedExperienceNum;  //已享优惠次数
    public BigDecimal refundAmount;        //退款金额
    public BigDecimal tempRefundAmount;   //临时退款金额（不保存）
    public BigDecimal orderAmount;   //服务费（订单总金额）

}
