/*
 * Holds a paid order's amount, receiver name and mobile, and goods title for invoicing.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class InvoiceCoBean implements Serializable {

    /**
     * paymentAmount : 1.00
     * receiverName : SSS
     * goodsTitle : 测试商品001
     */

    public String paymentAmount;
    public String receiverName;
    public String receiverMobile;
    public String goodsTitle;
}
