/*
 * Holds a payment status reply: mode code and description, order and serial numbers, payment time,
 * state and state text.
 */
package com.dalbevio.golte.starlife.util.entry;

import java.io.Serializable;

public class PayStatusBean implements Serializable {

    /**
     * mode_code : PAY_001
     * mode_desc : 微信
     * payment_time : 2019-11-11 18:42:22
     * states : 2
     * states_desc : 支付成功
     */

    String mode_code;
    String mode_desc;
    String order_no;
    String serial_no;
    String payment_time;
    /**
     * states is an int; states_desc has no getter here.
     */
    int states;
    String states_desc;

    public String getMode_code() {
        return mode_code;
    }

    public String getMode_desc() {
        return mode_desc;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public int getStates() {
        return states;
    }
}
