/*
 * Public-field holder for an invoice request: order number, invoice type and heading, buyer
 * contacts, bank and company details, title type, gross amount and goods tax codes.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.math.BigDecimal;

public class InvoiceBean {
    /**
     * orderNo : No20191008000002
     * invoiceType : 2
     * invoiceHeading :
     * bankAddress :
     * bankCardNumber :
     * machineHeadType :
     * invoiceAmountGross : 10001.00
     */

    public String orderNo;
    /**
     * invoiceType and machineHeadType are both ints and default to 0 when left unset, and 0 is one
     * of the listed title types.
     */
    public int invoiceType;
    public String invoiceHeading;
    public String buyerEmail;
    public String buyerPhone;
    public String bankAddress;
    public String bankCardNumber;
    public String companyAddress;
    public int machineHeadType;//户票型（0：普票；1：专用票；2：电子发票）
    /**
     * invoiceAmountGross is a BigDecimal, so the amount keeps exact decimal cents rather than
     * binary floating point.
     */
    public BigDecimal invoiceAmountGross;
    public String goodsTitle;
    public String goodsPkgCode;
    public String sellerTaxNo;
    public String goodsPersonalCode;
}
